/*
 * Declares a class with no fields or methods.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.aspectmap;

public class ContextElemsInfo {

}

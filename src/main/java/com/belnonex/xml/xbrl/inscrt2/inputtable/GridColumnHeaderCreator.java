/*
 * Declares no methods and serves only as a type.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

public interface GridColumnHeaderCreator {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.belnonex.xml.xbrl.tool.diff.engine;

public class DiffRelation {
}

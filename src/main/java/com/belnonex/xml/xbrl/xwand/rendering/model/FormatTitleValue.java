/*
 * A value that shows the title of a fact format rule.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface FormatTitleValue extends Value {

  FactFormatRule getFactFormatRule();

}

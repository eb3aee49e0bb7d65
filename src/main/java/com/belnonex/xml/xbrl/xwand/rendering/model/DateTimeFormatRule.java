/*
 * A fact format rule for date and time values, driven by a format string.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface DateTimeFormatRule extends FactFormatRule {
  String getFormat();
}

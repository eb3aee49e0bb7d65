/*
 * A value that renders a context through the attached context format rule.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface ContextValue extends Value {
  ContextFormatRule getContextFormatRule();
}

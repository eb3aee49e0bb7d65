/*
 * A value carried as an expression string, which getExpression returns.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface ComputedValue extends Value {
  String getExpression();
}

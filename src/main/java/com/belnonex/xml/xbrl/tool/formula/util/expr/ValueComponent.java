/*
 * Leaf holding a piece of expression text exactly as it was cut from the source, returned
 * unchanged.
 */
package com.belnonex.xml.xbrl.tool.formula.util.expr;

/**
 * 演算子で分けない式の断片。
 */
public class ValueComponent extends ExpressionComponent {

	private String expression;

	public ValueComponent(String expression) {
		this.expression = expression;
	}

	public int getType() {
		return TYPE_VALUE;
	}

	public String getExpressionString() {
		return expression;
	}
}

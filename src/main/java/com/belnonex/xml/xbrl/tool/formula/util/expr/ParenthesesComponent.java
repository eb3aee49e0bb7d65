/*
 * Wraps a parenthesised subexpression so that display and text rebuilding keep the brackets around
 * the inner component.
 */
package com.belnonex.xml.xbrl.tool.formula.util.expr;

/**
 * 括弧で囲まれた式。
 */
public class ParenthesesComponent extends ExpressionComponent {

	private ExpressionComponent expression;

	public ParenthesesComponent(ExpressionComponent expression) {
		this.expression = expression;
	}

	public int getType() {
		return TYPE_PARENTHESES;
	}

	/** 括弧の中の式 */
	public ExpressionComponent getExpression() {
		return expression;
	}

	public String getExpressionString() {
		// The inner text is rebuilt recursively, so a replaced variable inside shows its
		// replacement.
		return "(" + expression.getExpressionString() + ")";
	}
}

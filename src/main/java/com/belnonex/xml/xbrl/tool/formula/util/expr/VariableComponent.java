/*
 * Leaf for a variable reference whose shown text can be overridden with setReplaceString.
 */
package com.belnonex.xml.xbrl.tool.formula.util.expr;

/**
 * 変数参照 ($name)。
 */
public class VariableComponent extends ExpressionComponent {

	private String variableName;

	/**
	 * Null until set; while it is null the text is "$" plus the name.
	 */
	private String replaceString;

	/** @param variableName 先頭の "$" を除いた変数名 */
	public VariableComponent(String variableName) {
		this.variableName = variableName;
	}

	public int getType() {
		return TYPE_VARIABLE;
	}

	/** 先頭の "$" を除いた変数名 */
	public String getVariableName() {
		return variableName;
	}

	/** 式文字列でこの変数の代わりに出す文字列 */
	public void setReplaceString(String replaceString) {
		this.replaceString = replaceString;
	}

	public String getExpressionString() {
		// The name "x" gives "$x", or "100" once setReplaceString("100") has been called.
		return replaceString != null ? replaceString : "$" + variableName;
	}
}

package com.belnonex.xml.xbrl.tool.formula.util.expr;

/**
 * {@link XPath2Parser} が返す式の構成要素。
 */
public abstract class ExpressionComponent {

	/** 演算子で分けられないそのままの式 (リテラル、関数呼び出し、パスなど) */
	public static final int TYPE_VALUE = 1;
	/** 二項演算子 */
	public static final int TYPE_OPERATOR = 2;
	/** 括弧 */
	public static final int TYPE_PARENTHESES = 3;
	/** 変数参照 */
	public static final int TYPE_VARIABLE = 4;

	/** 要素の種類 (TYPE_*) */
	public abstract int getType();

	/** 要素の式文字列 (変数の置換文字列があれば置き換えたもの) */
	public abstract String getExpressionString();

	public String toString() {
		return getExpressionString();
	}
}

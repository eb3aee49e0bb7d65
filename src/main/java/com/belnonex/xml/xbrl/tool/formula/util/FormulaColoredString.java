/*
 * Builds the coloured display text for formula resources by appending typed pieces, each in a
 * fixed colour. appendExpression runs XPath2Parser over an expression and walks the component tree
 * recursively, so operators, variables and parentheses each get their own colour. Text that cannot
 * be parsed becomes one segment in the expression colour.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.tool.formula.util.expr.ExpressionComponent;
import com.belnonex.xml.xbrl.tool.formula.util.expr.OperatorComponent;
import com.belnonex.xml.xbrl.tool.formula.util.expr.ParenthesesComponent;
import com.belnonex.xml.xbrl.tool.formula.util.expr.ParseException;
import com.belnonex.xml.xbrl.tool.formula.util.expr.VariableComponent;
import com.belnonex.xml.xbrl.tool.formula.util.expr.XPath2Parser;

import java.awt.Color;
import java.io.StringReader;

/**
 * Formula リソースの表示用の色付き文字列。プロパティ名、属性、QName、変数名、式などを
 * それぞれの色で追加する。式は {@link XPath2Parser} で演算子・変数・括弧に分けて色付けする。
 */
public class FormulaColoredString extends ColoredString {

	public static final Color COLOR_PROPERTY_NAME = new Color(0, 0, 160);
	public static final Color COLOR_VARIABLE_NAME = new Color(160, 0, 160);
	public static final Color COLOR_EXPRESSION = new Color(0, 100, 0);
	public static final Color COLOR_OPERATOR = new Color(160, 80, 0);
	public static final Color COLOR_PARENTHESES = new Color(100, 100, 100);
	public static final Color COLOR_ATTRIBUTE = new Color(128, 128, 128);
	public static final Color COLOR_FILTER_SUB_TYPE = new Color(0, 120, 120);
	public static final Color COLOR_QNAME = new Color(0, 0, 0);
	public static final Color COLOR_ID = new Color(128, 128, 128);

	public FormulaColoredString() {
		super();
	}

	/** 前に文字があれば空白で区切ってプロパティ名を追加する。 */
	public void appendPropertyName(String name) {
		if (name == null) return;
		// length() rebuilds the plain text, so only a leading property gets no space: appending
		// "a" then "b" gives "a= b=".
		if (length() > 0) append(" ");
		append(COLOR_PROPERTY_NAME, name + "=");
	}

	public void appendAttribute(String attr) {
		if (attr == null) return;
		// The attribute carries its own leading space and brackets, so "strict" becomes "
		// [strict]".
		append(COLOR_ATTRIBUTE, " [" + attr + "]");
	}

	/** strict が true のときだけ strict 属性を追加する。 */
	public void appendStrictAttribute(BooleanValue strict) {
		// A null or false value adds nothing.
		if (strict != null && strict.booleanValue()) appendAttribute("strict");
	}

	public void appendFilterSubType(String subType) {
		append(COLOR_FILTER_SUB_TYPE, subType);
	}

	public void appendQName(String qname) {
		append(COLOR_QNAME, true, qname);
	}

	public void appendVariableName(String name) {
		if (name == null) return;
		// "$" is added only when it is missing, so "x" and "$x" both show as "$x".
		append(COLOR_VARIABLE_NAME, name.startsWith("$") ? name : "$" + name);
	}

	public void appendIdString(String id) {
		// The id gets a leading space and "#", so "f1" shows as " #f1".
		append(COLOR_ID, " #" + id);
	}

	/**
	 * 式を追加する。解析できた式は演算子・変数・括弧ごとに色分けし、
	 * 解析できない式はそのまま式の色で追加する。
	 */
	public void appendExpression(String expression) {
		if (expression == null) return;
		ExpressionComponent expr;
		try {
			// The parser reads the whole string from the reader before it tokenizes.
			expr = new XPath2Parser(new StringReader(expression)).parse();
		} catch (ParseException e) {
			// On any parse failure the raw expression is shown unchanged in one colour, so no text
			// is lost from the display.
			append(COLOR_EXPRESSION, expression);
			return;
		}
		appendComponent(expr);
	}

	private void appendComponent(ExpressionComponent expr) {
		// Operators are rebuilt with one space on each side, so the original spacing is not kept:
		// "$a+1" shows as "$a + 1".
		switch (expr.getType()) {
		case ExpressionComponent.TYPE_OPERATOR:
			OperatorComponent oc = (OperatorComponent) expr;
			appendComponent(oc.getLeftOperand());
			append(COLOR_OPERATOR, " " + oc.getOperator() + " ");
			appendComponent(oc.getRightOperand());
			return;
		case ExpressionComponent.TYPE_PARENTHESES:
			append(COLOR_PARENTHESES, "(");
			// The brackets and their contents are separate segments, so the brackets stay grey
			// while the inner parts keep their own colours.
			appendComponent(((ParenthesesComponent) expr).getExpression());
			append(COLOR_PARENTHESES, ")");
			return;
		case ExpressionComponent.TYPE_VARIABLE:
			// getExpressionString returns the replacement string when one is set, and otherwise
			// "$" plus the name.
			append(COLOR_VARIABLE_NAME, expr.getExpressionString());
			return;
		default:
			// Covers TYPE_VALUE and any other type: the whole text goes in the expression colour.
			append(COLOR_EXPRESSION, expr.getExpressionString());
		}
	}
}

/*
 * One binary operation in a parsed expression. It holds a numeric operator kind, the operator text
 * as written, and two operand subtrees. The predicates group kinds by number, and
 * getExpressionString rebuilds the text recursively from the operands.
 */
package com.belnonex.xml.xbrl.tool.formula.util.expr;

/**
 * 二項演算子の式。演算子の種類: 1 +, 2 -, 3 *, 4 div, 5 =, 6 !=, 7 &gt;, 8 &gt;=, 9 &lt;,
 * 10 &lt;=, 11 or, 12 and (eq, ne, gt, ge, lt, le は対応する比較演算子)。
 */
public class OperatorComponent extends ExpressionComponent {

	/**
	 * Numeric kind as passed in; XPath2Parser gives word forms such as eq the same number as their
	 * symbol form.
	 */
	private int operatorType;

	private String operator;

	private ExpressionComponent leftOperand;

	private ExpressionComponent rightOperand;

	public OperatorComponent(int operatorType, String operator,
			ExpressionComponent leftOperand, ExpressionComponent rightOperand) {
		this.operatorType = operatorType;
		this.operator = operator;
		this.leftOperand = leftOperand;
		this.rightOperand = rightOperand;
	}

	public int getType() {
		return TYPE_OPERATOR;
	}

	public int getOperatorType() {
		return operatorType;
	}

	/** 式に書かれた演算子 */
	public String getOperator() {
		return operator;
	}

	public ExpressionComponent getLeftOperand() {
		return leftOperand;
	}

	public ExpressionComponent getRightOperand() {
		return rightOperand;
	}

	public boolean isPlusOrMinusOperator() {
		return operatorType == 1 || operatorType == 2;
	}

	public boolean isMultiplyOrDivideOperator() {
		return operatorType == 3 || operatorType == 4;
	}

	public boolean isCompareOperator() {
		// Kinds 5 to 10 are =, !=, >, >=, < and <=, so eq to le also count as comparisons, while
		// or (11) and and (12) do not.
		return operatorType >= 5 && operatorType <= 10;
	}

	public String getExpressionString() {
		// Exactly one space goes on each side of the operator, whatever the source spacing was.
		return leftOperand.getExpressionString() + " " + operator + " "
				+ rightOperand.getExpressionString();
	}
}

package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * Class represents the "mod" operator.
 * 
 */
class ModuloExpression extends BinaryExpression {

	/**
	 * The left operand for the binary expression.
	 */
	private Expression leftOperand = null;

	/**
	 * The right operand for the binary expression.
	 */
	private Expression rightOperand = null;

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	private ModuloExpression() {
	}

	/**
	 * The constructor.
	 * 
	 * @param leftOperand The left operand for the binary expression.
	 * @param rightOperand The right operand for the binary expression.
	 */
	ModuloExpression(Expression leftOperand, Expression rightOperand) {
		super();
		this.leftOperand = leftOperand;
		this.rightOperand = rightOperand;
	}

	/**
	 * (Overrides the method in BinaryExpression)
	 * 
	 * Returns the type of result.
	 * 
	 * @return The type of result.
	 */
	public final short getResultType() {

		return 3;
	}

	/**
	 * (Overrides the method in Expression)
	 * 
	 * Evaluates the expression.
	 * 
	 * @param context The context in which the expression is evaluated.
	 * @return The result of the evaluation.
	 * @throws XPointerException When an error occurs in the process.
	 */
	public EvalContext evaluate(EvalContext context) throws XPointerException {

		// Both operands are evaluated against the same incoming context, and the left operand's
		// context carries the result.
		EvalContext temp = this.leftOperand.evaluate(context);
		EvalContext temp2 = this.rightOperand.evaluate(context);
		// Java's double remainder: the sign follows the dividend, so -5 mod 3 gives -2. A zero
		// divisor gives NaN.
		temp.setNumberResult(temp.getResultAsNumber() % temp2.getResultAsNumber());

		return temp;
	}

}

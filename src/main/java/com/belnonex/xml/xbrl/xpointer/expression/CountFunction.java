package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * Class represents the function "count".
 * 
 */
class CountFunction extends UnaryExpression {

	/**
	 * The first operand to the function.
	 */
	private Expression argument = null;

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	private CountFunction() {
	}

	/**
	 * The constructor.
	 * 
	 * @param expressionType The first operand to the function.
	 * @throws XPointerException When an error occurs in the process.
	 */
	CountFunction(Expression expressionType) throws XPointerException {
		super();
		// The argument is checked when the function is built, so a missing or wrongly typed
		// argument fails at construction rather than at evaluation.
		if (expressionType == null) {
			throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8229);
		}
		if (1 != expressionType.getResultType()) {
			throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
		}
		this.argument = expressionType;
	}

	/**
	 * (Overrides the method in UnaryExpression)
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
	 */
	public EvalContext evaluate(EvalContext context) {

		EvalContext temp = this.argument.evaluate(context);
		// The count is the size of the argument's result, which then replaces that result in the
		// returned context.
		temp.setNumberResult(temp.getSize());

		return temp;
	}

}

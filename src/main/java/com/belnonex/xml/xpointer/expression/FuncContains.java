package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * Class represents the function "contains".
 * 
 */
class FuncContains extends ExprFunctionCall {

	/** The first argument. */
	private Expression haystack = null;

	/** The second argument. */
	private Expression needle = null;

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	private FuncContains() {
	}

	/**
	 * The constructor.
	 * 
	 * @param haystack The first argument.
	 * @param needle The second argument.
	 */
	FuncContains(Expression haystack, Expression needle) {
		super();
		this.haystack = haystack;
		this.needle = needle;
	}

	/**
	 * (Overrides the method in ExprFunctionCall)
	 * 
	 * Returns the type of result.
	 * 
	 * @return The type of result.
	 */
	public final short getResultType() {

		return 4;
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
	public ExpressionContext evaluate(ExpressionContext context) throws XPointerException {
		
		// Both arguments see the same incoming context. The haystack's context is discarded, and
		// the needle's context carries the boolean result.
		String haystackS = this.haystack.evaluate(context).getResultAsString();
		ExpressionContext temp = this.needle.evaluate(context);
		String needleS = temp.getResultAsString();
		// An empty needle is found at index 0, so it always gives true.
		temp.setResult(haystackS != null && needleS != null && 0 <= haystackS.indexOf(needleS));

		return temp;
	}

}

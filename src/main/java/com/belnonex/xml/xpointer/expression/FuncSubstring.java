package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * Class represents the function "substring".
 * 
 */
class FuncSubstring extends ExprFunctionCall {

	/**
	 * The first argument.
	 */
	private Expression string = null;

	/**
	 * The second argument.
	 */
	private Expression start = null;

	/**
	 * The third argument.
	 */
	private Expression length = null;

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	private FuncSubstring() {
	}

	/**
	 * The constructor.
	 * 
	 * @param string The first argument.
	 * @param start The second argument.
	 * @param length The third argument.
	 */
	FuncSubstring(Expression string, Expression start, Expression length) {
		super();
		this.string = string;
		this.start = start;
		this.length = length;
	}

	/**
	 * (Overrides the method in ExprFunctionCall)
	 * 
	 * Returns the type of result.
	 * 
	 * @return The type of result.
	 */
	public final short getResultType() {

		return 2;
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
		
		ExpressionContext tmp = this.string.evaluate(context);
		String st = tmp.getResultAsString();
		int st_len = st.length();
		// An empty string short-circuits before start and length are evaluated.
		if (0 == st_len) {
			tmp.setResult("");
			return tmp;
		}
		tmp = this.start.evaluate(context);
		double st_st = tmp.getResultAsNumber();
		// A NaN or positive-infinite start always yields the empty string.
		if (Double.isNaN(st_st)) {
			tmp.setResult("");
			return tmp;
		}
		if (Double.POSITIVE_INFINITY == st_st) {
			tmp.setResult("");
			return tmp;
		}
		// A negative-infinite start is kept as is; finite starts are rounded half up.
		if (Double.NEGATIVE_INFINITY != st_st) {
			st_st = FuncRound.round(st_st);
		}
		// A missing length means the rest of the string.
		double st_le = (null == this.length) ? Double.POSITIVE_INFINITY : this.length.evaluate(context).getResultAsNumber();
		if (Double.isNaN(st_le)) {
			tmp.setResult("");
			return tmp;
		}
		if (Double.NEGATIVE_INFINITY == st_le) {
			tmp.setResult("");
			return tmp;
		}
		if (Double.POSITIVE_INFINITY != st_le) {
			st_le = FuncRound.round(st_le);
		}
		// Positions are 1-based and clamped to the string. For "12345" with start 1.5 and length
		// 3, start rounds to 2 and the end is 4, giving "234".
		int ps = (st_st < 1.0) ? 1 : (int) st_st;
		double pe = st_st + st_le - 1.0;
		// The end is clamped to 0..length. For example, start 0 with length 3 ends at 2, giving
		// "12".
		pe = (pe < 1.0) ? 0 : (pe >= st_len) ? st_len : (int) pe;
		// A start beyond the end of the selected range yields an empty string.
		tmp.setResult((ps - 1 > (int) pe) ? "" : st.substring(ps - 1, (int) pe));

		return tmp;
	}

}

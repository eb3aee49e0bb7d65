package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * Class represents the function "number". 
 * 
 */
class NumberFunction extends UnaryExpression {

	/**
	 * The first operand to the function.
	 */
	private Expression argument = null;

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	private NumberFunction() {
	}

	/**
	 * The constructor.
	 * 
	 * @param namedFunction The first operand to the function.
	 */
	public NumberFunction(Expression namedFunction) {
		super();
		this.argument = namedFunction;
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
	 * @throws XPointerException When an error occurs in the process.
	 */
	public EvalContext evaluate(EvalContext context) throws XPointerException {

		EvalContext tmp = null;
		if (null != this.argument) {
			tmp = this.argument.evaluate(context);
			// The argument's value replaces its own result as a number.
			tmp.setNumberResult(tmp.getResultAsNumber());
			return tmp;
		}

		// Without an argument, the current location is converted.
		tmp = new EvalContext(context);
		tmp.setNumberResult(NumberFunction.toNumber(context.getCurrentLocation()));

		return tmp;
	}

	/**
	 * Converts the string value of a location into a number.
	 * 
	 * @param location The location whose string value is converted.
	 * @return The numeric value, or NaN if it cannot be converted.
	 */
	static final double toNumber(Location location) {

		double number;
		try {
			// A null location gives NaN instead of failing.
			number = NumberFunction.parseNumber(location.getStringValue());
		} catch (NullPointerException e) {
			number = Double.NaN;
		}

		return number;
	}

	/**
	 * Converts the specified string into a number.
	 * 
	 * @param string The string converted.
	 * @return The converted number or NaN if conversion wasn't successful.
	 */
	static final double parseNumber(String string) {
		
		double number;
		try {
			// Surrounding whitespace is ignored. A null or unparsable string gives NaN.
			number = Double.valueOf(string.trim()).doubleValue();
			// Exponent notation is refused even though Double.valueOf accepts it, so "1e3" gives
			// NaN rather than 1000.
			if ((0 <= string.indexOf('E')) || (0 <= string.indexOf('e'))) {
				number = Double.NaN;
			}
		} catch (NumberFormatException e) {
			number = Double.NaN;
		} catch (NullPointerException e) {
			number = Double.NaN;
		}

		return number;
	}

}

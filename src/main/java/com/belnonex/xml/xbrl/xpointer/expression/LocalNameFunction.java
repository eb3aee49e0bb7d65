package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * Class represents the function "local-name".
 * 
 */
class LocalNameFunction extends UnaryExpression {

	/**
	 * The first operand to the function.
	 */
	private Expression argument = null;

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	private LocalNameFunction() {
	}

	/**
	 * The constructor.
	 * 
	 * @param argument The first operand to the function.
	 */
	LocalNameFunction(Expression argument) {
		super();
		this.argument = argument;
	}

	/**
	 * (Overrides the method in UnaryExpression)
	 * 
	 * Returns the type of result.
	 * 
	 * @return The type of result.
	 */
	public final short getResultType() {

		return 2;
	}

	/**
	 * Evaluates the expression.
	 * 
	 * @param context The context in which the expression is evaluated.
	 * @return The result of the evaluation.
	 * @throws XPointerException When an error occurs in the process.
	 */
	public EvalContext evaluate(EvalContext context) throws XPointerException {

		Location location = null;
		EvalContext temp;

		// Without an argument the current location of the incoming context is used. A copy is
		// returned so the incoming context's result is not replaced.
		if (null == this.argument) {
			location = context.getCurrentLocation();
			temp = new EvalContext(context);
		} else {
			temp = this.argument.evaluate(context);
			if (1 != temp.getResultType()) {
				throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
			}
			// An empty set yields the empty string; otherwise only the first location is used.
			if (0 == temp.getSize()) {
				location = null;
			} else {
				location = temp.getLocation(0);
			}
		}
		String name = (null == location) ? "" : location.getLocalPart();
		// A location with no local part also yields the empty string, never null.
		temp.setStringResult((null == name) ? "" : name);

		return temp;
	}

}

package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * Class represents the function "cover-range".
 * 
 */
class CoverRangeFunction extends UnaryExpression {

	/**
	 * The first operand to the function.
	 */
	private Expression argument = null;

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	private CoverRangeFunction() {
	}

	/**
	 * The constructor.
	 * 
	 * @param argument The first operand to the function. This argument must
	 *        be a node-set.
	 */
	CoverRangeFunction(Expression argument) {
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

		return 1;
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

		// One cover range is made for each argument location, in the same order. The new set
		// replaces the argument's result in its own context.
		EvalContext temp1 = this.argument.evaluate(context);
		LocationSet lset = new LocationSetImpl();
		int tempSize = temp1.getSize();
		for (int i = 0; i < tempSize; ++i) {
			lset.addLocation(temp1.getLocation(i).getCoverRange());
		}
		// An empty argument gives an empty set, with position 0.
		temp1.setLocationSetResult(lset);
		return temp1;
	}

}

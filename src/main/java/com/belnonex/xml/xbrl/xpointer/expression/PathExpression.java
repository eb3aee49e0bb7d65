package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * Class represents location paths: a step evaluated against each location
 * selected by a base expression, or by the document root when there is no base.
 * 
 */
class PathExpression extends BinaryExpression {

	/**
	 * The first operand to the expression.
	 */
	private Expression base = null;

	/**
	 * The second operand to the expression.
	 */
	private Expression step = null;

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	private PathExpression() {
	}

	/**
	 * The constructor.
	 * 
	 * @param base The first operand to the expression.
	 * @param step The second operand to the expression.
	 */
	PathExpression(Expression base, Expression step) {
		super();
		this.base = base;
		this.step = step;
	}

	/**
	 * (Overrides the method in BinaryExpression)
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

		EvalContext temp;
		// The incoming context must already hold a type 1 result.
		if (1 != context.getResultType()) {
			throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
		}
		temp = new EvalContext(context);
		// With nothing to start from, a copy is returned unchanged and neither base nor step is
		// evaluated.
		if (0 == context.getSize()) {
			return temp;
		}
		LocationSet lset = new LocationSetImpl();
		// Without a base the path starts from the context's document XPNode, not from the current
		// location.
		if (null == this.base) {
			lset.addLocation(context.getContextXPNode());
			temp.setLocationSetResult(lset);
		} else {
			temp = this.base.evaluate(temp);
		}
		if (1 != temp.getResultType()) {
			throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
		}
		if (null != this.step) {
			lset.clear();
			int resultSize = temp.getSize();
			// Each location of the base result becomes current in turn. The step's results are
			// appended in that order.
			for (int i = 1; i <= resultSize; ++i) {
				temp.setPosition(i);
				EvalContext temp1 = this.step.evaluate(temp);
				// The step's declared type is checked after each evaluation, so a wrongly typed
				// step still fails on the first location.
				if (1 != this.step.getResultType()) {
					throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
				}
				int tempSize = temp1.getSize();
				for (int j = 0; j < tempSize; ++j) {
					lset.addLocation(temp1.getLocation(j));
				}
			}
			// The collected step results replace the base result, and position returns to 1, or 0
			// if nothing was found.
			temp.setLocationSetResult(lset);
		}

		return temp;
	}

}

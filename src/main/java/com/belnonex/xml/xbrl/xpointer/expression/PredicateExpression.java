package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * Class represents predicates. Corresponds to the bracketed expressions within a location path step.
 * 
 */
class PredicateExpression implements Expression {

	/**
	 * The expression within predicates.
	 */
	private Expression expression = null;

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	private PredicateExpression() {
	}

	/**
	 * The constructor.
	 * 
	 * @param expression The expression within predicates.
	 */
	PredicateExpression(Expression expression) {
		super();
		this.expression = expression;
	}

	/**
	 * (Overrides the method in Expression)
	 * 
	 * Returns the kind code of the expression.
	 * 
	 * @return The kind code of the expression.
	 */
	public short getExpressionKind() {

		return 0;
	}

	/**
	 * (Overrides the method in Expression)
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
		temp = new EvalContext(context);
		// An empty input is returned as an unchanged copy without evaluating the predicate.
		if (0 == context.getSize()) {
			return temp;
		}
		LocationSet lset = new LocationSetImpl();
		int resultSize = temp.getSize();
		for (int i = 1; i <= resultSize; ++i) {
			// Each location becomes current so the inner expression can read its position and
			// value.
			temp.setPosition(i);
			EvalContext temp1 = this.expression.evaluate(temp);
			if (3 == temp1.getResultType()) {
				// A numeric result keeps the location whose 1-based position equals it after
				// truncation; for example, 2.7 keeps position 2. Other result types are converted
				// to boolean.
				if (i == (int) temp1.getResultAsNumber()) {
					lset.addLocation(temp.getCurrentLocation());
				}
			} else if (temp1.getResultAsBoolean()) {
				lset.addLocation(temp.getCurrentLocation());
			}
		}
		// Only the locations that pass remain, and position resets to 1, or 0 if none pass.
		temp.setLocationSetResult(lset);

		return temp;
	}

}

package com.belnonex.xml.xbrl.formula;

/**
 * The interface to access information required to evaluate value assertion.
 */
public interface ValueAssertionContext extends AssertionContext {
	/**
	 * Obtains the bound variables of the target value assertion.
	 * @return the bound variables of the target value assertion.
	 */
	public BoundVariable[] getBoundVariables();

	/**
	 * Obtains the set of uncovered aspect values of the bound variables.
	 * @return the set of uncovered aspect values of the bound variables.
	 */
	public AspectValue[] getUncoveredAspectValues();

	/**
	 * Obtains the EvaluationContext instance to evaluate variables and parameters included in the test expression of this value assertion.
	 * The variables and parameters may be external variables and parameters provided from outer formula linkbases called on-demand.
	 * @return the EvaluationContext instance to evaluate variables and parameters included in the test expression of this value assertion.
	 */
	public EvaluationContext getChainedContext();

}

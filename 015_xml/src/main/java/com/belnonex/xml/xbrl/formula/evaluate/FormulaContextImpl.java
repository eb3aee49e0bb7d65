/*
 * Gives a formula's evaluation state to callers through FormulaContext. The resource information
 * is fixed at construction. The variable set context, evaluation context and parameter map arrive
 * later through setEvaluationContext, which must run before bound variables or parameters are
 * read.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.AspectValue;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetContext;


public class FormulaContextImpl implements FormulaContext{

	private final FormulaResourceInformation resourceInformation;
	private VariableSetContext variableSetContext;
	private FormulaEvalContext evalContext;
	private VariableMap variableMap;

	public FormulaContextImpl(FormulaResourceInformation formula) {
		resourceInformation = formula;
	}

	public void setEvaluationContext(VariableSetContext variableSetCtx,
			VariableMap variableMap, FormulaEvalContext ctx){
		variableSetContext = variableSetCtx;
		evalContext = ctx;
		this.variableMap = variableMap;
	}

	public BoundVariable[] getBoundVariables() {

		// Reads the variable set context's own variable map and adds aspect information for each
		// bound variable.
		return FormulaUtils.makeBoundVariablesWithAspectInfos(
				variableSetContext.getVariableMap(), evalContext);
	}

	public FormulaResourceInformation getResourceInformation() {
		return resourceInformation;
	}
	/**
	 * Only this accessor accepts a missing variable set context, and it returns an empty array
	 * then.
	 */
	public AspectValue[] getUncoveredAspectValues() {
		if(variableSetContext == null){
			return new AspectValue[0];
		}
		return variableSetContext.getUncoveredAspectValues(evalContext);
	}

	public BoundVariable[] getGlobalParameters() {
		// Uses the map passed to setEvaluationContext, not the variable set context's map, and
		// adds no aspect information.
		return FormulaUtils.makeBoundVariables(variableMap, evalContext);
	}

}

/*
 * Evaluation context for a value assertion that adds a variable-set context to the inherited
 * assertion context, exposing that context's bound variables and uncovered aspect values.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.AspectValue;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.EvaluationContext;
import com.belnonex.xml.xbrl.formula.ValueAssertionContext;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetContext;

public class ValueAssertionContextImpl  extends AssertionContextImpl implements ValueAssertionContext,EvaluationContext{
	/**
	 * Set by setEvaluationContext; getBoundVariables dereferences it, so that call must come
	 * first, while getUncoveredAspectValues returns an empty array while it is still null.
	 */
	private VariableSetContext vsc = null;
	public ValueAssertionContextImpl(ValueAssertionResourceInformationImpl resourceInformation){
		super(resourceInformation);
	}
	/**
	 * Stores the variable-set context before passing the evaluation order to the inherited setter.
	 */
	public void setEvaluationContext(VariableSetContext vsc,VariableMap formulaEvaluationOrder){
		this.vsc = vsc;
		setEvaluationContext(formulaEvaluationOrder);
	}
	public BoundVariable[] getBoundVariables(){
		return FormulaUtils.makeBoundVariablesWithAspectInfos(vsc.getVariableMap(),fec);
	}
	public AspectValue[] getUncoveredAspectValues(){
		if(vsc == null){
			return new AspectValue[0];
		}
		return vsc.getUncoveredAspectValues(fec);
	}
	public EvaluationContext getChainedContext(){
		return null;
	}
	public short getContextType(){
		return 3;
	}
}

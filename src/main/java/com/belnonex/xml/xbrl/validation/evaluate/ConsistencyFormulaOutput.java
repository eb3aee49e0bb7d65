/*
 * Collects what a formula produced for a consistency check: the derived items paired with their
 * variable maps, the variable set evaluator and the formula's global parameters.
 * ConsistencyChecker reads these fields directly and indexes the two lists together.
 */
package com.belnonex.xml.xbrl.validation.evaluate;

import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstance;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.ArrayList;
import java.util.List;

public class ConsistencyFormulaOutput {
	
	// output facts
	protected List<Item> derivedItemList = new ArrayList<Item>();
	
	// output fact variable set
	protected List<VariableMap> varMapList = new ArrayList<VariableMap>();
	
	// output fact variable evaluator
	protected VariableSetEvaluator varSetEvaluator = null;
	
	private final OutputInstance derivedOutputInstance;
	
	// formula global parameter variable map
	protected VariableMap gParaVarMap = null;
	
	public ConsistencyFormulaOutput(OutputInstance derivedOutputInstance) {
		this.derivedOutputInstance = derivedOutputInstance;
	}
	
	public OutputInstance getDerivedOutputInstance() {
		return derivedOutputInstance;
	}
	
	/**
	 * Adds to both lists at once, so an item and its variable map share the same index.
	 */
	public void setDerivedItem(Item item, VariableMap variableMap) {
		this.derivedItemList.add(item);
		this.varMapList.add(variableMap);
	}
	
	public void setVariableSetEvaluator(VariableSetEvaluator evaluator) {
		this.varSetEvaluator = evaluator;
	}
	
	/**
	 * ConsistencyChecker reads this when it builds the formula context passed to the result
	 * handler.
	 */
	public void setFormulaGlobalParams(VariableMap gParams) {
		this.gParaVarMap = gParams;
	}

}

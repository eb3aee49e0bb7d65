/*
 * Adds consistency-assertion data to the assertion context: the formula context, the derived
 * result fact, the matched facts and the local parameters. The evaluator fills these through the
 * setters. setEvaluationContext also hands the global parameters to the base class. getParameters
 * turns the local parameters into bound variables, using the evaluation context from
 * setResultContext.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.ConsistencyAssertionContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.xwand.instance.Item;

public class ConsistencyAssertionContextImpl extends AssertionContextImpl
		implements ConsistencyAssertionContext {

	/**
	 * Shared empty array, so getMatchedFacts returns an empty array rather than null after null or
	 * empty input.
	 */
	private static final Item[] EMPTY_ITEMS = new Item[0];
	private FormulaContext formulaContext;
	private Item derivedFact;
	private Item matchedFact;
	private Item[] matchedFacts;
	private VariableMap paraVarMap;

	public ConsistencyAssertionContextImpl(ConsistencyAssertionResourceInformationImpl resourceInfo) {
		super(resourceInfo);
	}

	public void setFormulaContext(FormulaContext formulaContext) {
		this.formulaContext = formulaContext;
	}

	public void setResultFact(Item resultFact) {
		this.derivedFact = resultFact;
	}

	/**
	 * The first fact becomes the single matched fact, and null or an empty array clears it. Before
	 * the first call both matched-fact getters return null.
	 */
	public void setMatchedFacts(Item[] matchedFacts) {
		if (matchedFacts == null || matchedFacts.length <= 0) {
			matchedFact = null;
			this.matchedFacts = EMPTY_ITEMS;
		} else {
			matchedFact = matchedFacts[0];
			this.matchedFacts = matchedFacts;
		}
	}

	/**
	 * Both maps must be set before getParameters or getGlobalParameters is used.
	 */
	public void setEvaluationContext(VariableMap paraVarMap, VariableMap gParaVarMap) {
		this.paraVarMap = paraVarMap;
		setEvaluateionContext(gParaVarMap);
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.ConsistencyAssertionContext#getFormulaContext()
	 */
	public FormulaContext getFormulaContext() {
		return formulaContext;
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.ConsistencyAssertionContext#getParameters()
	 */
	public BoundVariable[] getParameters() {
		return FormulaUtils.makeBoundVariables(paraVarMap, fec);
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.ConsistencyAssertionContext#getMatchedFact()
	 */
	public Item getMatchedFact() {
		return matchedFact;
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.ConsistencyAssertionContext#getMatchedFacts()
	 */
	public Item[] getMatchedFacts() {
		return matchedFacts;
	}

	/**
	 * @see com.belnonex.xml.xbrl.formula.ConsistencyAssertionContext#getResultFact()
	 */
	public Item getResultFact() {
		return derivedFact;
	}

}

package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.ConsistencyAssertionContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * implementation of ConsistencyAssertionContext
 * 
 */
public class ConsistencyAssertionContextImpl extends AssertionContextImpl
    implements
      ConsistencyAssertionContext {

  private FormulaContext formulaContext;
  private Item derivedFact;
  private VariableMap paraVarMap;
  private Item matchedFact;
  private Item[] matchedFacts;
  /**
   * One shared empty array is returned to every caller with no matches.
   */
  private static final Item[] EMPTY_ITEMS = new Item[0];

  /**
   * Constructor
   * 
   * @param formulaResourceInfo
   *            ConsistencyAssertion's ResourceInformation implemented instance
   */
  public ConsistencyAssertionContextImpl(
      ConsistencyAssertionResourceInformationImpl formulaResourceInfo) {

    super(formulaResourceInfo);
  }

  /**
   * set ConsistencyAssertion resource FormulaContext
   * 
   * @param formulaContext
   *            ConsistencyAssertion resource FormulaContext
   */
  public void setFormulaContext(FormulaContext formulaContext) {

    this.formulaContext = formulaContext;
  }

  /**
   * set CA's resultFact
   * 
   * @param derivedFact
   *            CA result(derived fact)
   */
  public void setResultFact(Item derivedFact) {

    this.derivedFact = derivedFact;
  }

  /**
   * set CA's matched facts
   * 
   * @param matchedFacts
   *            matched facts
   */
  public void setMatchedFacts(Item[] matchedFacts) {

    // Null and empty input both give a null first fact and the shared empty array. Before the
    // first call, getMatchedFacts returns null.
    if (matchedFacts != null && matchedFacts.length > 0) {
      matchedFact = matchedFacts[0];
      // The caller's array is kept, not copied.
      this.matchedFacts = matchedFacts;
    } else {
      matchedFact = null;
      this.matchedFacts = EMPTY_ITEMS;
    }
  }

  /**
   * set CA's parameters and global parameters
   * 
   * @param paraVarMap
   *            Map of Parameters
   * @param gParaVarMap
   *            Map of GlobalParameters
   */
  public void setEvaluationContext(VariableMap paraVarMap,
      VariableMap gParaVarMap) {

    this.paraVarMap = paraVarMap;
    // Passes the global parameters on so getGlobalParameters sees them.
    super.setEvaluationContext(gParaVarMap);
  }

  // === API ===

  /**
   * get consistency assertion's FormulaContext
   * 
   * @return FormulaContext(if null, none)
   */
  public FormulaContext getFormulaContext() {

    return formulaContext;
  }

  /**
   * get consistency assertion's parameters(Array of BoundVariable)
   * 
   * @return array of BoundVariable
   */
  public BoundVariable[] getParameters() {

    // paraVarMap is null until setEvaluationContext is called.
    return FormulaUtils.makeBoundVariables(paraVarMap, fec);
  }

  /**
   * get consistency assertion's first matched fact
   * 
   * @return matched fact
   */
  public Item getMatchedFact() {
    return matchedFact;
  }

  /**
   * get consistency assertion's matched facts
   * 
   * @return matched facts
   */
  public Item[] getMatchedFacts() {
    return matchedFacts;
  }

  /**
   * get consistency assertion's result fact
   * 
   * @return result fact
   */
  public Item getResultFact() {
    return derivedFact;
  }
}

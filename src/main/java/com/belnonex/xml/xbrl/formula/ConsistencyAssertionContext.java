/*
 * Extends the assertion context for consistency assertions with parameters, the result fact, the
 * matched fact or facts, and the evaluation context of the formula that produced the result.
 */
package com.belnonex.xml.xbrl.formula;

import com.belnonex.xml.xbrl.xwand.instance.Item;

public abstract interface ConsistencyAssertionContext
  extends AssertionContext
{
  public abstract BoundVariable[] getParameters();
  
  public abstract Item getResultFact();
  
  public abstract Item getMatchedFact();
  
  public abstract Item[] getMatchedFacts();
  
  public abstract FormulaContext getFormulaContext();
}

/*
 * Collects FormulaResult objects into a list as its result callbacks are invoked. The
 * evaluateFormula flag picks one kind: when true only formula outputs are kept, and when false,
 * the default, only assertion outcomes are kept. Results accumulate across calls until clear is
 * invoked.
 */
package com.belnonex.xml.xbrl.inscrt.formula;

import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandler;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.ArrayList;
import java.util.List;

public class FormulaResultHandlerImpl implements FormulaLinkResultHandler {

  private List resultList = new ArrayList();
  
  /**
   * Read on each callback, so changing it during evaluation changes which later results are kept.
   */
  private boolean evaluateFormula;

  public void clear() {
    resultList.clear();
  }
  
  public boolean isEvaluateFormula() {
    return evaluateFormula;
  }

  public void setEvaluateFormula(boolean evaluateFormula) {
    this.evaluateFormula = evaluateFormula;
  }
  
  public FormulaResult[] getValidationResults() {
    return (FormulaResult[])resultList.toArray(new FormulaResult[resultList.size()]);
  }


  /**
   * Final overall outcomes are ignored; only per-assertion and per-formula callbacks are recorded.
   */
  public void assertionFinalResult(boolean isFinalSatisfied) {
  }

  public void assertionResult(boolean success, AssertionContext assertionContext) {
    if (!evaluateFormula) {
      FormulaResult validationResult = new FormulaResult(success, assertionContext);
      resultList.add(validationResult);
    }
  }


  public void formulaFinalResult(Instance fact) {
  }

  public void formulaResult(Item fact, FormulaContext formulaContext) {
    if (evaluateFormula) {
      FormulaResult result = new FormulaResult(fact, formulaContext);
      resultList.add(result);
    }
  }
}

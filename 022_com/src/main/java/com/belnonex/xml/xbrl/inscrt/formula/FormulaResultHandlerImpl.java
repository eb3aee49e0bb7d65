/*
 * Collects evaluation callbacks into FormulaResult objects. Which callbacks are recorded depends
 * on one flag: formula results when it is true, assertion results when it is false. Results
 * accumulate across evaluations until clear() is called. Final-result callbacks are ignored.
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

    private List results;

    /**
     * Switches recording between formula callbacks when true and assertion callbacks when false;
     * it defaults to false, so only assertions are kept until it is set.
     */
    private boolean evaluateFormula;

    public FormulaResultHandlerImpl() {
        results = new ArrayList();
    }

    public void clear() {
        results.clear();
    }

    public boolean isEvaluateFormula() {
        return evaluateFormula;
    }

    public void setEvaluateFormula(boolean eval) {
        evaluateFormula = eval;
    }

    /**
     * Returns a new array holding results in callback order; later callbacks do not change an
     * array already returned.
     */
    public FormulaResult[] getValidationResults() {
        List rs = new ArrayList(results.size());
        for (int i = 0; i < results.size(); i++) {
            rs.add(results.get(i));
        }
        return (FormulaResult[])rs.toArray(new FormulaResult[rs.size()]);
    }
    
    public void formulaResult(Item result, FormulaContext ctx) {
        if (evaluateFormula) {
            FormulaResult r = new FormulaResult(result, ctx);
            results.add(r);
        }
    }

    public void assertionFinalResult(boolean satisfied) {
        // nothing
    }

    /**
     * Recorded only when formula evaluation is off, the reverse of formulaResult.
     */
    public void assertionResult(boolean result, AssertionContext ctx) {
        if (!evaluateFormula) {
            FormulaResult r = new FormulaResult(result, ctx);
            results.add(r);
        }
    }

    public void formulaFinalResult(Instance instance) {
        // nothing
    }
    
}

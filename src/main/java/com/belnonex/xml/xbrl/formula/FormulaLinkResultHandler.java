package com.belnonex.xml.xbrl.formula;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * Consumes formula and assertion results.
 */
public interface FormulaLinkResultHandler{
    /**
     * {@code formula} evaluation result.
     *
     * @param item {@link Item} which is derived from
     *        evaluating a formula.
     * @param context Context object of this formula
     * @see FormulaResourceInformation
     */
    public void formulaResult(Item item,
                              FormulaContext context);

    /**
     * Formula evaluation complete.
     */
    public void formulaFinalResult(Instance instance);

    /**
     * Boolean assertion result.
     */
    public void assertionResult(boolean result,
                                AssertionContext context);

    /**
     * Whether all assertions are succeeded in this evaluation.
     */
    public void assertionFinalResult(boolean result);
}

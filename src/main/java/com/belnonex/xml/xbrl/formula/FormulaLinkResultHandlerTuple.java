package com.belnonex.xml.xbrl.formula;

import com.belnonex.xml.xbrl.xwand.instance.Tuple;

/**
 * Adapter of {@link FormulaLinkResultHandler} which
 * supports formula tuple outputs.
 */
public interface FormulaLinkResultHandlerTuple extends FormulaLinkResultHandler{
    /**
     * Results of evaluation of formulae which generate
     * tuples.
     *
     * @param tuple {@link Tuple} object derived from
     *        evaluating a formula.
     * @param context Owner formula context of
     *        {@code tuple}.
     */
    public void formulaResult(Tuple tuple,
                              FormulaContext context);
}

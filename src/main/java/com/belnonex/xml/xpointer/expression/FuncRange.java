/*
 * Replaces every location the argument selects with its covering range, as given by getCoverRange,
 * and stores the ranges in the argument's result context.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.processor.XPointerException;

class FuncRange extends ExprFunctionCall {
    private Expression arg = null;

    private FuncRange() {
        arg = null;
    }

    FuncRange(Expression theArgument) {
        arg = theArgument;
    }

    public final short getResultType() { return 1; }
    public ExpressionContext evaluate(ExpressionContext ctx) throws XPointerException {
        ExpressionContext ctxResult = arg.evaluate(ctx);

        LocationSet range = new LocationSetImpl();
        // One range is added per selected location in index order; an empty selection gives an
        // empty set.
        for (int i=0,size=ctxResult.getContextSize(); i<size; i++)
            range.addLocation(ctxResult.getResultLocation(i).getCoverRange());
        ctxResult.setResult(range);
        return ctxResult;
    }
}

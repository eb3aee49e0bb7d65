/*
 * Maps every location the argument selects to its ending point, returning a new location set in
 * the argument's own result context; an empty selection yields an empty set.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.processor.XPointerException;

class FuncEndPoint extends ExprFunctionCall {
    private Expression arg = null;

    private FuncEndPoint() {
        arg = null;
    }

    FuncEndPoint(Expression theArgument) {
        arg = theArgument;
    }

    public final short getResultType() { return 1; }
    public ExpressionContext evaluate(ExpressionContext ctx) throws XPointerException {
        ExpressionContext ctxResult = arg.evaluate(ctx);
        LocationSet endpointLocations = new LocationSetImpl();
        // One ending point is added per selected location, in index order.
        for (int i=0,size=ctxResult.getContextSize(); i<size; i++)
            endpointLocations
                .addLocation(ctxResult.getResultLocation(i).getEndingPoint());
        ctxResult.setResult(endpointLocations);
        return ctxResult;
    }
}

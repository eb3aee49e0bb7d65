/*
 * Evaluates range-inside() by first evaluating its one argument, then walking the returned
 * locations and collecting either the point itself or the location's inside range into a fresh
 * location set. That set becomes the result of the context the argument returned.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * range-inside() keeps locations of type 2 as they are. Every other location is replaced by its
 * inside range.
 */
class FuncRangeInside extends ExprFunctionCall {
    private Expression arg = null;

    private FuncRangeInside() {
        arg = null;
    }

    FuncRangeInside(Expression theArgument) {
        arg = theArgument;
    }

    public final short getResultType() { return 1; }
    public ExpressionContext evaluate(ExpressionContext ctx) throws XPointerException {
        ExpressionContext ctxResult = arg.evaluate(ctx);

        LocationSet range = new LocationSetImpl();
        // Locations are added in the order the argument yields them, one per input location.
        for (int i=0,size=ctxResult.getContextSize(); i<size; i++) {
            Location hand = ctxResult.getResultLocation(i);
            if (Location.POINT_LOCATION == hand.getLocationType())
                range.addLocation(hand);
            else
                range.addLocation(hand.getInsideRange());
        }
        // The argument's context is reused rather than copied, so only its result is replaced.
        ctxResult.setResult(range);
        return ctxResult;
    }
}

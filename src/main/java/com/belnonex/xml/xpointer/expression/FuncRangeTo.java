/*
 * Evaluates a range-to step: each location the argument selects becomes the end of a range that
 * starts at the current context location's starting point, and the resulting ranges are then
 * filtered by the step's predicates.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.Point;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.location.helper.RangeImpl;
import com.belnonex.xml.xpointer.processor.XPointerException;

class FuncRangeTo extends LocationStep {
    private Expression arg = null;

    private FuncRangeTo() {
        arg = null;
    }

    FuncRangeTo(Expression theArgument) {
        arg = theArgument;
    }

    public final short getResultType() { return 1; }
    public ExpressionContext evaluate(ExpressionContext ctx) throws XPointerException {
        LocationSet rangetoLocations = new LocationSetImpl();
        // With an empty context there is no start point, so an empty set is returned without
        // evaluating the argument.
        if (0 == ctx.getContextSize()) {
            ExpressionContext ctxResult = new ExpressionContext(ctx);
            ctxResult.setResult(rangetoLocations);
            return ctxResult;
        }
        ExpressionContext ctxResult = arg.evaluate(ctx);
        ctxResult.setReverseOrder(isReverseOrder());

        Point startPoint = ctx.getContextLocation().getStartingPoint();
        Point endPoint = null;

        LocationSet ls = new LocationSetImpl();
        // Positions run from 1 to size, and each is set before getContextLocation reads that
        // location's ending point.
        for (int i=1,size=ctxResult.getContextSize(); i<=size; i++) {
            ctxResult.setContextPosition(i);
            endPoint = ctxResult.getContextLocation().getEndingPoint();
            ls.addLocation(startPoint);
            ls.addLocation(endPoint);
            rangetoLocations.addLocation(
                new RangeImpl((Point)ls.getLocation(0), (Point)ls.getLocation(1)));
            // ls only pairs the start and end points for the RangeImpl constructor, so it is
            // emptied before the next pair.
            ls.clear();
        }
        ctxResult.setResult(rangetoLocations);
        // Predicates read the ranges as the context's result, so it must be set before
        // processPredicates runs and set again with the filtered set.
        rangetoLocations = processPredicates(ctxResult);
        ctxResult.setResult(rangetoLocations);

        return ctxResult;
    }

    protected LocationSet searchLocations(Location hand) { return null; }
}

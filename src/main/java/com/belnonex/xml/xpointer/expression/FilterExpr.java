/*
 * Evaluates a primary expression, a group or a function call, and then filters its result through
 * any predicates that follow it. searchLocations returns only the location it is given, so no axis
 * is walked as it is in a location step.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * A primary expression (group or function call) followed by predicates.
 */
class FilterExpr extends LocationStep {
    private Expression primary;

    FilterExpr(Expression primary) {
        this.primary = primary;
    }

    public final short getExpressionKind() {
        return 6;
    }

    public final short getResultType() {
        return primary.getResultType();
    }

    protected LocationSet searchLocations(Location aLocation) {
        LocationSet locations = new LocationSetImpl();
        locations.addLocation(aLocation);
        return locations;
    }

    public ExpressionContext evaluate(ExpressionContext context) throws XPointerException {
        ExpressionContext result = primary.evaluate(context);
        if (predicateSet.size() > 0) {
            // With no predicates the primary's result, of whatever type, is passed on unchanged.
            result.setResult(processPredicates(result));
        }
        return result;
    }
}

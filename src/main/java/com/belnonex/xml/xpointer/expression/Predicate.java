package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * An Expression that represents a predicate.
 */
class Predicate implements Expression {
    
    private Expression content = null;

    private Predicate() {}

    /**
     * Creates a predicate expression.
     */
    Predicate(Expression content) {
        this.content = content;
    }

    public short getExpressionKind() {
        return 0;
    }

    /**
     * Returns the type of value that this expression returns.
     * @return 1, the node set result type.
     */
    public final short getResultType() {
        return 1;
    }

    /**
     * Evaluates this expression.
     * @param context An ExpressionContext.
     * @return An ExpressionContext.
     * @exception XPointerException An error occured.
     */
    public ExpressionContext evaluate(ExpressionContext context)
            throws XPointerException {
        ExpressionContext result = new ExpressionContext(context);
        // An empty context returns a copy, and content is never evaluated.
        if (0 == result.getContextSize()) {
            return result;
        }
        LocationSet locationSet = new LocationSetImpl();

        int s = result.getContextSize();
        ExpressionContext testResult;
        // Positions run from 1 to the context size. Each location is tested with itself as the
        // context position.
        for (int i = 1; i <= s; i++) {
            result.setContextPosition(i);
            testResult = content.evaluate(result);
            // A number result selects the location at that position.
            if (ExpressionContext.RESULT_NUMBER == testResult.getResultType()) {
                // The cast drops the fraction, so 2.7 keeps the second location just as 2 does. A
                // value of 0 or below keeps nothing.
                if (i == (int) testResult.getResultAsNumber()) {
                    locationSet.addLocation(result.getContextLocation());
                }
            } else {
                // Every non-number result is converted to a boolean.
                if (testResult.getResultAsBoolean()) {
                    locationSet.addLocation(result.getContextLocation());
                }
            }
        }
        result.setResult(locationSet);
        return result;
    }

}
// end of Predicate.java

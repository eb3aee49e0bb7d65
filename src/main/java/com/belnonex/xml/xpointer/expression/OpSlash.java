/*
 * Evaluates the '/' path operator. The left side, or the root location when there is none, gives a
 * location set. The right side is then evaluated once per location of that set at positions 1 to
 * n, and all its locations are gathered in order into one new set. Both the incoming context and
 * the left result must hold location sets.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * Represents the '/' operator.
 */
class OpSlash extends ExprOperator {
    
    private Expression leftExpr = null;
    private Expression rightExpr = null;

    private OpSlash() {}
    
    OpSlash(Expression leftExpr, Expression rightExpr) {
        this.leftExpr = leftExpr;
        this.rightExpr = rightExpr;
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
        // Error code 8205 marks a non-location-set operand, and the same check follows the left
        // side and each right step.
        if (ExpressionContext.RESULT_LOCATIONSET != context.getResultType()) {
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
        }

        ExpressionContext result = new ExpressionContext(context);
        // An empty context yields the fresh context unchanged, so neither side is evaluated.
        if (0 == context.getContextSize()) {
            return result;
        }
        LocationSet locationSet = new LocationSetImpl();

        if (null == leftExpr) {
            /* No left side: start from the root location */
            locationSet.addLocation(context.getRootLocation());
            result.setResult(locationSet);
        } else {
            result = leftExpr.evaluate(result);
        }

        if (ExpressionContext.RESULT_LOCATIONSET != result.getResultType()) {
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
        }
            
        if (null != rightExpr) {
            // Emptied so that it collects only locations produced by the right side.
            locationSet.clear();
            int size = result.getContextSize();
            ExpressionContext rightResult;
            // Positions are 1-based. For example, two left locations yielding three and then zero
            // right locations give a set of three.
            for (int i = 1; i <= size; ++i) {
                result.setContextPosition(i);
                rightResult =  rightExpr.evaluate(result);
                if (1 != rightExpr.getResultType()) {
                    throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
                }
                int rSize = rightResult.getContextSize();
                for (int j = 0; j < rSize; ++j) {
                    locationSet.addLocation(rightResult.getResultLocation(j));
                }
            }
            result.setResult(locationSet);
        }
        return result;
    }

}
// end of OpSlash.java

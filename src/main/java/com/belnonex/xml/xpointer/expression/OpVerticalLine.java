package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * Represents the '|' operator.
 */
class OpVerticalLine extends ExprOperator {
    
    private Expression leftExpr = null;
    private Expression rightExpr = null;

    private OpVerticalLine() {}
    
    OpVerticalLine(Expression leftExpr, Expression rightExpr) {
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
        // Both sides are evaluated against the same context, and both must yield node sets;
        // otherwise error 8205 is thrown.
        ExpressionContext left = leftExpr.evaluate(context);
        ExpressionContext right = rightExpr.evaluate(context);
        if (   ExpressionContext.RESULT_LOCATIONSET != left.getResultType()
            || ExpressionContext.RESULT_LOCATIONSET != right.getResultType()) {
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
        }
        // rightLs holds the left result's location set. The right side's locations are appended to
        // it in order, and the combined set is stored back on the left context.
        LocationSet rightLs = left.getResultAsLocationSet();
        int rSize = right.getContextSize();
        for (int i = 0; i < rSize; ++i) {
            rightLs.addLocation(right.getResultLocation(i));
        }

        left.setResult(rightLs);

        return left;
    }

}
// end of OpVerticalLine.java

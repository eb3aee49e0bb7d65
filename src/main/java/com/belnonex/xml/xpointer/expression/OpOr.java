package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * Represents the 'or' operator.
 */
class OpOr extends ExprOperator {
    
    private Expression leftExpr = null;
    private Expression rightExpr = null;

    private OpOr() {}
    
    OpOr(Expression leftExpr, Expression rightExpr) {
        this.leftExpr = leftExpr;
        this.rightExpr = rightExpr;
    }

    /**
     * Returns the type of value that this expression returns.
     * @return 4, the boolean result type.
     */
    public final short getResultType() {
        return 4;
    }

    /**
     * Evaluates this expression.
     * @param context An ExpressionContext.
     * @return An ExpressionContext.
     * @exception XPointerException An error occured.
     */
    public ExpressionContext evaluate(ExpressionContext context)
            throws XPointerException {
        // This short-circuits: the right side is evaluated only when the left side converts to
        // false. Otherwise the left context is returned.
        ExpressionContext result = leftExpr.evaluate(context);
        if (!result.getResultAsBoolean()) {
            result = rightExpr.evaluate(context);
        }
        // Whichever side decided is converted to a boolean, so the result matches getResultType().
        result.setResult(result.getResultAsBoolean());
        return result;
    }

}
// end of OpOr.java

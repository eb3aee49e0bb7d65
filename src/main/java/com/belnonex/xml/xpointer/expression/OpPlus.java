package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * Represents the '+' operator.
 */
class OpPlus extends ExprOperator {
    
    private Expression leftExpr = null;
    private Expression rightExpr = null;

    private OpPlus() {}
    
    OpPlus(Expression leftExpr, Expression rightExpr) {
        this.leftExpr = leftExpr;
        this.rightExpr = rightExpr;
    }

    /**
     * Returns the type of value that this expression returns.
     * @return 3, the number result type.
     */
    public final short getResultType() {
        return 3;
    }

    /**
     * Evaluates this expression.
     * @param context An ExpressionContext.
     * @return An ExpressionContext.
     * @exception XPointerException An error occured.
     */
    public ExpressionContext evaluate(ExpressionContext context)
            throws XPointerException {
        // Both sides are converted to numbers and added. The left context carries the sum. For
        // example, "2" + 3 sets 5.0.
        ExpressionContext left = leftExpr.evaluate(context);
        ExpressionContext right = rightExpr.evaluate(context);
        left.setResult(left.getResultAsNumber() + right.getResultAsNumber());
        return left;
    }

}
// end of OpPlus.java

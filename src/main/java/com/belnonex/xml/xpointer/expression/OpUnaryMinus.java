package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * Represents the unary '-' operator.
 */
class OpUnaryMinus extends ExprOperator {
    
    private Expression rightExpr = null;

    private OpUnaryMinus() {}
    
    OpUnaryMinus(Expression rightExpr) {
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
        // The operand is converted to a number and multiplied by -1. For example, 4 becomes -4.0
        // and 0 becomes -0.0.
        ExpressionContext result = rightExpr.evaluate(context);
        result.setResult(result.getResultAsNumber() * -1d);
        return result;
    }

}
// end of OpUnaryMinus.java

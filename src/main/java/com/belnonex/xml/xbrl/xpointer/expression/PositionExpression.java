package com.belnonex.xml.xbrl.xpointer.expression;

/**
 * @name POSITION
 * @return Number
 * A number equal to the context position from the expression
 * evaluation context.
 */
class PositionExpression extends UnaryExpression {
    public final short getResultType() {
        return 3;
    }
    
    public EvalContext evaluate(EvalContext context) {
        EvalContext c2 = new EvalContext(context);
        // The position is returned as a double, so 3 becomes 3.0.
        c2.setNumberResult(c2.getPosition());
        return c2;
    }
}

package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * @name NEGATE EXPRESSION (Operator -)
 * @return Number
 * The negation of the argument.
 * @exception XPointerException
 */
class NegateExpression extends BinaryExpression {
    private NegateExpression() {}

    /**
     * Constructs expression.
     * @param operand  object of expression to negate sign.
     */
    NegateExpression(Expression operand) {
        this.operand = operand;
    }

    public final short getResultType() {
        return 3;
    }
    public EvalContext evaluate(EvalContext context) throws XPointerException {
        // The operand's own result context is reused, and its result is overwritten.
        EvalContext c = operand.evaluate(context);
        // Multiplying by -1 maps 5 to -5 and 0 to -0.0, and leaves NaN as NaN.
        c.setNumberResult(c.getResultAsNumber() * -1);
        return c;
    }
    private Expression operand = null;
}

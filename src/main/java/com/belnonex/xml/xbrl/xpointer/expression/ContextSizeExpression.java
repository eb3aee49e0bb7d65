package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * @name CONTEXT SIZE
 * @return Number
 * A number equal to the context size from the expression
 * evaluation context.
 *
 * @exception XPointerException
 */
class ContextSizeExpression extends UnaryExpression {
    public final short getResultType() {
        return 3;
    }

    public EvalContext evaluate(EvalContext context) throws XPointerException {
        EvalContext c2 = new EvalContext(context);
        // The size comes from the caller's context, and an empty context gives 0.0. The result
        // goes into a new context.
        c2.setNumberResult(context.getSize());
        return c2;
    }
}

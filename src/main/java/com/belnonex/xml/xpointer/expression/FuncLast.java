/*
 * Gives last() the current context size as its result on a copy of ctx, so a context of five
 * locations yields 5.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

class FuncLast extends ExprFunctionCall {
    public final short getResultType() { return 3; }
    public ExpressionContext evaluate(ExpressionContext ctx) throws XPointerException {
        ExpressionContext ctxResult = new ExpressionContext(ctx);
        ctxResult.setResult(ctx.getContextSize());
        return ctxResult;
    }
}

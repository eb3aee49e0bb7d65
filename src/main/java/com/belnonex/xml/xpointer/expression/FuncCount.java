/*
 * Counts the locations an argument expression selects: evaluate reuses the argument's result
 * context and stores its context size, so three selected locations give 3.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

class FuncCount extends ExprFunctionCall {
    private Expression arg = null;

    private FuncCount() {
        arg = null;
    }

    /**
     * Fails with a syntax error for a null argument and with a subresource error unless the
     * argument declares result type 1.
     */
    FuncCount(Expression theArgument) throws XPointerException {
        if (null == theArgument)
            throw new XPointerException(
                XPointerException.XPTR_SYNTAX_ERROR,
                8229);
        if (1 != theArgument.getResultType())
            throw new XPointerException(
                XPointerException.XPTR_SUBRESOURCE_ERROR,
                8205);
        arg = theArgument;
    }

    public final short getResultType() { return 3; }
    public ExpressionContext evaluate(ExpressionContext ctx) {
        ExpressionContext ctxResult = arg.evaluate(ctx);
        ctxResult.setResult(ctxResult.getContextSize());
        return ctxResult;
    }
}

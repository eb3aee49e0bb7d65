/*
 * Gives the local part of a name: of the context location when called without an argument, or of
 * the first location an argument selects.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.processor.XPointerException;

class FuncLocalName extends ExprFunctionCall {
    private Expression arg = null;

    private FuncLocalName() {
        arg = null;
    }

    FuncLocalName(Expression theArgument) {
        arg = theArgument;
    }

    public final short getResultType() { return 2; }
    public ExpressionContext evaluate(ExpressionContext ctx) throws XPointerException {
        Location location = null;
        ExpressionContext ctxResult;
        if ( null == arg ) {
            location = ctx.getContextLocation();
            ctxResult = new ExpressionContext(ctx);
        }
        else {
            ctxResult = arg.evaluate(ctx);
            // A non-location-set argument has no name to read, so it is rejected with a
            // subresource error.
            if (ExpressionContext.RESULT_LOCATIONSET != ctxResult.getResultType())
                throw new XPointerException(
                    XPointerException.XPTR_SUBRESOURCE_ERROR,
                    8205);
            if (0 != ctxResult.getContextSize())
                location = ctxResult.getResultLocation(0);
        }
        // An empty selection or a location without a local part both yield an empty string rather
        // than null.
        String localName = (null == location) ? "" : location.getLocalPart();
        if (null == localName) localName = "";
        ctxResult.setResult(localName);
        return ctxResult;
    }
}

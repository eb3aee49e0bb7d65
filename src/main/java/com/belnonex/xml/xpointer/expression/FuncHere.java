/*
 * Returns a one-location set holding the context's here node, wrapped as a node location in a copy
 * of the incoming context.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.location.helper.XPNodeImpl;
import com.belnonex.xml.xpointer.processor.XPointerException;

import org.w3c.dom.Node;

class FuncHere extends ExprFunctionCall {
    public final short getResultType() { return 1; }
    public ExpressionContext evaluate(ExpressionContext ctx) throws XPointerException {
        Node here = ctx.getHereNode();
        // Without a here node there is nothing to point at, so evaluation stops with a resource
        // error instead of returning an empty set.
        if (null == here)
            throw new XPointerException(
                XPointerException.XPTR_RESOURCE_ERROR,
                8216);
        ExpressionContext ctxResult = new ExpressionContext(ctx);
        LocationSet ls = new LocationSetImpl();
        ls.addLocation(new XPNodeImpl(here));
        ctxResult.setResult(ls);
        return ctxResult;
    }
}

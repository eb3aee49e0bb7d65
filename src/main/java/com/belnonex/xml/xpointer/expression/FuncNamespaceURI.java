/*
 * Yields the namespace URI of the context location, or of the first location a location-set
 * argument selects, following the same selection rules as the name functions.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.XPNode;
import com.belnonex.xml.xpointer.processor.XPointerException;

class FuncNamespaceURI extends ExprFunctionCall {
    private Expression arg = null;

    private FuncNamespaceURI() {
        arg = null;
    }

    FuncNamespaceURI(Expression theArgument) {
        arg = theArgument;
    }

    public final short getResultType() { return 2; }
    public ExpressionContext evaluate(ExpressionContext ctx) throws XPointerException {
        Location location = null;
        ExpressionContext ctxResult;
        // With no argument the context location is used and the result goes into a copy of the
        // incoming context.
        if ( null == arg ) {
            location = ctx.getContextLocation();
            ctxResult = new ExpressionContext(ctx);
        }
        else {
            ctxResult = arg.evaluate(ctx);
            // Arguments of any other result type are rejected with a subresource error before a
            // location is picked.
            if (ExpressionContext.RESULT_LOCATIONSET != ctxResult.getResultType())
                throw new XPointerException(
                    XPointerException.XPTR_SUBRESOURCE_ERROR,
                    8205);
            if (0 != ctxResult.getContextSize())
                location = ctxResult.getResultLocation(0);
        }
        String namespaceUri = null;
        if (null != location) {
            String qName = location.getQName();
            // A URI is taken whenever the location has a QName, prefixed or not; a name with no
            // namespace, or a namespace node, gives "".
            if (null != qName && !(location instanceof XPNode
                    && ((XPNode) location).getRawNode() instanceof NamespaceNode))
                namespaceUri = location.getNamespaceURI();
        }
        // Null here, whether from no location, a missing QName, a namespace node or
        // getNamespaceURI itself, becomes an empty string.
        if (null == namespaceUri) namespaceUri = "";
        ctxResult.setResult(namespaceUri);
        return ctxResult;
    }
}

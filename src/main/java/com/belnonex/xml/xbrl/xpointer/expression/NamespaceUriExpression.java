package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.XPNode;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * @name NAMESPACE-URI
 * @return String
 * A string containing the URI of the namespace of the expanded-name of
 * the first location in the location set, if that location has a {qname-form} value.
 * A null {namespace-uri-form} value or an empty Location set results in
 * the empty string.
 * <p> Without an argument, the current location is used.
 *
 * @exception XPointerException
 */
class NamespaceUriExpression extends UnaryExpression {
    private NamespaceUriExpression(){}
    NamespaceUriExpression(Expression expr) {
        this.expr = expr;
    }

    public final short getResultType() {
        return 2;
    }

    public EvalContext evaluate(EvalContext context) throws XPointerException {
        Location location = null;
        String uri = null;
        EvalContext c = null;

        // Without an argument, the current location is used, and the result goes into a new
        // context.
        if(null == expr) {
            location = context.getCurrentLocation();
            c = new EvalContext(context);
        } else {
            c = expr.evaluate(context);
            // The argument must give a location set. Only its first location is examined, and an
            // empty set yields "".
            if(1 != c.getResultType()) {
                throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8205);
            }
            if(0 != c.getSize()) {
                location = c.getLocation(0);
            }
        }
        if(null != location) { // proceed
            String qName = location.getQName();

            // Any name reports its URI, prefixed or not; a name with no namespace, or a namespace
            // node, gives "".
            if(null != qName && !(location instanceof XPNode
                    && ((XPNode) location).getRawNode() instanceof NamespaceNode)) { // qname-form
                uri = location.getNamespaceURI();
            }
        }
        if(null == uri) {
            uri = "";
        }
        c.setStringResult(uri);
        return c;
    }
    private Expression expr = null;
}

/*
 * Produces a location set holding exactly one location: the origin node of the evaluation context,
 * wrapped as a node location.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.location.helper.XPNodeImpl;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

import org.w3c.dom.Node;

/**
 * @name CURRENT NODE
 * @return Location
 * The location that is the current node.
 * @exception XPointerException
 * no current node defined.
 */
class CurrentNodeExpression extends UnaryExpression {
    public final short getResultType() {
        return 1;
    };
    public EvalContext evaluate(EvalContext context) throws XPointerException {
        Node node = context.getOriginNode();
        // Without an origin node there is nothing to return, so evaluation stops with a resource
        // error instead of giving an empty set.
        if(null == node) {
            throw new XPointerException(XPointerException.XPTR_RESOURCE_ERROR, 8216);
        }
        // The result is set on a new context built from the caller's, not on the caller's own
        // context.
        EvalContext c2 = new EvalContext(context);
        LocationSet set = new LocationSetImpl();
        set.addLocation(new XPNodeImpl(node));
        c2.setLocationSetResult(set);
        return c2;
    }
}

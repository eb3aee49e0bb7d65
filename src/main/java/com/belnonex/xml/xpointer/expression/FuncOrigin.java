/*
 * Returns the origin node as a one-location set, after checking that an origin exists and lies in
 * the document being addressed.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.location.helper.XPNodeImpl;
import com.belnonex.xml.xpointer.processor.XPointerException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class FuncOrigin extends ExprFunctionCall {
    public final short getResultType() { return 1; }
    public ExpressionContext evaluate(ExpressionContext ctx) throws XPointerException {
        Node origin = ctx.getOriginNode();
        if (null == origin)
            throw new XPointerException(
                XPointerException.XPTR_RESOURCE_ERROR,
                8217);
        // A Document node is its own document, since DOM getOwnerDocument returns null for a
        // Document; other nodes use their owner.
        Document srcDoc =
            (Node.DOCUMENT_NODE == origin.getNodeType())
            ? (Document)origin : origin.getOwnerDocument();
        // An origin from any document other than the root location's is refused with a resource
        // error, so the result always points into the evaluated document.
        if (ctx.getRootLocation().getRawNode() != srcDoc)
            throw new XPointerException(
                XPointerException.XPTR_RESOURCE_ERROR,
                8219);
        ExpressionContext ctxResult = new ExpressionContext(ctx);
        LocationSet ls = new LocationSetImpl();
        ls.addLocation(new XPNodeImpl(origin));
        ctxResult.setResult(ls);
        return ctxResult;
    }
}

package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.location.helper.XPNodeImpl;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * @name DOCUMENT NODE
 * <p>
 * The document node. This function returns the location representing the
 * root node.
 *
 * @return Location Set which contains a node obtained.
 *
 * @exception XPointerException
 * When no root node is defined, or when the document of the root node
 * is not the node of the context.
 */
class DocumentNodeExpression extends UnaryExpression {
    public final short getResultType() {
        return 1;
    }

    public EvalContext evaluate(EvalContext context) throws XPointerException {
        Node root = context.getRootNode();
        if(null == root) {
            throw new XPointerException(XPointerException.XPTR_RESOURCE_ERROR, 8217);
        }

        // Verifying document node
        Document doc = (Node.DOCUMENT_NODE == root.getNodeType()) ? (Document)root : root.getOwnerDocument();
        // For a root that is not a document, its owner document is used. The context node must be
        // that exact document, and any other context node fails, even one inside the same
        // document.
        if(context.getContextXPNode().getRawNode() != doc) {
            throw new XPointerException(XPointerException.XPTR_RESOURCE_ERROR, 8219);
        }

        EvalContext c = new EvalContext(context);
        // The returned location is the root itself, not the document derived from it.
        XPNodeImpl xpNode = new XPNodeImpl(root);
        LocationSet set = new LocationSetImpl();
        set.addLocation(xpNode);
        c.setLocationSetResult(set);
        return c;
    }
}

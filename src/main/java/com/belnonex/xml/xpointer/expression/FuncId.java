/*
 * Finds elements by ID: evaluate turns the argument into one or more whitespace-separated ID
 * strings, and getLocationsById resolves each token against the context's root document. How
 * tokens resolve depends on state fixed at construction: loose ID mode read from XLinkProperties,
 * and an optional IdIndexHash consulted in that mode. The matches for all strings are gathered
 * into one location set stored in the argument's result context.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xlink.processor.XLinkProperties;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.location.helper.XPNodeImpl;
import com.belnonex.xml.xpointer.processor.XPointerException;
import com.belnonex.xml.xpointer.util.IDModeUtility;
import com.belnonex.xml.xpointer.util.IdIndexHash;

import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class FuncId extends ExprFunctionCall {
    static private final String ID_DELIM = " \t\r\n";
    private Expression arg = null;
    /**
     * Stays false unless the three-argument constructor reads loose mode from the link properties;
     * false means the DOM's own getElementById is used.
     */
    private boolean idModeLoose = false;
    /**
     * Optional index consulted only in loose mode; when null, loose lookups search from the
     * document element instead.
     */
    private IdIndexHash idMap = null;

    private FuncId() {
        arg = null;
        idModeLoose = false;
        idMap = null;
    }

    FuncId(Expression theArgument) {
        arg = theArgument;
        idModeLoose = false;
        idMap = null;
    }

    FuncId(Expression theArgument, XLinkProperties xlp, IdIndexHash idmap) {
        arg = theArgument;
        idModeLoose = IDModeUtility.isIDModeLoose(xlp);
        idMap = idmap;
    }

    public final short getResultType() { return 1; }
    public ExpressionContext evaluate(ExpressionContext ctx) throws XPointerException {
        ExpressionContext ctxResult = arg.evaluate(ctx);

        // The root location must wrap a DOM Document, otherwise this cast fails; IDs are always
        // resolved in that document, whatever the argument selected.
        Document document = (Document)ctx.getRootLocation().getRawNode();
        LocationSet ls = new LocationSetImpl();
        switch (ctxResult.getResultType()) {
        // Each selected location contributes its string value as a list of IDs, so two nodes whose
        // text is "a b" and "c" look up a, b and c.
        case ExpressionContext.RESULT_LOCATIONSET:
            for (int i=0,size=ctxResult.getContextSize(); i<size; i++)
                ls.addLocationSet(
                    getLocationsById(
                        ctxResult.getResultLocation(i).getStringValue(),
                        document));
            break;
        // Any other result type is converted to one string and split the same way.
        default:
            ls.addLocationSet(
                getLocationsById(ctxResult.getResultAsString(), document));
            break;
        }
        ctxResult.setResult(ls);
        return ctxResult;
    }

    private final LocationSet getLocationsById(String ids, Document doc) {
        LocationSet ls = new LocationSetImpl();
        // A null or empty string has no tokens, so the result is an empty set.
        if (null == ids) return ls;
        if (0 == ids.length()) return ls;
        StringTokenizer st = new StringTokenizer(ids, ID_DELIM);
        // Loose mode resolves each token through the index when one was given, otherwise through
        // IDModeUtility starting at the document element.
        if (idModeLoose) {
            Element root = doc.getDocumentElement();
            while (st.hasMoreTokens()) {
                Element element;
                String token = st.nextToken();
                if (null != idMap)
                    element = idMap.getElementById(doc, token);
                else
                    element = IDModeUtility.getElementById(root, token);
                if (null != element)
                    ls.addLocation(new XPNodeImpl(element));
            }
        }
        else {
            // Strict mode relies on DOM getElementById, which only finds attributes the document
            // has typed as IDs; tokens with no match are skipped, not reported.
            while (st.hasMoreTokens()) {
                Element element = doc.getElementById(st.nextToken());
                if (null != element)
                    ls.addLocation(new XPNodeImpl(element));
            }
        }
        return ls;
    }

    private final Element choicePreElement(Element a, Element b) {
        if (idModeLoose) return b;      // By allowing id's to occur in a loose mode
        if (null == a || a == b) return b;
        if (null == b) return a;

        // Put 'a' and its ancestor elements into stack.
        Vector stack = new Vector();
        Node p = a;
        while (null != p && Node.ELEMENT_NODE == p.getNodeType()) {
            stack.addElement(p);
            p = p.getParentNode();
        }
        Element result = null;
        // Base==null while p is still b itself.
        Node base = null;

        p = b;
        while (null != p && Node.ELEMENT_NODE == p.getNodeType()) {
            Node node;
            for (int i=0,size=stack.size(); i<size; i++) {
                node = (Node)stack.elementAt(i);
                if (node == p) {
                    if (null == base) {
                        if (0 == i)         // i==0 : the match is a itself.
                            result = isNextSibling(a, b) ? a : b;
                        else
                            result = isNextSibling(node, b) ? a : b;
                    }
                    else {
                        if (0 == i)
                            result = isNextSibling(a, base) ? a : b;
                        else
                            result = isNextSibling(node, base) ? a : b;
                    }
                }
            }
            base = p;
            p = p.getParentNode();
        }
        return result;
    }

    private final boolean isNextSibling(Node src, Node dst) {
        Node next = src;
        while (null != next) {
            if (next == dst) return true;
            next = next.getNextSibling();
        }
        return false;
    }
}

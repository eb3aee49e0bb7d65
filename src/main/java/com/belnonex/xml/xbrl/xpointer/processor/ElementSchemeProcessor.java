package com.belnonex.xml.xbrl.xpointer.processor;

import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;
import com.belnonex.xml.xbrl.xpointer.expression.NamespaceBindingMap;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.location.helper.XPNodeImpl;
import com.belnonex.xml.xbrl.xpointer.util.IDModeUtility;
import com.belnonex.xml.xbrl.xpointer.util.IdIndexHash;
import com.belnonex.xml.xbrl.xpointer.util.NCNameString;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class implements the element scheme.
 */
final class ElementSchemeProcessor extends AbstractSchemeProcessor {
    /**
     * These fields hold parse state for a single evaluate call. One instance must not evaluate two
     * fields at the same time.
     */
    private char[] chars;
    private int length;
    private int position;
    private Node currentNode;
    private IdIndexHash idHash;

    /**
     * Creates a new processor for the 'element' scheme.
     *
     * @param namespaceBindingMap  the namespace bindings to use while
     *  parsing field designators of this scheme
     * @param properties  the current properties pertaining to XLink
     * @param hash  the hash table for ID-index of elements
     */
    public ElementSchemeProcessor(NamespaceBindingMap namespaceBindingMap,
                                  XLinkProperties properties,
                                  IdIndexHash hash) {
        super(namespaceBindingMap, properties);
        idHash = hash;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.xpointer.processor.AbstractSchemeProcessor#getSchemeName()
     */
    public String getSchemeName() {
        return("element");
    }

    /**
     * Evaluates this scheme and returns the resulting location set.
     *
     * @param field  the field designator for this scheme
     * @param document  the referring document
     * @param node  the arc element node, or null if it does not exist
     * @param point  the XPointer declaration position
     * @return the results of the evaluation in the form of a
     *  location set
     */
    public LocationSet evaluate(String field, Document document, Node node,
                                Node point)
            throws XPointerException {
        // The field is either an NCName ID, optionally followed by a child sequence ("id" or
        // "id/2/1"), or a child sequence starting at the document node ("/1/2").
        chars = field.toCharArray();
        length = chars.length;
        position = NCNameString.getEndIndex(chars);
        if (position < 0) {
            // Without a leading NCName the field must start with '/'. Position is reset to 0 so
            // the loop consumes that slash.
            if ('/' != chars[0]) {
                throw new XPointerException((short) 1, 8232);
            }
            // For example, "/1" selects the document element.
            position = 0;
            currentNode = document;
        } else {
            // the token is the ID attribute of the element
            String id = new String(chars, 0, position);
            // In loose ID mode the lookup uses the ID hash if one was given, and otherwise
            // searches from the document element. In any other mode DOM getElementById only finds
            // attributes the DOM knows to be IDs.
            if (IDModeUtility.isIDModeLoose(getProperties())) {
                if (null != idHash) {
                    currentNode = idHash.getElementById(document, id);
                } else {
                    currentNode = IDModeUtility.getElementById
                        (document.getDocumentElement(), id);
                }
            } else {
                currentNode = document.getElementById(id);
            }
            if (currentNode == null) {
                // no node with the corresponding ID attribute exists
                throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8215);
            }
        }
        // Each step is a slash followed by a positive index. "/1/3" selects the document element,
        // then its third element child.
        while (position < length) {
            consumeSlash();
            advanceToChild(parseIndex());
            // advanceToChild leaves the node null when there are fewer element children than the
            // index.
            if(null == currentNode){
                throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8215);
            }
        }
        // Only elements are returned. Any other node type gets the same exception as no match.
        if (Node.ELEMENT_NODE == currentNode.getNodeType()) {
            LocationSetImpl set = newLocationSet();
            set.addLocation(new XPNodeImpl(currentNode));
            return(set);
        } else {
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8215);
        }
    }

    /**
     * Advances the current node location to the child that corresponds
     * to the index.
     *
     * @param index  the location of the child
     */
    private void advanceToChild(int index) {
        if (null == currentNode) {
            return;
        }
        NodeList nodes = currentNode.getChildNodes();
        int length = nodes.getLength();
        int count = 0;
        // Only element children are counted, so text, comments and processing instructions are
        // skipped. The index is 1-based: index 1 is the first element child.
        for (int i = 0; i < length; i++) {
            Node node = nodes.item(i);
            if (Node.ELEMENT_NODE == node.getNodeType()) {
                if (count + 1 == index) {
                    currentNode = node;
                    return;
                } else {
                    count++;
                }
            }
        }
        // An index beyond the number of element children clears the current node, and evaluate
        // reports that.
        currentNode = null;
    }

    /**
     * Parses and returns the current index value.
     *
     * @return the index value (1, 2,...)
     */
    private int parseIndex()
            throws XPointerException {
        // The first digit must be 1-9, so leading zeros are rejected. Digits are then read until a
        // '/' or the end. For "12/3" this returns 12 and leaves position on the '/' for the next
        // consumeSlash.
        int result = 0;
        boolean parsed = false;
        if (position < length) {
            char digit = chars[position];
            if (('1' > digit) || ('9' < digit)) {
                String strTokenStart = new String(chars, position, 1);
                throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8214, strTokenStart);
            }
            result = digit - '0';
            position += 1;
            parsed = true;
        }
        for (; position < length; position++) {
            char digit = chars[position];
            if (('0' <= digit) && ('9' >= digit)) {
                result = result * 10 + (digit - '0');
            } else if ('/' == digit) {
                // ending position of the index
                break;
            } else {
                String strTokenStart = new String(chars, position, 1);
                throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8214, strTokenStart);
            }
        }
        // An empty index, as in a trailing "/" or in "//", is rejected.
        if (!parsed) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8232);
        }
        if (result > 0) {
            return(result);
        } else {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8232);
        }
    }

    /**
     * Consumes a slash ('/') at the current position.
     *
     * @throws XPointerException  if no slash is at the current position
     */
    private void consumeSlash()
            throws XPointerException {
        // Running past the end means the field stopped where a slash was required. This is
        // reported as the same syntax error.
        try {
            if ('/' != chars[position]) {
                throw new XPointerException((short) 1, 8232);
            }
            position++;
        } catch (IndexOutOfBoundsException e) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8232);
        }
    }

}

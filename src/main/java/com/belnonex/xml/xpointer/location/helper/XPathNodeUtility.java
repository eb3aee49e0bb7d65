package com.belnonex.xml.xpointer.location.helper;

import com.belnonex.xml.xpointer.expression.NamespaceNode;
import com.belnonex.xml.xpointer.processor.XPointerException;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * This class provides static methods for getting information of a node
 * according to XPath data model.
 */
public class XPathNodeUtility {
    /**
     * Empty string.
     */
    private static final String STR_EMPTY = "";

    /**
     * Get the parent XPath node of a raw node represented by the rawNode
     * parameter. Return null if the given node is a document node.
     *
     * @param rawNode The specified raw node.
     *
     * @return The XPath parent node of a given raw node.
     * @exception XPointerException
     */
    public static final Node getXPathParentNode(Node rawNode) throws XPointerException {
        // Entity references are transparent here, so the parent of a contained node is the nearest
        // element or document above any enclosing references. A parent of any other type is
        // rejected.
        if (null == rawNode) return null;

        Node parentNode = null;
        switch (rawNode.getNodeType()) {
            case Node.ELEMENT_NODE:
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
            case Node.PROCESSING_INSTRUCTION_NODE:
            case Node.COMMENT_NODE:
                {
                    do {    // 'do' loop is used for handling of entity reference node.
                        parentNode = rawNode.getParentNode();
                        if (null == parentNode) {   // if parent node is null, the child node is root.
                            return null;
                        }
                        switch (parentNode.getNodeType()) {
                            case Node.ELEMENT_NODE:
                            case Node.DOCUMENT_NODE:
                                return parentNode;
                            case Node.ENTITY_REFERENCE_NODE: {
                                // entity reference node: go on with its parent.
                                rawNode = parentNode;
                                break;
                            }
                            default: {
                                throw new XPointerException (XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
                            }
                        }
                    } while (true);
                }
            case Node.ATTRIBUTE_NODE:
                // A DOM Attr has no parent node; the XPath parent of an attribute is its owner
                // element.
                return ((Attr)rawNode).getOwnerElement();
            case 13:    // namespace node
                return ((NamespaceNode)rawNode).getOwnerElement();
            case Node.DOCUMENT_NODE:
                return null;
            default: {
                throw new XPointerException (XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
            }
        }
    }

    /**
     * Get the first XPath child node of a node. Return null if the given node
     * is not a document node or element node, or the given node has no child
     * node.
     *
     * @param rawNode The specified node
     *
     * @return The first XPath child node of the specified node,
     * @exception XPointerException
     */
    public static final Node getXPathFirstChild(Node rawNode) throws XPointerException {
        if (null == rawNode) return null;
        Node childDOMNode;

        switch (rawNode.getNodeType()) {
            case Node.ELEMENT_NODE:
            case Node.DOCUMENT_NODE:
                // Get first child node from a document node or element node
                // (document type nodes are skipped).
                childDOMNode = getXPathFirstChildSub(rawNode);
                break;
            // Attribute and namespace nodes have no XPath children, even though a DOM Attr may
            // hold text children.
            case Node.ATTRIBUTE_NODE:
            case 13:    // namespace node
                childDOMNode = null;
                break;
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
            case Node.PROCESSING_INSTRUCTION_NODE:
            case Node.COMMENT_NODE:
                // Text, CData section, processing instruction, and comment
                // nodes have no child, so return null.
                childDOMNode = null;
                break;
            default:
                throw new XPointerException (XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
        return childDOMNode;
    }

    /**
     * Get the first XPath child node of a node. The process is executed
     * recursively by checking and deffering those child whose type are
     * entity reference ones.
     * @param childDOMNode   the child node being processed.
     *
     * @return the first XPath child node.
     *
     */
    private static final Node getXPathFirstChildSub(Node childDOMNode) throws XPointerException {
        // Document type nodes are stepped over. An entity reference is searched depth first, so in
        // <a>&e;x</a> the first child comes from inside e when e is not empty. Any other child
        // type, such as an entity node, is rejected.
        childDOMNode = childDOMNode.getFirstChild();    // get first child.
        do {
            if (null == childDOMNode) {
                break;
            }
            switch (childDOMNode.getNodeType()) {
                case Node.ELEMENT_NODE:
                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                case Node.PROCESSING_INSTRUCTION_NODE:
                case Node.COMMENT_NODE:
                    // arrived at XPath child node.
                    return childDOMNode;
                case Node.ENTITY_REFERENCE_NODE: {
                    Node deeperNode = getXPathFirstChildSub(childDOMNode);
                    if (null != deeperNode) {
                        return deeperNode;
                    }
                    childDOMNode = childDOMNode.getNextSibling();
                    continue;   // entity reference node without XPath child is skipped.
                }
                case Node.DOCUMENT_TYPE_NODE:
                    childDOMNode = childDOMNode.getNextSibling();
                    continue;
                default:
                    break;
            }
            throw new XPointerException (XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        } while (true);
        return childDOMNode;
    }

    /**
     * Get the last XPath child node of a node. Return null if the given node
     * is not a document node or element node, or the given node has no child
     * node.
     *
     * @param rawNode The specified node
     *
     * @return The last XPath child node of the specified node,
     * @exception XPointerException
     */
    public static final Node getXPathLastChild(Node rawNode) throws XPointerException {
        if (null == rawNode) return null;

        Node childDOMNode;
        switch (rawNode.getNodeType()) {
            case Node.ATTRIBUTE_NODE:
            case 13:    // namespace node
                childDOMNode = null;
                break;
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
            case Node.PROCESSING_INSTRUCTION_NODE:
            case Node.COMMENT_NODE:
                childDOMNode = null;
                break;
            case Node.ELEMENT_NODE:
            case Node.DOCUMENT_NODE:
                // For a trailing run of text the first node of the run is returned, matching what
                // getXPathNextSibling yields for that run. With children <b/>, x, y the result is
                // x.
                childDOMNode = getLastNoEntityRefDescendant(rawNode);
                break;
            default:
                throw new XPointerException (XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
        return childDOMNode;
    }

    /**
     * Get the next XPath sibling node of a specified node.
     * A next XPath sibling node has the same XPath parent node
     * with the given node, and follows immediately the given node.
     *
     * @param rawNode the specified node.
     *
     * @return the next XPath sibling node of the given node. If
     * not found , return <code>null</code>
     * @exception XPointerException
     *
     * @see XPathNodeUtility#getXPathPreviousSibling
     */
    public static final Node getXPathNextSibling(Node rawNode) throws XPointerException {
        if (null == rawNode) {
            return null;
        }

        boolean unionText = false;  // marker of combinable text. Normally, not combined.

        switch (rawNode.getNodeType()) {
            case Node.ATTRIBUTE_NODE:
            case Node.DOCUMENT_NODE:
            case 13:    // namespace node
                return null;          // no sibling nodes for these nodes.

            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                // Falls through: text and CDATA differ from the next cases only in setting
                // unionText.
                unionText = true;
            case Node.ELEMENT_NODE:
            case Node.PROCESSING_INSTRUCTION_NODE:
            case Node.COMMENT_NODE:
                break;

            default:
                throw new XPointerException (XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
        return getXPathNextSiblingSub(rawNode, unionText);
    }

    /**
     * The inner implementation of getting next XPath sibling node of a specified node,
     * based on if text nodes are unionable or not.
     * A next XPath sibling node has the same XPath parent node
     * with the given node, and follows immediately the given node.
     *
     * @param rawNode the specified node.
     * @param unionText if text are unionable to result node or not.
     * @return the next XPath sibling node of the given node. If
     * not found , return <code>null</code>
     */
    private static final Node getXPathNextSiblingSub(Node rawNode, boolean unionText) throws XPointerException {
        // Scans following DOM siblings. When a level runs out inside an entity reference, it
        // carries on after that reference one level up. At an element or document boundary the
        // result is null.
        Node resultNode = null;
        Node innerNode = rawNode;     // the node whose siblings are checked.

        do {    // beginning of loop.
            // get next sibling of current node.
            Node siblingNode = innerNode.getNextSibling();
            while (null != siblingNode) {  // go through siblings.
                switch (siblingNode.getNodeType()) {
                    case Node.ENTITY_REFERENCE_NODE: {
                        Node descendedNode = getFirstNoEntityRefDescendant(siblingNode);
                        if (null != descendedNode) {
                            // Text inside the reference continues the group, so scanning moves
                            // into the reference past that text instead of returning it.
                            if (isTextNode(descendedNode) && unionText) {   // adjacent.
                                siblingNode = descendedNode;              // for updating last xpath text.
                                innerNode = siblingNode;
                            } else {
                                return descendedNode;       // text or ele node with not adjacent.
                            }
                        }
                        break;  // ignore entity references without children.
                    }
                    case Node.ELEMENT_NODE:
                    case Node.PROCESSING_INSTRUCTION_NODE:
                    case Node.COMMENT_NODE:
                        return siblingNode;
                    case Node.TEXT_NODE:
                    case Node.CDATA_SECTION_NODE:
                        // From text, a following text is in the same group and is skipped; from
                        // any other node it starts the next group and is returned. For children x,
                        // CDATA y, <b/>, the next sibling of x is <b/>.
                        if (unionText) {
                            // adjacent texts are combined to one node,
                            // so return the node following the text group.
                           siblingNode = getXPathNextSiblingSub(siblingNode, unionText);
                        }
                        return siblingNode;
                    case Node.DOCUMENT_TYPE_NODE:
                        break;  // ignore document type.
                    default:
                        throw new XPointerException (XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
                }
                siblingNode = siblingNode.getNextSibling();
            }

            innerNode = innerNode.getParentNode();
        } while (Node.ENTITY_REFERENCE_NODE == innerNode.getNodeType());

        return resultNode;
    }

    /**
     * Get the previous XPath sibling node of a specified node.
     * A previous XPath sibling node has the same XPath parent node
     * with the given node, and preceds immediately the given node.
     *
     * @param rawNode the specified node.
     *
     * @return the previous XPath sibling node of the given node. If
     * not found , return <code>null</code>
     * @exception XPointerException
     *
     * @see XPathNodeUtility#getXPathNextSibling
     */
    public static final Node getXPathPreviousSibling(Node rawNode) throws XPointerException {
        if (null == rawNode) {
            return null;
        }

        boolean unionText = false; // marker of combinable text. Normally, not combined.

        switch (rawNode.getNodeType()) {
            case Node.ATTRIBUTE_NODE:
            case Node.DOCUMENT_NODE:
            case 13:    // namespace node
                return null;          // no sibling nodes for these nodes.

            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                unionText = true;
            case Node.ELEMENT_NODE:
            case Node.PROCESSING_INSTRUCTION_NODE:
            case Node.COMMENT_NODE:
                break;

            default:
                throw new XPointerException (XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
        return getXPathPreviousSiblingSub(rawNode, unionText);
    }

    /**
     * The inner implementation of getting previous XPath sibling node of a specified node,
     * based on if text nodes are unionable or not.
     * A previous XPath sibling node has the same XPath parent node
     * with the given node, and precedes immediately the given node.
     *
     * @param rawNode the specified node.
     * @param unionText if text are unionable or not.
     * @return the previous XPath sibling node of the given node. If
     * not found , return <code>null</code>
     */
    private static final Node getXPathPreviousSiblingSub(Node rawNode, boolean unionText) throws XPointerException {
        // previousText holds the earliest text of the run passed so far. From a text start, that
        // run is the start node's own group and is stepped over; from any other start it is the
        // previous group, and its first node is returned. For children <b/>, x, y, <c/>: before
        // <c/> comes x, and before y comes <b/>.
        Node innerNode = rawNode;     // the node whose siblings are checked.
        Node previousText = null;

        do {                            // beginning of loop.
            Node siblingNode = innerNode.getPreviousSibling();    // get previous sibling of current node.

            while (null != siblingNode) {   // go through siblings.
                switch (siblingNode.getNodeType()) {
                    case Node.ELEMENT_NODE:
                    case Node.PROCESSING_INSTRUCTION_NODE:
                    case Node.COMMENT_NODE: {
                        // Every branch of this case returns, so control never falls into the text
                        // case below.
                        if (null == previousText)   // no text encountered, then return current node.
                        {
                            return siblingNode;
                        }
                        if (null != previousText) { // text encountered.
                            if (unionText) {
                                return siblingNode;
                            } else {
                                return previousText;
                            }
                        }
                    }
                    case Node.TEXT_NODE:
                    case Node.CDATA_SECTION_NODE:
                        previousText = siblingNode;  // register as a candidate for text child of ele after ref.
                        break;
                    case Node.ENTITY_REFERENCE_NODE: {
                        // An entity reference ending in text extends the current run; one ending
                        // in another node type yields that node, or from a non-text start the run
                        // passed before it.
                        Node descendedNode = getLastNoEntityRefDescendant(siblingNode);
                        if (null != descendedNode) {
                            if (isTextNode(descendedNode)) {
                                previousText = descendedNode;
                            } else {

                                return (null == previousText || unionText) ? descendedNode : previousText;
                            }

                        }
                        break;  // ignore entity references without children.
                    }
                    case Node.DOCUMENT_TYPE_NODE:
                        break;  // ignore document type.
                    default:
                        throw new XPointerException (XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
                }
                siblingNode = siblingNode.getPreviousSibling();
            }

            innerNode = innerNode.getParentNode();
        } while (Node.ENTITY_REFERENCE_NODE == innerNode.getNodeType());

        // From a text start, a run reaching the first child is the start node's own group, so
        // there is no previous sibling.
        if (null != previousText && isTextNode(previousText)) {
            if (unionText) {
                return null;
            }
        }
        return previousText;
    }

    /**
     * Get next text node in the same text group of the given text node.
     * A group of text nodes is a list of sibling nodes which combine to one.
     * This method is only valid for TEXT nodes or CDATA sections.
     *
     * @param rawNode a given text node.
     *
     * @return next text node in the same text group.
     * @exception XPointerException
     *
     */
    public static final Node getXPathNextTextInGroup(Node rawNode) throws XPointerException {
        // Returns the next text of the same group. It returns null once an element, processing
        // instruction, comment or the end of the enclosing element ends the group. An entity
        // reference whose first leaf is text carries the group into it. For
        // <a>ab<![CDATA[cd]]>ef<b/></a>, calls starting from ab give the CDATA node, then ef, then
        // null.
        if (! isTextNode(rawNode)) {
            return null;
        }
        Node resultNode = null; // initialize resultNode to be null.
        Node innerNode = rawNode;   // the node whose siblings are checked.

        do {
            Node siblingNode = innerNode.getNextSibling(); // get next sibling
            while (null != siblingNode) {   // go through siblings to check grouping status.
                switch (siblingNode.getNodeType()) {
                    case Node.ELEMENT_NODE:
                    case Node.PROCESSING_INSTRUCTION_NODE:
                    case Node.COMMENT_NODE:
                        return resultNode;
                    case Node.TEXT_NODE:
                    case Node.CDATA_SECTION_NODE:
                        return siblingNode;
                    case Node.ENTITY_REFERENCE_NODE: {
                        Node descendedNode = getFirstNoEntityRefDescendant(siblingNode);
                        if (isTextNode(descendedNode)) {
                            return descendedNode;
                        }
                        if (null != descendedNode) {
                            return resultNode;
                        }
                        break;
                    }
                    default:
                        throw new XPointerException (XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
                }
                siblingNode = siblingNode.getNextSibling();
            }
            // the group maybe across different parents.
            // because the node may contain entity references.
            innerNode = innerNode.getParentNode();
        } while (Node.ENTITY_REFERENCE_NODE == innerNode.getNodeType());

        return resultNode;
    }

    /**
     * Check if a node is text or cdata section node.
     * @param node
     * @return <code>true<code> is it is, <code>false<code> if it is not or null.
     */
    public static final boolean isTextNode(Node node) {
        if (null != node) {
            short type = node.getNodeType();
            return (Node.TEXT_NODE == type || Node.CDATA_SECTION_NODE == type);
        }
        return false;
    }

    /**
     * Get string value of the given node. These loops can handle
     * new entity ref scheme.
     *
     * @param rawNode the given node.
     * @param buffer buffer for storing the return string of node value.
     *                  Note that, this buffer is initialized before
     *                  using.
     * @return the buffer containing string value from
     *          the given node in document order.
     * @exception XPointerException
     */
    public static final StringBuffer getXPathStringValue(Node rawNode, StringBuffer buffer) throws XPointerException {
        // A null buffer gets a new one, and the caller must then use the returned buffer. A given
        // buffer is cleared first, so its earlier contents are lost. Element and document values
        // join all descendant text in document order, leaving out comments and processing
        // instructions. A text node yields its group from itself onward, so the example under
        // getXPathNextTextInGroup gives abcdef. Entity reference nodes reach the default case and
        // are rejected.
        if (null == rawNode)     // unapplicable node is used.
        {
            throw new XPointerException (XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }

        if (null == buffer) {
            buffer = new StringBuffer(1024);
        } else {
            buffer.setLength(0);     // reset buffer length to 0.

        }

        switch (rawNode.getNodeType()) {
            case Node.ATTRIBUTE_NODE:
            case 13:    // namespace node
            case Node.PROCESSING_INSTRUCTION_NODE:
            case Node.COMMENT_NODE: {
                buffer.append(rawNode.getNodeValue());
                break;
            }
            case Node.ELEMENT_NODE:
            case Node.DOCUMENT_NODE: {
                // ok, go through children to get value.
                getDescendantTextValues(rawNode, null, buffer);
                break;
            }
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE: {

                // collect the values of the whole text group.
                for (Node innerNode = rawNode; null != innerNode; innerNode = getXPathNextTextInGroup(innerNode)) {

                        buffer.append(innerNode.getNodeValue());     // no stripping

                }
                break;
            }

            case Node.ENTITY_NODE:
            case Node.DOCUMENT_TYPE_NODE:
        default:
              throw new XPointerException (XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
        return buffer;
    }

    /**
     * Get the first leaf child node (ohter than entity reference node,
     * but not necessary TEXT, ELEMENT or other node) of an entity reference node.
     * @param childDOMNode entity reference node.
     *
     * @return the first leaf child other than entity reference node.
     */
    public static final Node getFirstNoEntityRefDescendant(final Node childDOMNode) {
        // recall: if an entity reference node has child, then the child
        // must be either (text | ele | ent ref) * .
        Node returnDOMNode = childDOMNode.getFirstChild();

        // Depth first, skipping empty entity references, so for &e1;&e2; with e1 empty the result
        // is the first leaf of e2. Null only when no leaf exists; the node passed in must not be
        // null.
        while (null != returnDOMNode) {
            if (! isEntityReference(returnDOMNode)) {
                return returnDOMNode;
            }

            // the node is entity reference.
            Node deeperDOMNode = getFirstNoEntityRefDescendant(returnDOMNode);
            if (null != deeperDOMNode) {
                return deeperDOMNode;
            }

            returnDOMNode = returnDOMNode.getNextSibling();
        }
        return null;
    }

    /**
     * Get the last leaf child node (ohter than entity reference node,
     * but not necessary TEXT, ELEMENT or other node) of an entity reference node.
     * @param childDOMNode entity reference node.
     *
     * @return the last leaf child other than entity reference node.
     */
    public static final Node getLastNoEntityRefDescendant(final Node childDOMNode) {
                // recall: if an entity reference node has child, then the child
        // must be either (text | ele | ent ref) * .
        boolean[] leadingText = new boolean[]{true};
        // A one-element array lets the recursion share and update a single flag, since a boolean
        // argument is passed by value.
        return getLastNoEntityRefDescendantSub(childDOMNode, leadingText);
    }

    /**
     * Traverse through text nodes of a node, if the stop node is found, stop further
     * searching. Return true if searching is broken by finding the stop node,
     * otherwise return false.
     *
     * @param curDOMNode a given current node for checking its descendants.
     * @param stopDOMNode a stop node that if encountered, stop checking.
     *
     * @param buffer the buffer storing the text.
     *
     * @return true if stop node is found, or false.
     * @exception XPointerException
     */
    static final boolean getDescendantTextValues(Node curDOMNode, Node stopDOMNode, StringBuffer buffer) throws XPointerException {
        // The stop check comes before any appending, so only text before the stop node is
        // collected, and true makes every caller level unwind at once.
        if (curDOMNode == stopDOMNode) {
            return true;
        }

        switch(curDOMNode.getNodeType()) {
            case Node.ELEMENT_NODE:
            case Node.DOCUMENT_NODE:
            {
                for (Node childDOMNode = getXPathFirstChild(curDOMNode); null != childDOMNode;
                                                            childDOMNode = getXPathNextSibling(childDOMNode)) {
                    if (getDescendantTextValues(childDOMNode, stopDOMNode, buffer)) {  // stop here.
                        return true;
                    }
                }
                break;
            }
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE: {
                // Each text group is appended here in full, and getXPathNextSibling then steps
                // past the group, so no text is appended twice.
                for (Node innerNode = curDOMNode; null != innerNode; innerNode = getXPathNextTextInGroup(innerNode)) {
                        buffer.append(innerNode.getNodeValue());  // text value is combined when collected.
                }
                break;
            }
            case Node.PROCESSING_INSTRUCTION_NODE:
            case Node.COMMENT_NODE:
                // these node types add nothing to the string value.
                break;
            default:
                throw new XPointerException (XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }

        return false;   // stop node is not found.
    }

    /**
     * Check if a node is an entity reference
     * @param curDOMNode
     * @return
     */
    private static final boolean isEntityReference(Node curDOMNode) {
        if (null != curDOMNode) {
            if (Node.ENTITY_REFERENCE_NODE == curDOMNode.getNodeType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The implementation of getting last leaf child other than entity reference
     * node.
     * @param childDOMNode the entity reference node for checking.
     * @param leadingText the flag of leading text node.
     * @return the last leaf child.
     */
    private static final Node getLastNoEntityRefDescendantSub(final Node childDOMNode, boolean[] leadingText) {
        // Walks children from the last backward. Each text overwrites returnDOMNode, so it ends on
        // the earliest text of the trailing run, and the first non-text met ends that run. For
        // children <b/>, x, y the result is x; for x, <b/> it is <b/>.
        Node returnDOMNode = null;

        Node innerNode = childDOMNode.getLastChild();
        while (null != innerNode) { // go through child nodes.
            Node deeperDOMNode = innerNode;
            if (isEntityReference(deeperDOMNode)) {
                deeperDOMNode = getLastNoEntityRefDescendantSub(innerNode, leadingText);
                if (null == deeperDOMNode) {  // has no children.
                    innerNode = innerNode.getPreviousSibling();
                    continue;   // go for other sibling to find leaf child.
                }

                // leadingText is false only after a non-text leaf was met inside this reference,
                // which bounds its text run there, so the run is complete. Otherwise the run may
                // go on into earlier siblings and is recorded below.
                if (isTextNode(deeperDOMNode)  && ! leadingText[0]) {
                    // text leaf found after a leaf child is encountered,
                    // then leaf text.
                    return deeperDOMNode;
                } // otherwise are some empty text nodes before them.

            }
            if (isTextNode(deeperDOMNode)) {
                returnDOMNode = deeperDOMNode;
            } else {    // this node is first non-void text, so not leading.
                leadingText[0] = false;
                if (null != returnDOMNode) {    // leading text node and non-leading text node is encountered, break.
                    return returnDOMNode;
                } else if (null != deeperDOMNode) { // there are other types than text, break
                    return deeperDOMNode;
                }
            }
            innerNode = innerNode.getPreviousSibling();
		}
        return returnDOMNode;
    }
}

package com.belnonex.xml.xbrl.xpointer.location.helper;

import com.belnonex.xml.xbrl.xpointer.expression.NamespaceNode;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Node-related API of XPath.
 *
 */
public class XPathNodeUtility {
    /**
     * Obtains parent XPath node of the specified node.
     * @param node context node.
     * @return parent node in the XPath node space.
     */
    public static final Node getXPathParentNode(Node node) throws
	XPointerException {
        if(null == node) return null;
        
        switch(node.getNodeType()){
        case Node.ELEMENT_NODE:
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
        case Node.PROCESSING_INSTRUCTION_NODE:
        case Node.COMMENT_NODE:
            // The parent is found by climbing through entity references to the nearest element or
            // document; any other parent type throws 8202.
            Node parent = node;
            do{
                parent = parent.getParentNode();
                switch(parent.getNodeType()){
                case Node.ELEMENT_NODE:
                case Node.DOCUMENT_NODE:
                    return parent;
                case Node.ENTITY_REFERENCE_NODE:
                    if(null == parent) return null;
                    continue;
                default:
                    throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
                }
            }while(true);
        case Node.DOCUMENT_NODE:
            return null;
        case Node.ATTRIBUTE_NODE:
            // An attribute's parent is its owner element, although the attribute is never listed
            // among that element's children.
            return ((Attr)node).getOwnerElement();
        case 13: // namespace node
            return ((NamespaceNode)node).getOwnerElement();
        default:
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
    }
    /**
     * Obtains the first child node of the specified node.<BR>
     * The text-node are grouped in this operation.
     * @param node context node.
     * @return the first child node that consists of the XPath node space.
     */
    public static final Node getXPathFirstChild(Node node) throws
	XPointerException {
        if(null == node) return null;
        
        // Only element and document nodes have XPath children; leaf node types give null, and any
        // other node type throws.
        switch(node.getNodeType()){
        case Node.ELEMENT_NODE:
        case Node.DOCUMENT_NODE:
            return getFirstChildNode(node);
        case Node.ATTRIBUTE_NODE:
        case 13: // namespace node
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
        case Node.PROCESSING_INSTRUCTION_NODE:
        case Node.COMMENT_NODE:
            return null;
        default:
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
    }
    /**
     * Obtains recursively the first child node of the specified node.<BR>
     * This is a subroutine of getXPathFirstChild(Node node), although you
     * shouldn't call this method directly.
     * @param node context node.
     * @return The first child node.
     */
    private static final Node getFirstChildNode(Node node) throws
	XPointerException {
        Node cur = null;
        Node child = null;
        
        // The first child that counts in XPath is returned; a document type node is skipped, and
        // an entity reference is searched for its first usable child.
        NodeList children = node.getChildNodes();
        
        for(int i=0, len=children.getLength(); i<len; i++){
            cur = children.item(i);
            
            switch(cur.getNodeType()){
            case Node.ELEMENT_NODE:
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
            case Node.PROCESSING_INSTRUCTION_NODE:
            case Node.COMMENT_NODE:
                return cur;
            case Node.ENTITY_REFERENCE_NODE:
                // An entity reference with no usable child is skipped, and the next sibling is
                // tried.
                child = getFirstChildNode(cur);
                if(null != child) return child;
                break;
            case Node.DOCUMENT_TYPE_NODE:
                break;
            default:
                throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
            }//switch
        }//for
        
        // When no child counts in XPath this is null.
        return null;
    }
    /**
     * Obtains the last child node of the specified node.<BR>
     * @param node context node.
     * @return the last child node that consists of the XPath node space.
     */
    public static final Node getXPathLastChild(Node node) throws
	XPointerException {
        if(null == node) return null;
        
        switch(node.getNodeType()){
        case Node.ELEMENT_NODE:
        case Node.DOCUMENT_NODE:
            // Trailing text is treated as one node and its first member is returned; children
            // <b/>, "x", "y" give "x".
            return getLastNoEntityRefDescendant(node);
        case Node.ATTRIBUTE_NODE:
        case 13: // namespace node
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
        case Node.PROCESSING_INSTRUCTION_NODE:
        case Node.COMMENT_NODE:
            return null;
        default:
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
    }
    /**
     * Obtains the next sibling node of the specified node, consistent with 
     * the XPath node tree.<BR> Nodes such as EntityReferenceNode, which are 
     * in the same level but not returned as a sibling in the XPath pattern,
     * shall be skipped.<BR> In case the specified node is a text node,
     * the following text nodes of the same group are skipped.
     * @param node context node.
     * @return the next sibling node that consists of the XPath node space.
     */
    public static final Node getXPathNextSibling(Node node) throws
	XPointerException {
        if(null == node) return null;
        
        boolean isTextNode = false;
        
        switch(node.getNodeType()){
        case Node.ELEMENT_NODE:
        case Node.PROCESSING_INSTRUCTION_NODE:
        case Node.COMMENT_NODE:
            break;
        case Node.ATTRIBUTE_NODE:
        case 13: // namespace node
        case Node.DOCUMENT_NODE:
            return null;
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
            // Starting from a text node, the rest of its text group is skipped, so the next
            // sibling is the first node after the whole run.
            isTextNode = true;
            break;
        default:
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
        return findNextSiblingNode(node, isTextNode);
    }
    /**
     * Obtain the next sibling node of the specified node.
     * @param node the context node.
     * @param childGroup indicates the child node is in the groups. True if the
     *        child is in the grouped.
     * @return the next sibling node.
     */
    private static final Node findNextSiblingNode(Node node, boolean childGroup)
	throws XPointerException {
        Node grandpa = node;
        Node sibling = null;
        // Siblings are scanned forward; when a sibling list ends, the search climbs only out of
        // entity-reference parents, because leaving an element would leave the sibling level.
        while(null != grandpa){
            sibling = grandpa.getNextSibling();
            
            while(null != sibling){
                switch(sibling.getNodeType()){
                case Node.ELEMENT_NODE:
                case Node.PROCESSING_INSTRUCTION_NODE:
                case Node.COMMENT_NODE:
                    return sibling;
                case Node.DOCUMENT_TYPE_NODE:
                    break;
                case Node.CDATA_SECTION_NODE:
                case Node.TEXT_NODE:
                    // With grouping, the rest of a text run is skipped; from "a" in "a", "b", <e/>
                    // the result is e. Without grouping the text node itself is returned.
                    return (childGroup) ?
                        findNextSiblingNode(sibling, childGroup) :
                        sibling;
                case Node.ENTITY_REFERENCE_NODE:
                    // An entity reference is entered and its first real descendant returned,
                    // unless that descendant is text continuing a group.
                    Node child = getFirstNoEntityRefDescendant(sibling);
                    if(null != child){
                        if(isTextNode(child) && childGroup){
                            sibling = child;
                            // Continuing a group through an entity reference moves the search
                            // inside the entity; grandpa becomes that text node so the climb
                            // later resumes after the entity reference.
                            grandpa = sibling;
                            break;
                        }else{
                            return child;
                        }
                    }
                    break;
                default:
                    throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
                }//switch
                sibling = sibling.getNextSibling();
            }//while
            grandpa = grandpa.getParentNode();
            if(Node.ENTITY_REFERENCE_NODE != grandpa.getNodeType()){
                break;
            }
        }//while(null != grandpa)
        
        return null;
    }
    /**
     * Obtains previous sibling node of the specified node, consistent with 
     * the XPath node tree.<BR>
     * @param node context node.
     * @return the previous sibling node that consists of the XPath node space.
     */
    public static final Node getXPathPreviousSibling(Node node) throws
	XPointerException {
        if(null == node) return null;
        
        boolean isTextNode = false;
        
        switch(node.getNodeType()){
        case Node.ELEMENT_NODE:
        case Node.PROCESSING_INSTRUCTION_NODE:
        case Node.COMMENT_NODE:
            break;
        case Node.ATTRIBUTE_NODE:
        case 13: // namespace node
        case Node.DOCUMENT_NODE:
            return null;
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
            isTextNode = true;
            break;
        default:
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
        return findPreviousSiblingNode(node, isTextNode);
    }
    /**
     * Obtain previous sibling node of the specified node.<BR>
     * This is a subroutine of getXPathPreviousSibling(Node node), although you
     * shouldn't call this method directly.
     * @param node context node.
     * @return the previous node that consists of the XPath node space.
     */
    private static final Node findPreviousSiblingNode(
        Node node, boolean childGroup) throws XPointerException {
        // Scanning backward, text nodes are remembered in prevSibling and end up holding the
        // earliest node of the run, which is the node that stands for its group.
        Node grandpa = node;
        Node sibling = null;
        Node prevSibling = null;
        while(null != grandpa){
            sibling = grandpa.getPreviousSibling();
            
            while(null != sibling){
                switch(sibling.getNodeType()){
                case Node.ELEMENT_NODE:
                case Node.PROCESSING_INSTRUCTION_NODE:
                case Node.COMMENT_NODE:
                    if(null == prevSibling){
                        return sibling;
                    }else if(null == prevSibling){
                        return prevSibling;
                    }else{
                        // With grouping, text just before a text start belongs to the same group,
                        // so the non-text node before it is returned; otherwise the run's first
                        // node is returned. For <e/>, "a", "b", <x/>: from x the result is "a",
                        // from "b" it is e.
                        return (childGroup) ? sibling : prevSibling;
                    }
                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                    prevSibling = sibling;
                    break;
                case Node.ENTITY_REFERENCE_NODE:
                    // An entity reference is read from its last real descendant; text extends the
                    // run, any other node is returned at once.
                    Node child = getLastNoEntityRefDescendant(sibling);
                    if(null != child){
                        if(isTextNode(child)){
                            prevSibling = child;
                        }else{
                            return (null == prevSibling || childGroup) ?
                                child : prevSibling;
                        }
                    }
                    break;
                case Node.DOCUMENT_TYPE_NODE:
                    break;
                default:
                    throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
                }//switch
                sibling = sibling.getPreviousSibling();
            }//while
            grandpa = grandpa.getParentNode();
            if(Node.ENTITY_REFERENCE_NODE != grandpa.getNodeType()){
                break;
            }
        }//while(null != grandpa)
        
        // If the scan runs out, a text start whose group reaches the beginning has no previous
        // sibling; a non-text start gets the run's first node, or null.
        if(null == prevSibling || 
           !isTextNode(prevSibling)  ||
           !childGroup){
            return prevSibling;
        }else{
            return null;
        }
    }
    /**
     * Obtains the next text descendant-node of the specified node.
     * This method returns null when the specified node is not belong to 
     * a group of text.
     * @param node context node.
     * @return the nextone when the specified node contains a group of text,
     *         otherwise return null.
     */
    public static final Node getXPathNextTextInGroup(Node node) throws
	XPointerException {
        // Non-text input always returns null. The scan looks through entity references, and an
        // element, processing instruction or comment ends the group.
        if(!isTextNode(node)) return null;
        
        Node surface = node;
        Node sibling = null;
        while(null != surface){
            sibling = surface.getNextSibling();
            
            while(null != sibling){
                switch(sibling.getNodeType()){
                case Node.ELEMENT_NODE:
                case Node.PROCESSING_INSTRUCTION_NODE:
                case Node.COMMENT_NODE:
                    return null;
                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                    return sibling;
                case Node.ENTITY_REFERENCE_NODE:
                    Node txtNd = getFirstNoEntityRefDescendant(sibling);
                    if(isTextNode(txtNd)){
                        return txtNd;
                    }else if(null != txtNd){
                        return null;
                    }else{
                        // Text-Group or separator
                        sibling = sibling.getNextSibling();
                        continue;
                    }
                default:
                    throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
                }
            }
            surface = surface.getParentNode();
            // The search climbs out of an entity reference to its following siblings, but stops at
            // any other parent, which ends the group.
            if(Node.ENTITY_REFERENCE_NODE != surface.getNodeType()){
                break;
            }
        }
        return null;
    }
    /**
     * Determines whether the specified node is a text node.
     * @param node context node.
     * @return true if the specified node is a text node.
     */
    public static final boolean isTextNode(Node node){
        if(null != node){
            short type = node.getNodeType();
            if(Node.TEXT_NODE == type || Node.CDATA_SECTION_NODE == type){
                return true;
            }
        }
        return false;
    }
    /**
     * Obtains the string-value of the specified node.
     * @param node context node.
     * @param buf the buffer which stores the string-value.
     * @return the String-Value of the specified node.
     */
    public static final StringBuffer getXPathStringValue(Node node,
							StringBuffer buf)
	throws XPointerException {
        
        // A null node throws; a given buffer is cleared first, so callers reusing one buffer see
        // only the latest value. With a null buffer, only the returned buffer holds the result.
        if(null == node) throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        
        Node cur;
        if(null == buf){ 
            buf = new StringBuffer(1024);
        }else{
            buf.setLength(0);
        }
    
        switch(node.getNodeType()){
        case Node.ELEMENT_NODE:
        case Node.DOCUMENT_NODE:
            // Elements and documents concatenate the text of all descendants in document order;
            // <a>x<!--c-->y<b>z</b></a> gives "xyz".
            appendStringValueUntil(node, null, buf);
            break;
        case Node.ATTRIBUTE_NODE:
        case 13: // namespace node
        case Node.PROCESSING_INSTRUCTION_NODE:
        case Node.COMMENT_NODE:
            buf.append(node.getNodeValue());
            break;
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
            // The group is read from this node onward, so starting in the middle of a group gives
            // only the remainder.
            cur = node;
            while(null != cur){
                buf.append(cur.getNodeValue());
                cur = getXPathNextTextInGroup(cur);
            }
            break;
        default:
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
        return buf;
    }
    /**
     * Obtains first node which is not EntityReferenceNode from the
     * descendant of the specified node.
     * @param node context node.
     * @return the real node.
     */
    public static final Node getFirstNoEntityRefDescendant(Node node){
        // The search is depth-first; entity references with no usable content are passed over, and
        // null means none was found.
        Node cur = node.getFirstChild();
        Node child = null;
        while(null != cur){
            if(isEntityReference(cur)){
                child = getFirstNoEntityRefDescendant(cur);
                if(null != child){
                    return child;
                }
            }else{
                return cur;
            }
            cur = cur.getNextSibling();
        }
        return null;
    }
    /**
     * Obtains last node which is not EntityReferenceNode from the
     * descendant of the specified node.
     * @param node context node.
     * @return the real node.
     */
    public static final Node getLastNoEntityRefDescendant(Node node){
        // The single-element array is a mutable flag shared by the recursive calls, because a
        // boolean argument would be copied on each call.
        boolean[] isFirst = new boolean [1];
        isFirst[0] = true;
        return findLastChildRecursive(node, isFirst);
    }
    /**
     * Appends the string-value from the specified node 'suceedent' until
     * the node 'terminate' is reached.
     * @param suceedent context node.
     * @param terminate terminate node.
     * @param buf buffer of the string-value.
     * @return true if the terminate node was reached; false otherwise.
     */
    static final boolean appendStringValueUntil(Node suceedent,
						Node terminate,
						StringBuffer buf)
	throws XPointerException {
        // Reaching terminate, compared by identity, stops the whole walk and returns true; text
        // already appended stays in buf. A null terminate walks the full subtree.
        if(suceedent == terminate) return true;
        
        Node cur;
        
        switch(suceedent.getNodeType()){
        case Node.ELEMENT_NODE:
        case Node.DOCUMENT_NODE:
            cur = getXPathFirstChild(suceedent);
            while(null != cur){
                if(true == appendStringValueUntil(cur, terminate, buf)){
                    return true;
                }
                cur = getXPathNextSibling(cur);
            }
            break;
        case Node.PROCESSING_INSTRUCTION_NODE:
        // Processing instructions and comments add nothing to an ancestor's string-value.
        case Node.COMMENT_NODE:
            break;
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
            cur = suceedent;
            while(null != cur){
                buf.append(cur.getNodeValue());
                cur = getXPathNextTextInGroup(cur);
            }
            break;
        default:
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
        return false;
    }
    /**
     * Searches descendant-node for the last node under the specified node.
     * This operation doesn't return EntityReferenceNode, and lists text-nodes
     * of a group as a single node.
     * This method is used by getLastNoEntityRefDescendant(Node).
     * @param startNode current node.
     * @param isFirstCall boolean flag.
     * @return the last node.
     */
    private static final Node findLastChildRecursive(Node startNode,
						     boolean[] isFirstCall) {
        
        Node cur2 = null;
        Node txtSurface = null;
        // Children are scanned from the last one backward; a trailing text run is remembered in
        // txtSurface and returned as its earliest member once a non-text node or the start of the
        // list ends it.
        Node cur = startNode.getLastChild();
        
        while(null != cur){
            boolean isTxt = false;
            cur2 = cur;
            
            if(isEntityReference(cur2)){
                // Entity references are searched recursively, and an empty one is skipped; its
                // text is returned directly once isFirstCall[0] has been cleared.
                cur2 = findLastChildRecursive(cur, isFirstCall);
                if(null == cur2){ cur = cur.getPreviousSibling(); continue; }
                if(isTextNode(cur2) && !isFirstCall[0]) return  cur2; 
            }
            isTxt = isTextNode(cur2);
            if(isTxt){
                txtSurface = cur2;  // indicates this is text-node(S)
            }else{
                isFirstCall[0] = false;     // no text-node appears now   
                if(null != txtSurface){     // a group finished
                    return txtSurface;
                }
                if(null != cur2){
                    return cur2;
                }
            }
            cur = cur.getPreviousSibling();
        }
        // With no children this is null; with only text children it is the first text node.
        return txtSurface; 
    }
    /**
     * Determines whether the specified node is an EntityReferenceNode.
     * @param node context node.
     * @return true if the node is an EntityReferenceNode.
     */
    private static final boolean isEntityReference(Node node){
        if(null != node && 
           Node.ENTITY_REFERENCE_NODE == node.getNodeType()){ 
            return true; 
        }
        return false;
    }
}

/*
 * Base for taggings that mark a range of sibling XHTML nodes as an Inline XBRL element named by
 * getLocalName and getNamespaceURI. It applies the same construction checks as InlineXBRLMapping,
 * along with its package-level document, body, parent and sibling tests, and getElementInputFlag
 * chooses the node-type rule. checkValidSiblings fills xhtmlNodes, which getXHtmlNodes returns
 * afterwards.
 */
package com.belnonex.xml.xbrl.inlinexbrl.generator;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * InlineXBRLGeneratorがcontinuation要素にタグ付けする場合の基底クラスです。
 * ContinuationTaggingクラスを参照ください。
 */
public abstract class InlineXBRLTagging {
    private Node startNode;
    private Node endNode;
    /**
     * Null until a checkValidSiblings call reaches endNode from startNode.
     */
    private Node[] xhtmlNodes;


    protected InlineXBRLTagging(Node fromNode, Node toNode) {
        this.startNode = fromNode;
        this.endNode = toNode;

        // Called from the base constructor before subclass fields exist, so getElementInputFlag
        // must not read them. Null ends throw NullPointerException, and disallowed node types
        // throw IllegalArgumentException.
        checkInputNode(this.startNode, this.endNode);
    }

    /**
     * Local name and namespace URI of the element that the tagged range becomes.
     */
    public abstract String getLocalName();

    public abstract String getNamespaceURI();

    public Node getStartNode() {
        return this.startNode;
    }

    public Node getEndNode() {
        return this.endNode;
    }

    abstract boolean getElementInputFlag();

    /**
     * Returns the zero-based index of the document, matched by identity, that owns both ends;
     * returns -1 when the ends have different owners or that owner is absent from the array.
     */
    int getMappedDocumentIndex(Document[] targetDocuments) {
        Document startDocument = startNode.getOwnerDocument();
        Document endDocument = endNode != null ? endNode.getOwnerDocument() : startDocument;

        if(startDocument != endDocument) {
            return -1;
        }

        for(int i = 0, size = targetDocuments.length; i < size; i++) {
            if(targetDocuments[i] == startDocument) {
                return i;
            }
        }

        return -1;
    }

    boolean isValidXHTMLNodeInDocuments(Document[] targetDocuments) {
        return getMappedDocumentIndex(targetDocuments) >= 0;
    }

    boolean isValidXHTMLNodeInBodyElement() {
        if(!isValidXHTMLNodeInBodyElement(startNode)) {
            return false;
        }
        if(endNode == null) {
            return true;
        }

        return isValidXHTMLNodeInBodyElement(endNode);
    }

    /**
     * Climbs recursively from the node's parent and returns true at the first element whose
     * lowercased local name is body. A missing local name continues upward, and a null parent ends
     * with false.
     */
    boolean isValidXHTMLNodeInBodyElement(Node node) {
        Node parent = node.getParentNode();
        if(parent == null) {
            return false;
        }
        else{
            if(parent.getNodeType() == Node.ELEMENT_NODE) {
                String nodeName = ((Element)parent).getLocalName();
                if(nodeName != null && "body".equals(nodeName.toLowerCase())) {
                    return true;
                }
            }
        }

        return isValidXHTMLNodeInBodyElement(parent);
    }

    boolean hasSameParentXHtmlNode() {
        // 2 nodes, fromNode or toNode, have same parent node in XHTML structure tree.
        if(endNode == null) {
            return true;
        }
        else{
            Node startParentNode = startNode.getParentNode();
            Node endParentNode = endNode.getParentNode();
            // Fails when the start node has no parent, even if the end node has none either.
            if(startParentNode == null || startParentNode != endParentNode) {
                return false;
            }
        }

        return true;
    }

    /**
     * For ends A and C among siblings A, B, C, D, the walk stops at C and stores [A, B, C]; the
     * same node as both ends gives [A].
     */
    Node[]checkValidSiblings() {
        Node from = startNode;
        Node to = endNode;

        if(from == null || to == null) {
            return null;
        }

        ArrayList<Node> list = new ArrayList<Node>();
        list.add(from);
        boolean sibling = false;
        if(from == to) {
            sibling = true;
        }
        else{
            Node next = from;
            // If endNode precedes startNode or sits under another parent, the loop runs out of
            // siblings and sibling stays false.
            while((next = next.getNextSibling()) != null) {
                list.add(next);
                if(next == to) {
                    sibling = true;
                    break;
                }
            }
        }

        // Without a match xhtmlNodes is left as it was, so the return is null unless an earlier
        // call set it.
        if(sibling && list.size() > 0) {
            this.xhtmlNodes = list.toArray(new Node[0]);
        }

        return this.xhtmlNodes;
    }

    Node[]getXHtmlNodes() {
        return this.xhtmlNodes;
    }

    private void checkInputNode(Node fromNode, Node toNode) {
        boolean isElementInput = getElementInputFlag();

        if(fromNode == null) {
            throw new NullPointerException("Start node is null.");
        }
        if(toNode == null) {
            throw new NullPointerException("End node is null.");
        }

        if(isElementInput) { // Node must be Element Node or Text Node or CDATASection Node
            switch(fromNode.getNodeType()) {
            case Node.ELEMENT_NODE:
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                break;

            default:
                throw new IllegalArgumentException("Start node is Element node or Text node or CDATA section node allowed only.");
            }

            switch(toNode.getNodeType()) {
            case Node.ELEMENT_NODE:
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                break;

            default:
                throw new IllegalArgumentException("End node is Element node or Text node or CDATA section node allowed only.");
            }
        }
        else{ // Node must be Text Node or CDATASection Node
            switch(fromNode.getNodeType()) {
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                break;

            default:
                throw new IllegalArgumentException("Start node is Text node or CDATA section node allowed only.");
            }

            switch(toNode.getNodeType()) {
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                break;

            default:
                throw new IllegalArgumentException("End node is Text node or CDATA section node allowed only.");
            }
        }
    }
}

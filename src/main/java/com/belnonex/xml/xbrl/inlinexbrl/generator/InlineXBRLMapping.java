/*
 * Base for mappings that tie a range of sibling XHTML nodes to an Inline XBRL fact or footnote.
 * The constructor stores both ends and validates their node types, and the subclass's
 * getElementInputFlag decides whether element nodes are allowed. Package-level checks then let the
 * generator confirm that the nodes lie in one of the target documents, under a body element and
 * under one parent. checkValidSiblings collects the range into xhtmlNodes, which getXHtmlNodes
 * returns afterwards.
 */
package com.belnonex.xml.xbrl.inlinexbrl.generator;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * インラインXBRLマッピングを表現します。
 * InlineXBRLMappingは、XHTMLドキュメント中の開始ノードと終了ノードで指定されるノード範囲と、
 * non-fraction要素、non-numeric要素、footnote要素とのマッピングの基底クラスです。
 */
public abstract class InlineXBRLMapping {
    /**
     * Codes returned by getMappingType, one for each concrete mapping kind.
     */
    public static final int TYPE_NON_FRACTION = 1;
    public static final int TYPE_NON_NUMERIC = 2;
    public static final int TYPE_FOOTNOTE = 4;

    private Node startNode;
    private Node endNode;
    /**
     * Null until checkValidSiblings finds endNode among startNode's following siblings.
     */
    private Node[] xhtmlNodes;


    protected InlineXBRLMapping(Node fromNode, Node toNode) {
        this.startNode = fromNode;
        this.endNode = toNode;

        // Runs inside the base constructor before subclass fields are set, so getElementInputFlag
        // must return a value that does not depend on them.
        checkInputNode(this.startNode, this.endNode);
    }

    public abstract int getMappingType();

    public Node getStartNode() {
        return this.startNode;
    }

    public Node getEndNode() {
        return this.endNode;
    }

    /**
     * True lets element, text and CDATA nodes be range ends; false allows only text and CDATA
     * nodes.
     */
    abstract boolean getElementInputFlag();

    /**
     * Compares owner documents by identity and returns -1 if the ends belong to different
     * documents or the shared document is not in the array; otherwise it returns that document's
     * zero-based position.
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
     * Walks up the ancestors recursively and matches the local name body without regard to case.
     * An ancestor with a null local name is passed over, and reaching a node with no parent yields
     * false.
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
            // A null start parent fails even when both parents are null, so detached nodes never
            // count as siblings.
            if(startParentNode == null || startParentNode != endParentNode) {
                return false;
            }
        }

        return true;
    }

    /**
     * Collects startNode and each following sibling up to endNode. With siblings A, B, C and ends
     * A and C it stores and returns [A, B, C]; with one node as both ends it returns [A].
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
            while((next = next.getNextSibling()) != null) {
                list.add(next);
                if(next == to) {
                    sibling = true;
                    break;
                }
            }
        }

        // If endNode is never reached, the field keeps its earlier value, which is null unless a
        // prior call succeeded.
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

package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;

/**
 * A node that holds child nodes: the document node or an element.
 */
abstract class SaxParentNode extends SaxNode {
    /**
     * The namespace declarations in scope; the children share it.
     */
    NamespacePrefixMap m_namespacePrefixMap;
    /**
     * The system id of the document this node was read from.
     */
    String systemId = null;
    /**
     * The typed value of this node, filled by the XDMBuilder as text is read.
     */
    SaxValueList valueList = null;
    private SaxNode firstChild = null;
    private SaxNode lastChild = null;

    /**
     * For the document node, which has no parent.
     */
    SaxParentNode(int index, NamespacePrefixMap namespacePrefixMap) {
        super(index, null);
        this.m_namespacePrefixMap = namespacePrefixMap;
    }

    SaxParentNode(int index, int startLine, int startColumn, SaxParentNode parent,
            NamespacePrefixMap namespacePrefixMap) {
        super(index, startLine, startColumn, parent);
        this.m_namespacePrefixMap = namespacePrefixMap;
    }

    /**
     * Called by the constructor of each child, in document order.
     */
    void appendChild(SaxNode child) {
        if (lastChild == null) {
            firstChild = child;
        } else {
            lastChild.nextSibling = child;
        }
        lastChild = child;
    }

    public NamespacePrefixMap getNamespacePrefixMap() {
        return m_namespacePrefixMap;
    }

    public SafeItemIterator getChildren() {
        return new SaxChildIterator(firstChild);
    }

    public Node getFirstChild() {
        return firstChild;
    }

    public boolean hasElementChild() {
        for (SaxNode child = firstChild; child != null; child = child.nextSibling) {
            if (child.getType() == 0) {     /* element */
                return true;
            }
        }
        return false;
    }

    /**
     * The text of the text node descendants, in document order.
     */
    public String getStringValue() {
        StringBuffer buffer = new StringBuffer();
        appendText(buffer);
        return buffer.toString();
    }

    private void appendText(StringBuffer buffer) {
        for (SaxNode child = firstChild; child != null; child = child.nextSibling) {
            switch (child.getType()) {
            case 0 :    /* element */
                ((SaxParentNode)child).appendText(buffer);
                break;
            case 1 :    /* text */
                buffer.append(child.getStringValue());
                break;
            }
        }
    }

    protected SaxValueList getTypedValues_int() {
        return valueList;
    }
}

/*
 * Implements the DOM document fragment as a parent node owned by a document, holding its children
 * in the inherited array with room for four.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 *
 * This class implements the DOM document fragment node.
 *
 */
class FiDocumentFragment
    extends FiParentNode
    implements DocumentFragment {

    protected FiDocumentFragment(FiDocument pdocOwner) {
        m_pdocumentOwner = pdocOwner;
        m_pNodeList = new FiNode[4];
    } // constructor(FiDocument)

    public String getNodeName() {
        return "#document-fragment";
    }

    public String getNodeValue() {
        return null;
    }

    /**
     * A deep clone appends a deep clone of each child, and a shallow one stays empty; either way
     * the copy keeps this fragment's owner.
     */
    public Node cloneNode(boolean isDeep) {
        FiParentNode cloneNode = new FiDocumentFragment(m_pdocumentOwner);
        if (true == isDeep)
        {
            int endFor = m_nNextIndex;
            for (int i = 0; i < endFor; ++i)
                cloneNode.AddNode((FiNode) m_pNodeList[i].cloneNode(true));
        }
        return cloneNode;
    } // cloneNode(boolean):Node

    public short getNodeType() {
        return DOCUMENT_FRAGMENT_NODE;
    }

}

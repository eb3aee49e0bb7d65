/*
 * Models an entity reference whose children hold its replacement content, either text nodes or
 * nested references. getNormalizeContent flattens that content into one string by walking the
 * children in order and recursing into nested references.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;

class FiEntityReference extends FiParentNode
                                        implements EntityReference {
    private String   m_ustrNodeName;

    protected FiEntityReference(FiDocument pdocumentOwner, String  ustrNodeName) {
        m_pdocumentOwner = pdocumentOwner;
        m_ustrNodeName = ustrNodeName;
        m_pNodeList = new FiNode[4];
    }

    /**
     * Takes the passed array as the child list instead of allocating a new four-slot one.
     */
    protected FiEntityReference(FiDocument pdocumentOwner, String  ustrNodeName,
                                FiNode[] pNodeList) {
        m_pdocumentOwner = pdocumentOwner;
        m_ustrNodeName = ustrNodeName;
        m_pNodeList = pNodeList;
    }

    public String getNodeName() {
        return m_ustrNodeName;
    }

    protected final void setNodeName(String ustrNodeName) {
        m_ustrNodeName = ustrNodeName;
    }

    /**
     * Joins child values in order, treating every non-text child as a FiEntityReference and
     * expanding it recursively; children text "a", a reference holding text "b", and text "c" give
     * "abc". No children gives the empty string.
     */
    protected final String  getNormalizeContent() {
        String  dstrValue;

        // If this node has no children, return an empty string.
        if (m_nNextIndex <= 0) return "";

        // Get the value of the first child.
        FiNode pNode = m_pNodeList[0];
        if (pNode.getNodeType() == Node.TEXT_NODE) {
            dstrValue = pNode.getNodeValue();
        }
        else {
            dstrValue = ((FiEntityReference)pNode).getNormalizeContent();
        }

        // Get the value of second and following children if they exist.
        if (m_nNextIndex == 1) return dstrValue;
        for (int nIndex = 1; nIndex < m_nNextIndex; nIndex ++) {
            pNode = m_pNodeList[nIndex];
            if (pNode.getNodeType() == Node.TEXT_NODE) {
                dstrValue += pNode.getNodeValue();
            }
            else {
                dstrValue += ((FiEntityReference)pNode).getNormalizeContent();
            }
        }

        return dstrValue;
    }

    public Node cloneNode(boolean deep)    {
        FiEntityReference fientityreferenceNew = new FiEntityReference(m_pdocumentOwner, m_ustrNodeName);
        // The clone is marked read-only here, because the constructor leaves the flag unset.
        fientityreferenceNew.m_bReadOnly = true;
        if (true == deep) {
            m_pdocumentOwner.copyChildNodes(fientityreferenceNew, this, false, true);
        }
        return fientityreferenceNew;
    }

    public short  getNodeType()    {
        return Node.ENTITY_REFERENCE_NODE;
    }

}

/*
 * Holds an element's attributes in the inherited array and supports lookup, replacement and
 * removal, either by DOM Level 1 name or by namespace URI and local name. Both set methods go
 * through setNamedItemCom, which validates the node and then either replaces the attribute with
 * the same name in place or appends it, keeping each attribute's parent link in step with its
 * membership. Removal moves the last entry into the freed slot, so attribute order is not stable
 * across removals.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class FiNamedNodeMap extends FiNodeList
                                    implements NamedNodeMap
{
    /**
     * The element that owns this map; each attribute added to it gets this as its parent.
     */
    protected FiParentNode  m_pnodeParent;
    protected FiDocument    m_pdocumentOwner;
    protected boolean       m_bReadOnly;

    protected FiNamedNodeMap()
    {
        super();
    }

    protected FiNamedNodeMap(int nLen)
    {
        super(nLen);
    }

    /**
     * When the array is full it grows to (count + 1) * 2 slots, so four entries become ten; the
     * new attribute's parent link is then set to pParent.
     */
    protected void AddNode(FiNode pNode, FiParentNode pParent)
    {
        if (m_nNextIndex >= m_pNodeList.length) {
            this.ensureCapacity((m_nNextIndex +1) << 1);
        }
        m_pNodeList[m_nNextIndex++] = pNode;
        pNode.m_pnodeParent = pParent;
    }

    protected int indexOfNamedItem(String name)
    {
        for (int nIndex = 0; nIndex < m_nNextIndex ;nIndex ++){
            // Names are compared by reference, so a match needs the same String instance;
            // getNamedItem and removeNamedItem intern their argument before calling this.
            if (m_pNodeList[nIndex].getNodeName() == name){
                return nIndex;
            }
        }
        return -1;
    }

    /**
     * Every entry is cast to FiAttr. A null localName never matches; a null namespaceURI matches
     * only attributes with no namespace, and a non-null one skips attributes whose URI is the
     * NodeNS.m_DOM1nsURI instance itself.
     */
    protected int indexOfNamedItemNS(String namespaceURI, String localName)
    {
        if (localName == null) return -1;
        if (namespaceURI == null)
        {
            for (int nIndex = 0; nIndex < m_nNextIndex ;nIndex ++){
                FiAttr pAtr = (FiAttr)m_pNodeList[nIndex];
                if ((pAtr.m_dstrNamespaceURI == null)&&
                    (localName.equals(pAtr.getLocalName())))
                {
                    return nIndex;
                }
            }
        }
        else
        {
            for (int nIndex = 0; nIndex < m_nNextIndex ;nIndex ++){
                FiAttr pAtr = (FiAttr)m_pNodeList[nIndex];
                if ((pAtr.m_dstrNamespaceURI != NodeNS.m_DOM1nsURI)&&
                    (namespaceURI.equals(pAtr.m_dstrNamespaceURI))&&
                    (localName.equals(pAtr.getLocalName())))
                {
                    return nIndex;
                }
            }
        }
        return -1;
    }

    private Node setNamedItemCom(Node pNode, boolean bIsSameNS)
    {
        int     nIndex;
        FiAttr  pFiAttrReturn= null;

        // Checks run in this order: null returns null, then a read-only map, a node from another
        // document and a non-attribute node each throw.
        if (pNode == null) return null;
        if (m_bReadOnly) {
            throw new FiDOMException(FiDOMException.NO_MODIFICATION_ALLOWED_ERR);
        }
        if (m_pdocumentOwner != pNode.getOwnerDocument()) {
            throw new FiDOMException(FiDOMException.WRONG_DOCUMENT_ERR);
        }
        if (pNode.getNodeType() != Node.ATTRIBUTE_NODE) {
            throw new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR);
        }

        FiAttr fiattrParam = (FiAttr)pNode;
        // An attribute already in this element's map is left untouched and null is returned; one
        // owned by another element is refused.
        if (fiattrParam.m_pnodeParent != null) {  /* Is "pNode" already used? */
            if (fiattrParam.m_pnodeParent == m_pnodeParent) {  /* Doubly registers into the same element? */
                return null;
            }
            else {
                throw new FiDOMException(FiDOMException.INUSE_ATTRIBUTE_ERR);
            }
        }

        if (bIsSameNS == true) {
            nIndex = indexOfNamedItemNS(fiattrParam.m_dstrNamespaceURI,
                                            fiattrParam.getLocalName());
        }
        else {
            nIndex = indexOfNamedItem(fiattrParam.getNodeName());
        }
        // The old attribute is detached and marked specified, and the new one takes its slot, so
        // the position is kept.
        if (nIndex >= 0) {  /* Does the same name exist already? */
            pFiAttrReturn = ((FiAttr)m_pNodeList[nIndex]);
            pFiAttrReturn.m_pnodeParent = null;
            pFiAttrReturn.setSpecified(true);

            fiattrParam.m_pnodeParent = m_pnodeParent;
            m_pNodeList[nIndex] = fiattrParam;

            return pFiAttrReturn;
        }
        else {
            AddNode(fiattrParam, m_pnodeParent);
            return null;
        }
    }

//for DOM Level1 interface
    public Node getNamedItem(String name){
        if (name != null) {
            int nIndex = indexOfNamedItem(name.intern());
            if (nIndex >= 0) {
                return m_pNodeList[nIndex];
            }
        }
        return null;
    }

    public Node setNamedItem(Node pNode) throws DOMException {
        return setNamedItemCom(pNode, false);
    }

    public Node removeNamedItem(String name)
                    throws DOMException {
        if (m_bReadOnly) {
            throw new FiDOMException(FiDOMException.NO_MODIFICATION_ALLOWED_ERR);
        }
        int nIndex;
        if (name != null) {
            nIndex = indexOfNamedItem(name.intern());
            if (nIndex >= 0) {
                return removeNamedItemNoCheck(nIndex);
            }
        }
        throw new FiDOMException(FiDOMException.NOT_FOUND_ERR);
    }

    protected final FiAttr  removeNamedItemNoCheck(int nIndex) {
        FiAttr  fiattrOld = (FiAttr)m_pNodeList[nIndex];
        // Moves the last entry into the freed slot, so removing the first of a, b, c leaves c, b.
        if (--m_nNextIndex != nIndex) {
            m_pNodeList[nIndex] = m_pNodeList[m_nNextIndex];
        }

        //Check newly default attribute.
        m_pdocumentOwner.chkDefaultAttrValue((FiElement)(fiattrOld.m_pnodeParent), fiattrOld.getNodeName(), fiattrOld.m_dstrNamespaceURI);
        fiattrOld.m_pnodeParent = null;
        fiattrOld.setSpecified(true);
        return fiattrOld;
    }

// added methods for DOM Level 2
    public Node getNamedItemNS(String namespaceURI, String localName)
    {
        int     nIndex;

        nIndex = indexOfNamedItemNS(namespaceURI, localName);
        if (nIndex >= 0)    return m_pNodeList[nIndex];
        return null;
    }

    public Node setNamedItemNS(Node pNode)    throws DOMException
    {
        return setNamedItemCom(pNode, true);
    }

    public Node removeNamedItemNS(String namespaceURI, String localName) throws DOMException
    {
        int     nIndex;

        if (m_bReadOnly) {
            throw new FiDOMException(FiDOMException.NO_MODIFICATION_ALLOWED_ERR);
        }
        nIndex = indexOfNamedItemNS(namespaceURI, localName);
        if (nIndex >= 0) {
            return removeNamedItemNoCheck(nIndex);
        }
        throw new FiDOMException(FiDOMException.NOT_FOUND_ERR);
    }
}

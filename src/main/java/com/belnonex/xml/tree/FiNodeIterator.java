/*
 * Walks the subtree under a root node in document order, in both directions, as a DOM traversal
 * iterator. The position is a reference node plus a flag saying whether the iterator sits before
 * or after it; nextNode and previousNode step with getNextNode and getPreviousNode until
 * acceptNode approves a node, then move the reference there. OnRemoveNode shifts the reference off
 * a subtree that is about to be removed, and detach ends use of the iterator after notifying the
 * owner document.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;

public class FiNodeIterator
    implements NodeIterator
{
    /**
     * Set by detach; while it is set, nextNode and previousNode throw INVALID_STATE_ERR.
     */
    protected boolean           m_bDetachflag= true;
    protected FiNodeIterator    m_IteratorList;

    Node          m_referenceNode;
    FiNode        m_rootNode;
    int           m_nWhatToShow;
    NodeFilter    m_Filter;
    boolean       m_bExpandEntityReferences;
    /**
     * True when the iterator sits before m_referenceNode, so nextNode may return that node itself
     * and previousNode starts from the node before it.
     */
    boolean       m_bIteratorIsBeforeRefNode;

    public FiNodeIterator(
                Node referenceNode,
                int whatToShow,
                NodeFilter filter,
                boolean entityReferenceExpansion )
    {
        m_referenceNode   = referenceNode;
        m_rootNode        = (FiNode)referenceNode;
        m_nWhatToShow     = whatToShow;
        m_Filter          = filter;
        m_bExpandEntityReferences = entityReferenceExpansion;
        m_bIteratorIsBeforeRefNode= true;
        m_bDetachflag = false;
    }

    public Node getRoot()
    {
        return m_rootNode;
    }

    public int getWhatToShow()
    {
        return m_nWhatToShow;
    }

    public NodeFilter getFilter()
    {
        return m_Filter;
    }

    public boolean getExpandEntityReferences()
    {
        return m_bExpandEntityReferences;
    }

    public Node nextNode()
        throws DOMException
    {
        Node    pNodeReturn= null;
        Node    pNode= null;

        //Check this object is detached from tree.
        if (m_bDetachflag) {
            throw new FiDOMException(DOMException.INVALID_STATE_ERR);
        }

        // The flag starts out true, so the first nextNode can return the root itself if it is
        // accepted.
        if (m_bIteratorIsBeforeRefNode) {
            pNode= m_referenceNode;
        }
        else {
            pNode= getNextNode(m_referenceNode);
        }

        while (pNode != null) {
            if (acceptNode(pNode)) {
                m_referenceNode= pNode;
                pNodeReturn= pNode;
                m_bIteratorIsBeforeRefNode= false;
                break;
            }
            pNode= getNextNode(pNode);
        }
        return pNodeReturn;
    }

    public Node previousNode()
        throws DOMException
    {
        Node    pNodeReturn= null;
        Node    pNode;

        //Check this object is detached from tree.
        if (m_bDetachflag) {
            throw new FiDOMException(DOMException.INVALID_STATE_ERR);
        }

        // After a nextNode the reference has already been returned, so previousNode starts on it
        // and may return it again.
        if (! m_bIteratorIsBeforeRefNode) {
            pNode= m_referenceNode;
        }
        else {
            pNode= getPreviousNode(m_referenceNode);
        }

        while (pNode != null) {
            if (acceptNode(pNode)) {
                m_referenceNode= pNode;
                pNodeReturn= pNode;
                m_bIteratorIsBeforeRefNode= true;
                break;
            }
            pNode= getPreviousNode(pNode);
        }
        return pNodeReturn;
    }

    public void detach()
    {
        // The reference is cleared before the owner document is told to drop this iterator.
        m_referenceNode= null;
        sendRemoveNodeIteratorEvent();
        m_bDetachflag= true;
    }

    /**
     * Pre-order step: the first child, unless this is an entity reference and expansion is off;
     * otherwise the nearest next sibling of this node or of an ancestor, stopping at the root so
     * nodes outside its subtree are never reached.
     */
    protected Node getNextNode(Node pNode)
    {
        Node    pNodeNext;
        Node    pNodeReturn;

        //Search into child node.
        if ((m_bExpandEntityReferences) ||
            (pNode.getNodeType() != FiNode.ENTITY_REFERENCE_NODE))
        {
            pNodeNext= pNode.getFirstChild();
            if (pNodeNext != null) {
                return pNodeNext;
            }
        }

        //Is this request root node?
        if (pNode == m_rootNode) {
            return null;
        }

        //Has this node Sibling Node?
        pNodeNext= pNode;
        do
        {
            if ((pNodeReturn= pNodeNext.getNextSibling()) != null) {
                return pNodeReturn;
            }
            pNodeNext= pNodeNext.getParentNode();
        } while (pNodeNext != m_rootNode);
        return null;
    }

    /**
     * Reverse pre-order step: the previous sibling's deepest last descendant, without entering
     * entity references when expansion is off, or the parent when there is no previous sibling.
     */
    protected Node getPreviousNode(Node pNode)
    {
        Node    pNodeBack;

        //Is this request root node?
        if (pNode == m_rootNode) {
            return null;
        }

        //Check previous Sibling Node.
        pNodeBack= pNode.getPreviousSibling();
        if (pNodeBack == null) {
            return pNode.getParentNode();
        }
        else {
            Node    pNodeChild;

            pNodeChild= pNodeBack;
            while (! (((m_bExpandEntityReferences == false) &&
                       (pNodeBack.getNodeType() == FiNode.ENTITY_REFERENCE_NODE)) ||
                      ((pNodeChild= pNodeBack.getLastChild()) == null)))
            {
                pNodeBack= pNodeChild;
            }
            return pNodeBack;
        }
    }

    protected boolean acceptNode(Node pNode)
    {
        short   nNodeType;
        short   nFilterReturn;

        //Check WhatToShow in reference filter.
        nNodeType= pNode.getNodeType();
        // whatToShow uses bit number nodeType minus one: an element, type 1, needs bit 0x1, and a
        // text node, type 3, needs bit 0x4.
        if ((m_nWhatToShow & (1 << (nNodeType -1))) == 0) {
            return false;
        }

        //Check the object pNode is accept or reject.
        if (m_Filter == null) return true;
        nFilterReturn= m_Filter.acceptNode(pNode);
        // Only FILTER_ACCEPT counts; FILTER_SKIP and FILTER_REJECT both hide the node, but the
        // walk still enters its children because getNextNode does not consult the filter.
        if (nFilterReturn == NodeFilter.FILTER_ACCEPT) {
            return true;
        }
        else  {
            return false;
        }
    }

    /**
     * Reads pNode's parent and siblings, so it must run while pNode is still in the tree. Nothing
     * changes unless the reference node is pNode or lies inside it.
     */
    protected void OnRemoveNode(Node pNode)
    {
        Node    pNodeRefFind;
        Node    pNodeDel;
        Node    pNodeTmp;
        Node    pNodeNext;

        if (pNode == m_rootNode) {
            return;
        }
        pNodeRefFind= m_referenceNode;
        while ((pNodeRefFind != m_rootNode) && (pNodeRefFind != pNode)) {
            pNodeRefFind= pNodeRefFind.getParentNode();
        }
        if (pNodeRefFind == m_rootNode) {
            return;
        }


        //Calculate child node of EntityReference.
        if (! m_bIteratorIsBeforeRefNode) {
            // After-state: move back to the node preceding pNode; with expansion off, the
            // outermost entity reference above that node becomes the reference, because nodes
            // inside such references are not visited.
            m_referenceNode= getPreviousNode(pNode);
            pNodeDel= m_referenceNode;
            if (! m_bExpandEntityReferences) {
                pNodeTmp= pNodeDel.getParentNode();
                pNodeNext= m_rootNode.getParentNode();
                while (pNodeTmp != pNodeNext) {
                    if (pNodeTmp.getNodeType() == FiNode.ENTITY_REFERENCE_NODE) {
                        pNodeDel= pNodeTmp;
                    }
                    pNodeTmp= pNodeTmp.getParentNode();
                }
                m_referenceNode= pNodeDel;
            }
        }
        else {
            Node    pNodeBack;
            Node    pNodeChild;

            pNodeBack= pNode;
            pNodeChild= pNode.getLastChild();
            while (pNodeChild != null) {
                pNodeBack= pNodeChild;
                pNodeChild= pNodeBack.getLastChild();
            }
            // Before-state: the reference becomes the first node after pNode's whole subtree,
            // found from its deepest last descendant; if there is none, it falls back to the node
            // before pNode and switches to the after-state.
            pNodeNext= getNextNode(pNodeBack);
            if (pNodeNext != null){
                m_referenceNode= pNodeNext;
            } else {
                m_referenceNode= getPreviousNode(pNode);
                m_bIteratorIsBeforeRefNode= false;
            }
        }
    }

    protected void sendRemoveNodeIteratorEvent()
    {
        FiDocument  pDocument= m_rootNode.m_pdocumentOwner;

        pDocument.OnRemoveNodeIterator(this);
    }

}

/*
 * Walks the ring of references to one parameter entity through next-reference links, starting from
 * the node it is given.
 */
package com.belnonex.xml.parser.dtd;

/**
 * Iterator over the references of a parameter entity.
 **/

public class FiDtdPEIterator implements DtdNodeIterator {
    // ************** Constructor
    public FiDtdPEIterator() {
        m_pBase = null;
    }
    public FiDtdPEIterator(FiDtdNode node) {
        m_pBase = node;
    }

    // ************** member
    FiDtdNode m_pBase;

    // ************** interface method for NodeIterator

    public FiDtdNode nextNode() {
        FiDtdNode node =  m_pBase.m_pnodeNextRef;
        // The walk stops when the next link reaches the parent reference's m_pnodeRef, the start
        // of the ring, and m_pBase then stays on the last node.
        if (m_pBase.m_pnodeParentRef.m_pnodeRef == node) {
            return null; // End
        }
        return (m_pBase = node);
    }
    public FiDtdNode previousNode() {
        // Follows sibling links, not the reference ring.
        return (m_pBase = m_pBase.m_pnodePreviousSibling);
    }
    public boolean next() {
        FiDtdNode node =  m_pBase.m_pnodeNextRef;
        if (m_pBase.m_pnodeParentRef.m_pnodeRef == (FiDtdNodeParameterEntity)node) {
            return false; // End
        }
        
        m_pBase =  node;
        return true;
    }

}

package com.belnonex.xml.parser.dtd;

/*
 * Iterator of DTD declarations
 */
public class FiDtdDeclIterator implements DtdNodeIterator {
    /*
     * These members do state of iterator.
     * 	- m_pSubset points to the subset node.
     *  - m_pBase points to the node that becomes a base point of iterator in the DTD tree.
     *  NOTE : If m_pSubset or m_pBase has null value, iterator is finished.
     */
    private FiDtdTreeSubset m_pSubset;
    /**
     * A null base means iteration has not started, and the next call begins at the first
     * declaration.
     */
    private FiDtdNode m_pBase;
    
    /*
     * constructor disabled [dummy]
     */
    public FiDtdDeclIterator() {
        m_pSubset = null;
        m_pBase = null;
    }
    
    /*
     * constructor
     * 	DTD tree is valid
     */
    public FiDtdDeclIterator(FiDtdTree dtdtree){
        // Starts at the second child of the tree's first child. Both children must exist.
        m_pSubset = (FiDtdTreeSubset)(dtdtree.getFirstChildNode().getNextSiblingNode() );
        m_pBase = null;
    }
    
    /*
     * constructor
     * 	Base point for this iterator is valid
     */
    public FiDtdDeclIterator(FiDtdNodeDecl basedecl) {
        m_pBase = basedecl;
        if( m_pBase != null ){
            // Without a tree node the iterator starts out finished.
            FiDtdNode pTemp = basedecl.getTreeNode();
            if( pTemp != null ){
                // external subset node = 2th node of children links of DOCTYPE node
                m_pSubset = (FiDtdTreeSubset)(pTemp.getFirstChildNode().getNextSiblingNode());
            }else{
                m_pSubset = null;
            }
        }else{
            m_pSubset = null;
        }
    }
    
    /*
     * methods inherited from DtdNodeIterator
     */
    
    /*
     * nextNode() - Following the DOM
     * - returns the next node of specified declaration in the DTD tree.
     * - if the next node doesn't exist in the tree, it returns null.
     */
    public FiDtdNode nextNode(){
        FiDtdNode pRet = null;
        FiDtdNode pTemp = null;
        FiDtdTreeSubset pSubNext = null;
        
        // A subset that has been detached from its parent also ends iteration.
        FiDtdNode pSubParent = (m_pSubset != null) ? m_pSubset.getParentNode() : null;
        
        if( m_pSubset == null || pSubParent == null ){
            m_pSubset = null;
            return null;
        }
        
        // internal declarations next
        if( m_pBase == null ){
        	// begin point of iterating
        	// get first declaration in internal subset
            pRet = pSubParent.getFirstChildNode().getNextSiblingNode().getFirstIncludeDecl();
            // If the second subset has no included declaration, fall back to the first child of
            // the parent's first child.
            if( pRet == null ){
                // internal declarations next
                pRet = pSubParent.getFirstChildNode().getFirstChildNode();
            }
        }else{
            // subset kind 4 = internal subset
            if( m_pSubset.getSubsetKind() == 4 ){
                // internal next
                pRet = m_pBase.getNextSiblingNode();
            }else{
                // Outside kind 4 the base must be a declaration, and the step follows the include
                // chain rather than siblings.
                FiDtdNodeDecl pDecl = (FiDtdNodeDecl)m_pBase;
                pRet = pDecl.getNextIncludeDecl();
            }
        }
        
        if( pRet != null ){
            // Tracks the subset that owns the returned node, so the kind test on the next call
            // matches that node.
            pSubNext = pRet.getTreeSubsetNode();
            if( pSubNext == null ){
                m_pSubset = null;
                return null;
            }
            m_pBase = pRet;
            m_pSubset = pSubNext;
        }else{
            // Running past the end of a kind-4 subset finishes iteration.
            if( m_pSubset.getSubsetKind() == 4 ){
            	// there is no next node
                m_pSubset = null;
                return null;
            }
            
            // Past the last included declaration, continue with the first child of the parent's
            // first subset.
            FiDtdTreeSubset pSubFirst = null;
            FiDtdNode pRootExt = (m_pSubset.getParentNode());
            if( pRootExt != null ){
                pRootExt = (pRootExt.getFirstChildNode());
            }
            if( pRootExt == null ){
                m_pSubset = null;
                return null;
            }
            pSubFirst = (FiDtdTreeSubset)pRootExt;
            m_pSubset = pSubFirst;
            
            pTemp = m_pSubset.getFirstChildNode();
            if( pTemp != null ){
                pRet = pTemp;
                m_pBase = pTemp;
            }else{
                m_pSubset = null;
                return null;
            }
        }
        
        return pRet;
    }
    
    /*
     * previousNode() - Following the DOM
     * - returns the previous node of specified declaration in the DTD tree.
     * - if the previous node doesn't exist in the tree,  it returns null.
     */
    public FiDtdNode previousNode(){
        FiDtdNode pRet = null;
        
        FiDtdNode pSubParent = (m_pSubset != null) ? m_pSubset.getParentNode() : null;
        
        if( m_pSubset == null || pSubParent == null )
        {
            m_pSubset = null;
            return null;
        }
        
        // Before the first nextNode call there is nothing behind the iterator.
        if( m_pBase == null )
        {
            // begin point of iterating
            // return null(none)
            return null;
        }
        
        FiDtdNode pRootExt = (pSubParent.getFirstChildNode());
        FiDtdNode pSubPrev = null;
        
        // subset kind 4 = internal subset
        if( m_pSubset.getSubsetKind() == 4 ){
            // internal next
            pRet = m_pBase.getPreviousSiblingNode();
        }else{
            FiDtdNodeDecl pDecl = (FiDtdNodeDecl)m_pBase;
            pRet = pDecl.getPreviousIncludeDecl();
        }
        
        if( pRet != null ){
            pSubPrev = pRet.getTreeSubsetNode();
            // Stepping back from a non-internal subset into an internal one clears all state, so
            // the iterator is finished.
            if( m_pSubset.getSubsetKind() != 4 ){
                // next is internal
                if( ((FiDtdTreeSubset)pSubPrev).getSubsetKind() == 4 ){
                    m_pBase = null;
                    m_pSubset = null;
                    return null;
                }
            }
            m_pBase = pRet;
            return pRet;
        }
        
        if( m_pSubset.getSubsetKind() == 4 ){
            // From the start of the internal subset, walk back over the first subset's previous
            // siblings. The last included declaration of the first sibling that has one becomes
            // the base, and the walk stops at a kind-4 subset.
            FiDtdNode pSubFirst = (pRootExt.m_pnodePreviousSibling);
            
            while( ((FiDtdTreeSubset)pSubFirst).getSubsetKind() != 4 ){
                FiDtdNodeDecl pDecl = (pSubFirst.getLastIncludeDecl());
                if( pDecl != null ){
                    pRet = pDecl;
                    m_pBase = pRet;
                    m_pSubset = m_pBase.getTreeSubsetNode();
                    return pRet;
                }else{
                    pSubFirst = pSubFirst.m_pnodePreviousSibling;
                }
            }
            // Every path that reaches this point finishes iteration.
            m_pSubset = null;
            return null;
        }else{
            m_pSubset = null;
            return null;
        }
    }
}

package com.belnonex.xml.parser.dtd;

/**
 * Entry in a circular doubly linked list. A new entry links to itself, forming a list of one.
 */
public class FiDtdHashEntry{
    /* class members  */
    String m_strName;
    FiDtdHashEntry m_pParentEntry;
    FiDtdHashEntry m_pNextEntry;
    FiDtdHashEntry m_pPrevEntry;
    FiDtdNode m_pnodeRef;
    FiDtdNodeDecl m_pnodeDecl;
    
    /* Constructor    */
    protected FiDtdHashEntry(){
        /* class members */
        m_strName = null;
        m_pNextEntry = this;
        m_pPrevEntry = this;
        m_pParentEntry = null;
    }
    
    
    protected FiDtdHashEntry(String name){
        /* class members */
        m_strName = name;
        m_pNextEntry = this;
        m_pPrevEntry = this;
        m_pParentEntry = null;
    }
    
    /** <method> crossEntry ***/
    protected void crossEntry(FiDtdHashEntry entry){
        // Swaps the predecessors of this entry and the given entry. On two separate rings this
        // splices them into one. Within one ring it splits the ring, which is how remove detaches
        // this entry.
        FiDtdHashEntry entryPrevTemp = entry.m_pPrevEntry;
        //<1>
        entry.m_pPrevEntry.m_pNextEntry = this;
        entry.m_pPrevEntry = m_pPrevEntry;
        
        //<2>
        m_pPrevEntry.m_pNextEntry = entry;
        m_pPrevEntry = entryPrevTemp;
    }
    
    /*   delete this object from linked list */
    protected void      remove(){
        if(m_pParentEntry != null && m_pParentEntry == this){
            if(m_pNextEntry != this){
                m_pParentEntry = m_pNextEntry;
            }else{
                m_pParentEntry = null;
            }
        }
        m_pParentEntry = null;
        crossEntry(m_pNextEntry);
        
        if(m_pnodeRef != null){
            // Unlinks every node after the head until the head points to itself, then drops the
            // head.
            while(m_pnodeRef.m_pnodePreviousRef != m_pnodeRef){
                m_pnodeRef.m_pnodePreviousRef.unlinkAfterRefNode();
            }
            m_pnodeRef = null;
        }
        
        if(m_pnodeDecl != null){
            while(m_pnodeDecl.m_pnodePreviousRef != m_pnodeDecl){
                m_pnodeDecl.m_pnodePreviousRef.unlinkAfterRefNode();
            }
            m_pnodeDecl = null;
        }
    }
    /* Get first declaration Node   */
    public FiDtdNodeDecl   getFirstDecl(){
        return m_pnodeDecl;
    }
    
    /* Get first reference Node   */
    public FiDtdNode   getFirstRef(){
        return m_pnodeRef;
    }
    /* append Node to DTD tree   */
    
    protected FiDtdNode    appendNode(FiDtdNode node){
        /** 1.The way of connection the first node is a little different. **/
        /**   *Entry cannot have parentRef. **/
        if(m_pnodeRef == null){
            // The first node points back to this entry as its parent. Later nodes join the head's
            // ring.
            m_pnodeRef = node;
            // set my self the first parent for renew in the entry list
            node.m_pnodeParentRef = this;
        }
        /** 2.It's second node or later. **/
        else{
            m_pnodeRef.appendRef(node);
        }
        return node;
    }
    
    protected void setDecl(FiDtdNodeDecl nodeDecl){
        m_pnodeDecl = nodeDecl;
    }
    
    protected void copyEntry(FiDtdHashEntry entry){
        // Afterwards both entries share the same head nodes.
        m_pnodeRef = entry.m_pnodeRef;
        m_pnodeDecl = entry.m_pnodeDecl;
    }
    
    protected void clearEntry(){
        // Drops the heads without unlinking their rings, unlike remove.
        m_pnodeRef = null;
        m_pnodeDecl = null;
    }
}

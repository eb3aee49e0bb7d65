package com.belnonex.xml.parser.dtd;

/**
 * Reference node of a parameter entity or general entity (base class FiDtdNodeContainer).
 * 
 * <p>References to the same entity are linked to each other and to the
 * declaration through the parent reference node.
 **/
public class FiDtdNodeParameterEntity extends FiDtdNodeContainer {

    /****************************************************************************************************************/
    /********************************************* variable ***********************************/
    /****************************************************************************************************************/
    /**
     * Whether this reference lies inside a declaration.
     **/
    private boolean m_bInDecl;
    /**
     * Whether this references a general entity (otherwise a parameter entity).
     **/
    private boolean m_bGeneralEntity;

    /****************************************************************************************************************/
    /********************************************* Constructor/Destructor **********************************/
    /****************************************************************************************************************/
    /**
     * Construct the base.
     **/
    public FiDtdNodeParameterEntity() {
        // Type 6 is what getNextPEinDecl and getPreviousPEinDecl test for. New references start as
        // a parameter entity outside any declaration.
        super((short) 6,null);
        m_bInDecl = false;
        m_bGeneralEntity = false;
    }
    /**
     * Constructor with the entity name.
     **/
    protected FiDtdNodeParameterEntity(String strName) {
        super((short) 6,strName);
        m_bInDecl = false;
        m_bGeneralEntity = false;
    }

    /** Set the general entity flag. */
    protected void setGeneralEntity(boolean bGeneralEntity) {
        m_bGeneralEntity = bGeneralEntity;
    }

    /** Return the general entity flag. */
    public boolean isGeneralEntity() {
        return m_bGeneralEntity;
    }

    /** flag = whether within a declaration */
    protected void setInDecl(boolean bInDecl) {
        m_bInDecl = bInDecl;
    }

    public boolean isInDecl() {
        return m_bInDecl;
    }

    public String getEntityName() {
        return getNodeName();
    }

    /**
     * Return the next node of PE inside the declaration.
     **/
    protected FiDtdNodeParameterEntity getNextPEinDecl() {
        // Returns the neighbour only when it is another reference node (type 6); any other node in
        // the PE list yields null.
        FiDtdNode node = m_pnodeNextPE;
        if (node.getNodeType() != FiDtdNode.DDTD_NODE_PARAMETER_ENTITY)
            return null;
        return (FiDtdNodeParameterEntity)node;
    }
    /**
     * Return the previous node of PE inside the declaration.
     **/
    protected FiDtdNodeParameterEntity getPreviousPEinDecl() {
        FiDtdNode node = m_pnodePreviousPE;
        if (node.getNodeType() != FiDtdNode.DDTD_NODE_PARAMETER_ENTITY)
            return null;
        return (FiDtdNodeParameterEntity)node;
    }

    /**
     * Walks through m_pnodePreviousRef. null when unresolved, or when this node is the parent's
     * first reference.
     */
    protected FiDtdNodeParameterEntity getNextSameNamePE() {
        if (m_pnodeParentRef == null) 
            return null;
        if (m_pnodeParentRef.getFirstRef() == this)
                return null
          ;
        return (FiDtdNodeParameterEntity)m_pnodePreviousRef;
    }

    protected FiDtdNodeParameterEntity getPreviousSameNamePE() {
        if (m_pnodeParentRef == null) 
            return null;
        // Stops before the walk would reach the parent's first reference again.
        if (m_pnodeParentRef.getFirstRef() == m_pnodeNextRef)
            return null;
        return (FiDtdNodeParameterEntity)m_pnodeNextRef;
    }

    /**
     * Return the parent parameter entity definition.
     * - null if unresolved or for a general entity reference
     **/
    public FiDtdNodeDeclParameterEntity getParameterEntityDecl() {
        // The general-entity flag decides which of the two declaration getters answers; for a
        // resolved reference the other always returns null.
        if (m_pnodeParentRef == null || m_bGeneralEntity)
            return null;
        // The cast requires the parent's first declaration to be a FiDtdNodeDeclParameterEntity
        // whenever the general flag is false.
        return (FiDtdNodeDeclParameterEntity)m_pnodeParentRef.getFirstDecl();
    }

    /**
     * Return the parent general entity definition.
     * - null if unresolved or for a parameter entity reference
     **/
    public FiDtdNodeDeclGeneralEntity getGeneralEntityDecl() {
        if (m_pnodeParentRef == null || !m_bGeneralEntity)
            return null;
        return (FiDtdNodeDeclGeneralEntity)m_pnodeParentRef.getFirstDecl();
    }

    /**
     * Add a reference to the PE list.
     **/
    protected FiDtdNodeParameterEntity appendPE(FiDtdNodeParameterEntity entity) {
        return (FiDtdNodeParameterEntity)appendPENode(entity);
    }
    
    protected FiDtdNodeParameterEntity removePE() {
        FiDtdNodeParameterEntity nodeParameterEntity = this;
        // Unlinks this node from the PE list, crossing with its next neighbour.
        nodeParameterEntity.crossPE(nodeParameterEntity.m_pnodeNextPE); // delete from existing PE list

        // unlink every node linked through m_pnodeNextPG
        FiDtdNode nodeNextReference = nodeParameterEntity , nodeChild = null;
        // Ends only when this node's PG link points back to itself. Each unlinkPG must drop
        // nodeChild from this chain, or the loop never ends.
        while ( (nodeChild = nodeNextReference.getNextPG()) != nodeNextReference) 
            nodeChild.unlinkPG();
        // Returns this same node, now out of both lists.
        return nodeParameterEntity;
    }
}

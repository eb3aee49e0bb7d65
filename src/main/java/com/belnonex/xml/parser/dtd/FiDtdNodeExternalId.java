package com.belnonex.xml.parser.dtd;

/**
 * External ID node class (base class FiDtdNode) 
 * 
 * <pre><em>
 * ExternalId
 *        - SYSTEM SystemLiteral
 *        - PUBLIC PublicLiteral SystemLiteral
 * </em></pre>
 **/
public class FiDtdNodeExternalId extends FiDtdNode {

    /** Type of external ID node (1: SYSTEM, 2: PUBLIC, 3: NDATA notation) */  
    private short m_enumExternalId;

    /****************************************************************************************************************/
    /* Constructor / Destructor / etc                                                                                     */
    /****************************************************************************************************************/  
    /**
     ** Constructor (SYSTEM type)
     **/
    protected FiDtdNodeExternalId() {
        // Node type 24 is what getPublicNode, getSystemNode and getNotationNode test for. Here the
        // name is null and the kind is 1 (SYSTEM).
        super((short) 24, null);

        // set external ID node type
        m_enumExternalId = 1;
    }
    /**
     ** Constructor (specify node type)
     **/
    protected FiDtdNodeExternalId(short enumExternalId, String strName) {
        // The kind is not checked. Values other than 1, 2 or 3 make isSystemId false and are never
        // found by the node lookups below.
        super((short) 24, strName);

        // set external ID node type
        m_enumExternalId = enumExternalId;
    }
    /****************************************************************************************************************/
    /********************************************* get/set property  ***********************************/
    /****************************************************************************************************************/
    /**
     * Returns true if this node is a SYSTEM ID
     **/
    public final boolean isSystemId() {
        return (m_enumExternalId == 1) ;
    }

    /**
     ** Get external ID node type
     **/
    public final short getId() {
        return m_enumExternalId;
    }

    /** Returns the literal held by the first text child, or null */
    public String getLiteral(){
        FiDtdNode nodeText = getFirstChildNode();
        if (nodeText == null)   /* if it has no literal ? */
                    return null;
        // Only a text node (type 3, the type FiDtdNodeText passes) counts as the literal; any
        // other first child yields null.
        if (nodeText.getNodeType() != FiDtdNode.DDTD_NODE_TEXT)
                    return null;
        return nodeText.getNodeName();
    }

    /**
     ** Set item name
     **/
    protected boolean setName(String strName) {
        setNodeName(strName);
        return true;
    }
    /** Append literal string (always as a TEXT node) */
    protected boolean appendLiteral(String strLiteral) {
        // A null literal appends nothing and still counts as success.
        if (strLiteral == null)
            return true;
        // false only when appendChildNode returns null.
        if (appendChildNode(new FiDtdNodeText(strLiteral)) == null)
            return false;
        return true;
    }

    /****************************************************************************************************************/
    /********************************************* (Protected) *******************************************/
    /****************************************************************************************************************/
    /**
     ** Return node holding PUBLIC value
     **/
    protected FiDtdNode getPublicNode() {
        // PUBLIC is looked for at two depths: the first child, or that child's own first child.
        // Example: first child SYSTEM (1) whose first child is PUBLIC (2) returns the grandchild.
        FiDtdNode nodeExternalId = getFirstChildNode();
        if (nodeExternalId == null || nodeExternalId.getNodeType() != FiDtdNode.DDTD_NODE_EXTERNAL_ID) 
            return null;
        // The cast is covered by the type-24 check above.
        if (((FiDtdNodeExternalId)nodeExternalId).getId() == 2)
            return nodeExternalId;
        else {
            FiDtdNode nodeExternal2 = nodeExternalId.getFirstChildNode();
            if (nodeExternal2 == null || nodeExternal2.getNodeType() != FiDtdNode.DDTD_NODE_EXTERNAL_ID) 
                return null;
            else if  (((FiDtdNodeExternalId)nodeExternal2).getId() == 2)
                return nodeExternal2;
            else
                return null;
        }
    }
    /**
     ** Return node holding SYSTEM value
     **/
    protected FiDtdNode getSystemNode() {
        // SYSTEM is looked for only at the direct first child, not one level deeper like PUBLIC.
        FiDtdNode nodeExternalId = getFirstChildNode();
        if (nodeExternalId == null || nodeExternalId.getNodeType() != FiDtdNode.DDTD_NODE_EXTERNAL_ID) 
            return null;
        else if  (((FiDtdNodeExternalId)nodeExternalId).getId() == 1)
            return nodeExternalId;
        else
            return null;
    }
    /**
     ** Return node holding NDATA value
     **/
    protected FiDtdNodeExternalId getNotationNode() {
        // NDATA is looked for at the last child, while SYSTEM and PUBLIC are looked for from the
        // first.
        FiDtdNode nodeExternalId = getLastChildNode();
        if (nodeExternalId == null || nodeExternalId.getNodeType() != FiDtdNode.DDTD_NODE_EXTERNAL_ID) 
            return null;
        else if (((FiDtdNodeExternalId)nodeExternalId).getId() == 3)
            return (FiDtdNodeExternalId)nodeExternalId;
        else
            return null;
    }
}

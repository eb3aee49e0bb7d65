package com.belnonex.xml.parser.dtd;

/**
 * Parameter entity declaration node (base class FiDtdNodeDeclEntity).
 *
 * <p>Holds either an internal replacement string or an external ID
 * (SYSTEM / PUBLIC), optionally with an NDATA notation.
 *
 * @see FiDtdNodeDeclEntity
 **/
public class FiDtdNodeDeclParameterEntity extends FiDtdNodeDeclEntity {
    /****************************************************************************************************************/
    /* Constructor / Destructor / etc                                                                                     */
    /****************************************************************************************************************/
    /**
     * Internal parameter entity declaration with its replacement string.
     **/
    protected FiDtdNodeDeclParameterEntity(String strName,  String strLiteral){
        // Base argument 1 here and 2 in the external constructor are the same values that
        // setLiteral and setPublicLiteral write as entity type.
        super((short) 7, strName,(short) 1);    
        // Set the replacement string
        setLiteral(strLiteral);
    }
    
    /**
     * External parameter entity declaration with SYSTEM literal, PUBLIC literal and notation.
     **/
    protected FiDtdNodeDeclParameterEntity(String strName, String SystemLiteral, String PublicDevice, String NDATA){
        // setPublicLiteral sets type 2, and then setNotationLiteral sets type 5. The order decides
        // the final type.
        super((short) 7, strName,(short) 2);
        // set entity definition ---------------
        setPublicLiteral(PublicDevice, SystemLiteral); // also set definition type (EXTERNAL)
        // Set the notation name
        if (NDATA != null)
            setNotationLiteral(NDATA);
    }
     
    /****************************************************************************************************************/
    /********************************************* get/set property (Public) ****************************************/
    /****************************************************************************************************************/
    /**
     ** Set replacement string
     **/
    protected boolean setLiteral(String strLiteral) {
        // Switches the entity to type 1, so getLiteral returns the string. getPublicLiteral and
        // DTDgetSystemLiteral then return null.
        m_enumEntityType = 1;
        return setString(strLiteral);
    }
    /**
     ** Obtain replacement string
     ** - Returns null unless this is an internal entity.
     **/  
    public String getLiteral() {
        // Only type 1 answers here. An entity switched to type 2 or 5 keeps its string but reports
        // null.
        if (m_enumEntityType != 1)
            return null;
        return super.getString();
    }
    
    /****************************************************************************************************************/
    /****************** get/set property (DTD Private) *****************************/
    /**
     ** Obtain SYSTEM literal string (DTD only)
     **/
    protected String DTDgetSystemLiteral() {
        // Only type 2 answers. Type 5 gives null here, although getPublicLiteral accepts 5.
        if (m_enumEntityType != 2)
            return null;
        // null also when the entity has no SYSTEM node, even with type 2.
        FiDtdNode nodeSystem = getSystemNode();
        if (nodeSystem == null)
            return null;
        return nodeSystem.getNodeName();
    }
    /**
     ** Set SYSTEM literal (DTD only)
     ** - replaces all child nodes and sets the definition type (external)
     **/
    protected void DTDsetSystemLiteral(String SystemLiteral) {
        FiDtdNode nodeExternalId;
        // Removes every child first, including any PUBLIC or NDATA node, so the entity ends with
        // exactly one external ID child.
        while ( (nodeExternalId = getFirstChildNode())!=null)
            removeChildNode( nodeExternalId);
        m_enumEntityType = 2;   
        // Kind 1 makes isSystemId true on the new child.
        appendChildNode(new FiDtdNodeExternalId((short) 1,SystemLiteral));
    }
    /**
     ** Set PUBLIC literal strings (DTD only)
     ** - also set the definition type (external)
     **/
    protected boolean DTDsetPublicLiteral(String PublicDevice, String SystemLiteral) {
        // Same as setPublicLiteral: type 2 is set even when setPublicString returns false.
        m_enumEntityType = 2;   
        return  setPublicString(PublicDevice, SystemLiteral);
    }
    /****************************************************************************************************************/
    /********************************************* get/set property (Protected) **************************************/
    /****************************************************************************************************************/
    /**
     * Return PUBLIC literal string
     **/
    protected String getPublicLiteral() {
        // Accepts 2 and 5, so an entity that also carries an NDATA notation still reports its
        // PUBLIC literal.
        if (m_enumEntityType != 2 &&
            m_enumEntityType != 5)
            return null;
        return getPublicString();
    }
    /**
     ** Set PUBLIC literal strings
     ** - also set the definition type (external)
     **/
    protected boolean setPublicLiteral(String PublicDevice, String SystemLiteral) {
        m_enumEntityType = 2;   
        return setPublicString(PublicDevice, SystemLiteral);
    }
    /**
     ** Set NDATA notation name
     ** - also set the definition type (notation)
     **/
     protected boolean setNotationLiteral(String NotationLiteral) {
        // Overwrites type 2 with 5, so DTDgetSystemLiteral returns null afterwards.
        m_enumEntityType = 5;   
        return setNotationString(NotationLiteral);
    }
    /****************************************************************************************************************/
    /********************************************* get/set property (public) ****************************************/
    /***************************************************************************************************************/
    /**
     * Return PUBLIC literal string of the external entity
     **/
    public String getPublicId() {
        return getPublicLiteral();
    }
    public String getSystemId() {
        // null unless the entity type is 2; see DTDgetSystemLiteral.
        return DTDgetSystemLiteral();
    }
    public void setSystemId(String SystemId) {
        // Drops all existing children, including PUBLIC and NDATA nodes, and sets type 2.
        DTDsetSystemLiteral(SystemId);
    }
    public String getName() {
        return getNodeName();
    }
    
    /***************************************************************************************************************/
    /************************************** Parent Ref Decl (Node Helper) **************************************/
    /***************************************************************************************************************/


    protected FiDtdNodeDeclParameterEntity getNextRefDeclParameterEntity(){
        // The cast is unchecked. null means the next node is the parent reference's first
        // declaration, or that it has no parent reference.
        FiDtdNodeDeclParameterEntity nodeParameterEntity = (FiDtdNodeDeclParameterEntity)getNextRefNode();
            if (nodeParameterEntity.m_pnodeParentRef == null ||
                nodeParameterEntity.m_pnodeParentRef.getFirstDecl() == nodeParameterEntity)
            return null;
        return nodeParameterEntity;
    }
    protected FiDtdNodeDeclParameterEntity getPreviousRefDeclParameterEntity(){
            // Stops when this node is the parent reference's first declaration, so the backward
            // walk does not step past the first declaration.
            FiDtdNodeDeclParameterEntity nodeParameterEntity = (FiDtdNodeDeclParameterEntity)getPreviousRefNode();
            if (nodeParameterEntity.m_pnodeParentRef == null ||
                nodeParameterEntity.m_pnodeParentRef.getFirstDecl() == this)
            return null;
        return nodeParameterEntity;
    }
}

package com.belnonex.xml.parser.dtd;

/**
 * <b>FiDtdNodeDeclGeneralEntity.java</b> <br>
 * <br>
 */
public class FiDtdNodeDeclGeneralEntity
    extends FiDtdNodeDeclEntity
{
    protected  FiDtdNodeDeclGeneralEntity(String strName) {
        // Node type 5 with kind 3, internal until an external id is set.
        super((short) 5, strName, (short) 3);
        return;
    }

    protected  FiDtdNodeDeclGeneralEntity(String strName, String strLiteral) {

        super((short) 5, strName, (short) 3);
        setLiteral(strLiteral);
        return;
    }

    protected  FiDtdNodeDeclGeneralEntity(String strName, String strPublicID, String strSystemID, String strNotation) {

        super((short) 5, strName, (short) 4);
        setPublicString(strSystemID, strPublicID);
        // Once both identifier nodes are appended, the last child is an external id.
        // setNotationString then sets kind 5 and adds the NDATA node.
        setNotationString(strNotation);
        return;
    }


    /**
     * Set public literal.<br>
     *
     * @param strPubID public literal string.
     * @param strSysID system literal string.
     *
     */
    protected boolean setPublicLiteral(String strPubID,  String strSysID){

        // The kind is set before the children change and stays set even if the append fails.
        m_enumEntityType = 4 ;
        return setPublicString(strPubID,strSysID);
    }

    /**
     * Set public literal.<br> Same as setPublicLiteral()
     *
     * @param strLiteral1   public literal string.
     * @param strCollection system literal string.
     */
    protected void DTDsetPublicLiteral(String strLiteral1, String strCollection) {
        m_enumEntityType = 4;
        // Same as setPublicLiteral, but the success flag is dropped.
        setPublicString(strLiteral1, strCollection);
        return;
    }

    /**
     * Set a system literal.<br>
     *
     * @param strSystemID System literal.
     */
    protected void DTDsetSystemLiteral(String strSystemID){

        m_enumEntityType = 4;
        // setSystemString drops every child, so an unparsed entity loses its notation here. Its
        // kind is reset to 4.
        setSystemString(strSystemID);
    }

    /**
     * Get system literal.<br>
     *
     * @return System literal.
     */
    protected String DTDgetSystemLiteral() {


        FiDtdNode dtdnodeSystem;

        // Only external kinds 4 and 5 give a system literal.
        if (m_enumEntityType != 4
            && m_enumEntityType != 5) {
            return null;
        }

        dtdnodeSystem = getSystemNode();
        if (dtdnodeSystem == null) {
            return null;
        }
        return dtdnodeSystem.getNodeName();

    }


    protected String getComposeLiteral() {

        // For the five predefined names, a stored literal in one particular form is returned
        // escaped; any other literal is returned as is.
        if(this.getNodeName().equals("lt"))
        {
            // The ampersand is escaped again, so one expansion still leaves the character
            // reference "&#60;".
            if(this.getLiteral().equals("&#60;"))
                return "&#38;#60;";
            else
                return getLiteral();
        }

        else if(this.getNodeName().equals("gt"))
        {
            // For example, entity gt with literal ">" composes to "&#62;".
            if(this.getLiteral().equals(">"))
                return "&#62;";
            else
                return getLiteral();
        }

        else if(this.getNodeName().equals("amp"))
        {
            if(this.getLiteral().equals("&#38;"))
                return "&#38;#38;";
            else
                return getLiteral();
        }

        else if(this.getNodeName().equals("apos"))
        {
            if(this.getLiteral().equals("'"))
                return "&#39;";
            else
                return getLiteral();
        }

        else if(this.getNodeName().equals("quot"))
        {
            if(this.getLiteral().equals("\""))
                return "&#34;";
            else
                return getLiteral();
        }

        else
            return getLiteral();

    }


    /**
     * Get internal literal.<br>
     * <br>
     *
     * @return internal literal.
     */
    public String getLiteral() {
        // Only internal entities of kind 3 return a literal.
        if (m_enumEntityType != 3) {
            return null;
        }
        FiDtdNode dtdnodeLiteral = getLiteralNode();
        if (dtdnodeLiteral == null) {
            return null;
        }
        return dtdnodeLiteral.getNodeName();
    }

    /**
     * Set internal literal.<br>
     *
     * @param strLiteral literal.
     *
     * @return Returns boolean value that shows successful or fail.
     *
     * @see  FiDtdNodeDeclGeneralEntity#appendLiteral(String)
     * @see  FiDtdNodeDeclGeneralEntity#setString(String)
     *
     */
    protected boolean setLiteral(String strLiteral) {

        // Kind 3 is set first. setString then removes any external id and NDATA children.
        m_enumEntityType = 3;
        return setString(strLiteral);
    }

    /**
     * The method determines if the entity is exteranl or not.
     *
     * @return Returns true if exteranl entity, returns false otherwise.
     */
    protected boolean isExternalEntity(){
        return m_enumEntityType == 4 ||
               m_enumEntityType == 5;
    }

    /**
     * Tests whether this entity is parsed or unparsed.
     *
     * @return true if this entity is unparsed, false if it's parsed
     */
    public boolean isUnparsedEntity(){
        return m_enumEntityType == 5;
    }

    /**
     * Return public id
     *
     * @return the public id for this entity
     */
    public String getPublicId() {
        // Null unless the kind is 4 or 5.
        return getPublicLiteral();
    }

    /**
     * Return system id
     *
     * @return the system id for this entity
     */
    public String getSystemId() {
        // Goes through getSystemString, which does not check the kind, unlike DTDgetSystemLiteral.
        return getComposeSystemLiteral();
    }

    /**
     * Set system id
     *
     * @param literal - system id
     */
    public void setSystemId(String literal) {
        DTDsetSystemLiteral(literal);
    }

    /**
     * Return notation name given to this entity
     *
     * @return notation name
     */
    public String getNotationName() {
        return getNotationLiteral();
    }



    /**
     * Gets public literal.<br>
     * Returns null unless the entity is external.
     *
     * @return public literal.
     */
    protected String getPublicLiteral() {


        if (m_enumEntityType != 4
            && m_enumEntityType != 5) {
            return null;
        }
        return getPublicString();
    }

    /**
     * Gets notation literal when unparsed entity.<br>
     *
     * @return notation literal, or null in any other cases.
     */
    protected String getNotationLiteral() {


        FiDtdNodeExternalId dtdnodeNdata;
        FiDtdNode           dtdnodeData;

        // No kind check here, unlike getNotationString, so an NDATA node is reported whatever the
        // kind.
        dtdnodeNdata = getNotationNode();

        if (dtdnodeNdata == null) {
            return null;
        }

        dtdnodeData = dtdnodeNdata.getFirstChildNode();
        if (dtdnodeData != null
           && dtdnodeData.getNodeType() == FiDtdNode.DDTD_NODE_TEXT) {
               return dtdnodeData.getNodeName();
           }
        return null;
    }


    /**
     * Set notation literal when unparsed entity.<br>
     *
     * @param strNotation Notation literal.
     */
    protected void setNotationLiteral(String strNotation) {


        FiDtdNode           dtdnodeLast;
        FiDtdNodeExternalId dtdnodeNdata;
        FiDtdNode           dtdnodeData;

        dtdnodeLast = this.getLastChildNode();
        // Same steps as setNotationString, but without a result. Nothing changes unless the last
        // child is an external id.
        if (dtdnodeLast == null
            || dtdnodeLast.getNodeType() != FiDtdNode.DDTD_NODE_EXTERNAL_ID) {
            return;
        }

        m_enumEntityType = 5;

        dtdnodeNdata = getNotationNode();

        if (dtdnodeNdata != null) {
            dtdnodeData = dtdnodeNdata.getFirstChildNode();
            if (dtdnodeData != null
               && dtdnodeData.getNodeType() == FiDtdNode.DDTD_NODE_TEXT) {
                    dtdnodeData.setNodeName(strNotation);
                } else {
                    dtdnodeNdata.appendChildNode(new FiDtdNodeText(strNotation));
                }
            return;
        }

        dtdnodeNdata = new FiDtdNodeExternalId((short) 3, "NDATA");
        dtdnodeData = dtdnodeNdata;
        dtdnodeData.appendChildNode(new FiDtdNodeText(strNotation));
        appendChildNode(dtdnodeNdata);
        return;
    }

    /**
     * Get entity name.<br>
     *
     * @return entity name.
     */
    public String getName() {
        return getNodeName();
    }
}

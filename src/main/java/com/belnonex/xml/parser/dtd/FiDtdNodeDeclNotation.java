package com.belnonex.xml.parser.dtd;

/**
 * Notation declaration node (base class FiDtdNodeDeclEntity).
 *
 * <p>The node name is the notation name; the PUBLIC and SYSTEM literals are kept
 * through the entity helpers of the base class.
 *
 * @see FiDtdNodeDeclEntity
 **/
public class FiDtdNodeDeclNotation extends FiDtdNodeDeclEntity {
    /****************************************************************************************************************/
    /* Constructor / Destructor / etc                                                                                     */
    /****************************************************************************************************************/
    /**
     * Notation declaration node with only the notation name set.
     **/
    protected FiDtdNodeDeclNotation(String strName) {
        // Node type 11 with 0 as the third base argument; the literal-taking constructor passes
        // the caller's nSize there instead.
        super((short) 11, strName, (short) 0);
    }
    
    /**
     * Notation declaration node with SYSTEM literal and PUBLIC literal.
     **/
    protected FiDtdNodeDeclNotation(String strName, String SystemLiteral, String PublicDevice, short nSize){
        super((short) 11, strName, nSize);
        // setPublicLiteral already sets entity type 5, and the next line sets it again. Type 5 is
        // what getPublicLiteral and DTDgetSystemLiteral test for.
        setPublicLiteral(PublicDevice,SystemLiteral);
        // set definition type ---------------
        setEntityType((short) 5);
    }

    /****************************************************************************************************************/
    /********************************************* get/set property (Public) ****************************************/
    /****************************************************************************************************************/
    public String getSystemId() {
        // Reads the composed SYSTEM literal from the base class, so unlike DTDgetSystemLiteral it
        // does not check that the entity type is 5.
        return getComposeSystemLiteral();
    }
    public String getNotationName() {
        return getNodeName();
    }

    /****************************************************************************************************************/
    /********************************************* get/set property (Protected) **************************************/
    /****************************************************************************************************************/

    /**
     * Return PUBLIC literal string (null unless this is a notation definition)
     **/
    protected String getPublicLiteral() {
        // Only a notation definition (entity type 5) exposes its PUBLIC literal; any other type
        // yields null even if strings are stored.
        if (m_enumEntityType != 5)
            return null;
        return getPublicString();
    }
    /**
     ** Set PUBLIC literal strings
     ** - also set the definition type (notation)
     **/
    protected void setPublicLiteral(String PublicDevice, String SystemLiteral) {
        setPublicString(PublicDevice,SystemLiteral);
        // set definition type ---------------
        setEntityType((short) 5);
    }
    /****************************************************************************************************************/
    /****************** get/set property (DTD Private) *****************************/

    /**
     ** Set PUBLIC literal strings (DTD only)
     ** - also set the definition type (notation)
     **/
    protected void DTDsetPublicLiteral(String PublicDevice, String SystemLiteral) {
        // Writes the type field directly. After this call getPublicLiteral and DTDgetSystemLiteral
        // no longer return null because of the type.
        m_enumEntityType = 5;
        setPublicString( PublicDevice, SystemLiteral);
    }
    /**
     ** Set SYSTEM literal (DTD only)
     ** - also set the definition type (notation)
     **/
    protected void DTDsetSystemLiteral(String SystemLiteral) {
        m_enumEntityType = 5;
        setSystemString(SystemLiteral);
    }
    /**
     ** Return SYSTEM literal string (for DTD)
     **/
    protected String DTDgetSystemLiteral() {
        // Same type-5 guard as getPublicLiteral: null for any other entity type.
        if (m_enumEntityType != 5)
            return null;
        return getSystemString();
    }
}

package com.belnonex.xml.parser.dtd;

import com.belnonex.xml.parser.FjParseException;

/**
 * <b>FiDtdNodeDeclAttlist.java</b> <br>
 * <br>
 */
public class FiDtdNodeDeclAttlist
   extends FiDtdNodeDecl
{
    protected FiDtdNodeDeclAttlist() {

        // Node type 2 marks an ATTLIST declaration. The element name stays null until
        // setElementName is called.
        super((short) 2, null);
        return;
    }

    protected FiDtdNodeDeclAttlist(String strElementName) {

        super((short) 2, strElementName);
        return;
    }

    /**
     * Return the number of child nodes of this declaration.
     *
     * @return A number for attribute or enumerated value.
     */
    public int getLength() {

        int    i = 0;

        FiDtdNode dtdnode = getFirstChildNode();
        // Counts by walking siblings until null, so an empty declaration gives 0 and the cost
        // grows with the child count.
        while (dtdnode != null) {
            dtdnode = dtdnode.getNextSiblingNode();
            i++;
        }
        return i;
    }

    /**
     * Return name of attribute that allocated by the number.
     *
     * @param nATT Number of attribute.
     * @return Name of attribute that it found.
     */
    public String getName(int nATT) throws FjParseException {

        // The index goes to getChildNode unchanged.
        FiDtdNode dtdnode = getChildNode(nATT);
        return dtdnode.getNodeName();
    }

    private final String convertAttributeType(short attType) {
		// Only codes 1 to 9 have a keyword; any other code gives null.
		switch(attType) {
			case 1 :
				return "CDATA";
			case 2 :
				return "ID";
			case 3 :
				return "IDREF";
			case 4 :
				return "IDREFS";
			case 5 :
				return "ENTITY";
			case 6 :
				return "ENTITIES";
			case 7 :
				return "NMTOKEN";
			case 8 :
				return "NMTOKENS";
			case 9 :
				return "NOTATION";
		}
		return null;
    }

    /**
     * Returns the attribute type using a number of the attribute.
     *
     * @param nATT Number of the attribute.
     * @return Type of the attribute.
     */
    public String getType(int nATT) {
         // The child at nATT must be a FiDtdNodeAttributeType, or the cast fails.
         return convertAttributeType(((FiDtdNodeAttributeType)getChildNode(nATT)).getAttributeType());
	}

    /**
     * Same as getType(int).
     *
     * @param nATT Number of the attribute.
     * @return Type of the attribute.
     */
    public String getValue(int nATT) {
        // This returns the attribute type, not a default value.
        return getType(nATT);
    }

    /**
     * Returns the attribute type using the qualified name.
     *
     * @param strATTQName Qualified name.
     * @return Type of the attribute. It returns null if the qualified name does not match any attribute of the element.
     */
    public String getType(String strATTQName) {

        FiDtdNodeAttribute dtdnodeAttribute;

        // The walk follows the attribute chain rather than the child list. The first exact name
        // match wins.
        for (dtdnodeAttribute = getFirstAttribute();
             dtdnodeAttribute != null;
             dtdnodeAttribute = getNextAttribute(dtdnodeAttribute)) {
            if (dtdnodeAttribute.getNodeName().equals(strATTQName))
                return convertAttributeType(dtdnodeAttribute.getAttributeType());
        }

        return null;
    }


    /**
     * Same as getType(String).
     *
     * @param strATTQName Qualified name.
     * @return Type of the attribute. It returns null if the qualified name does not match any attribute of the element.
     */
     public String getValue(String strATTQName) {
        return getType(strATTQName);
    }


    /**
     * Get a next ATTLIST declaration.<br>
     * <br>
     *
     * @return next ATTLIST declaration, or null.
     */
    public FiDtdNodeDeclAttlist getNextAttlist() {

        // The attribute ring also holds the element declaration. Any neighbour that is not type 2
        // ends the ATTLIST run.
        if ( m_pnodeNextAttribute.getNodeType() !=  FiDtdNode.DDTD_NODE_DECL_ATTLIST )
            return null;
        return (FiDtdNodeDeclAttlist)m_pnodeNextAttribute;
    }

    /**
     * Get the previous ATTLIST declaration.
     *
     * @return previous ATTLIST declaration, or null.
     */
    public FiDtdNodeDeclAttlist getPreviousAttlist() {

      if ( m_pnodePreviousAttribute.getNodeType() !=  FiDtdNode.DDTD_NODE_DECL_ATTLIST )
            return null;
        return (FiDtdNodeDeclAttlist)m_pnodePreviousAttribute;
    }


    /**
     * Gets first attribute in element node.
     *
     * @return    Pointer to the first attribute. null in non exists.
     */
    public FiDtdNodeAttribute getFirstAttribute() {

        return (FiDtdNodeAttribute)getFirstChildNode() ;
    }

    /**
     * Gets last attribute in element node .
     *
     * @return Pointer to the last attribute or null if it is in non exists.
     */
    protected FiDtdNodeAttribute getLastAttribute() {

        return (FiDtdNodeAttribute)getLastChildNode() ;
    }

    /**
     * Gets next attribute from attribute node that is specified.
     *
     * @param dtdnodeAttribute specified attribute node
     * @return Pointer to the next attribute to that it is specified and null if it is in non exists.
     */
    public FiDtdNodeAttribute getNextAttribute(FiDtdNodeAttribute dtdnodeAttribute) {

        return dtdnodeAttribute.getNextAttribute() ;
    }

    /**
     * Finds an attribute child node by name, or returns null.
     */
    public FiDtdNodeAttribute getAttributeNode(String strAttName) {

        FiDtdNode  dtdnodeAttribute;

        for (dtdnodeAttribute = getFirstChildNode();
             dtdnodeAttribute != null;
             dtdnodeAttribute = dtdnodeAttribute.getNextSiblingNode()) {

            // Only type 16 children count as attributes, even when another child has the same
            // name.
            if (dtdnodeAttribute.getNodeName().equals(strAttName)
                && dtdnodeAttribute.getNodeType() == FiDtdNode.DDTD_NODE_ATTRIBUTE) {
                    return (FiDtdNodeAttribute)dtdnodeAttribute;
                }
        }
        return null;

    }

    protected void setElementName(String strElementName) {
        setNodeName(strElementName);
        return;
    }

    protected String getElementName() {
        return getNodeName();
    }

    protected FiDtdNodeAttribute appendAttribute(FiDtdNodeAttribute dtdnodeAttribute) {

        // Attributes are appended, so declaration order is kept.
        return (FiDtdNodeAttribute)this.appendChildNode(dtdnodeAttribute);
    }


    public boolean isFirstAttributeReference(){
        // True when the neighbour before this one in the ring is not an ATTLIST, normally the
        // element declaration.
        return (  getPreviousAttlist() == null );
    }

    /**
     * Follows the attribute ring until the element declaration is found, or returns null.
     */
    public FiDtdNodeDeclElement getDeclElement() {

        FiDtdNode    dtdnodeAttlistCur;
        FiDtdNode    dtdnodeAttlist;
        FiDtdNode    dtdnodeParent;

        dtdnodeAttlistCur = this;
        dtdnodeAttlist = dtdnodeAttlistCur.m_pnodeNextAttribute;
            // Goes once round the attribute ring, stopping back at this node. The result is null
            // when no type 1 element declaration is linked into it.
            while (dtdnodeAttlist != dtdnodeAttlistCur) {
            dtdnodeParent = dtdnodeAttlist;
            if (dtdnodeParent.getNodeType() == FiDtdNode.DDTD_NODE_DECL_ELEMENT) {
                return (FiDtdNodeDeclElement)dtdnodeParent;
            }
            dtdnodeAttlist = dtdnodeAttlist.m_pnodeNextAttribute;
        }
        return null;
    }
}

package com.belnonex.xml.parser.dtd;

import com.belnonex.xml.internal.FiXmlEntityNamespace;
import com.belnonex.xml.internal.FiXmlSystemId;

/**
 * <b>FiDtdNodeDeclEntity.java</b> <br>
 * <br>
 */
public class FiDtdNodeDeclEntity
    extends FiDtdNodeDecl
{

    /**
     * Entity kind: 3 is internal, 4 is external parsed, 5 is external unparsed. The default
     * constructor stores 9.
     */
    protected short m_enumEntityType;

    /** Stored DTD system id. */
	protected  FiXmlSystemId  m_systemId;

    protected  FiDtdNodeDeclEntity() {
        // Node type 0 with no name; the entity kind starts at 9.
        super((short) 0, null);
        m_enumEntityType = 9;
    }

    protected  FiDtdNodeDeclEntity(short  nodeType, String strName, short enumEntityType) {
        super(nodeType, strName);
        m_enumEntityType = enumEntityType;
    }

    /**
     * Get public identifier.<br> Returns null
     * if there is no public identifier node.
     *
     * @return Public Identifier.
     */
    public String getPublicId() {

        FiDtdNode dtdnode;
        dtdnode = getPublicNode();
        if (dtdnode == null) {
            return null;
        }
        return dtdnode.getNodeName();
    }

    /**
     * Get system identifier.<br> Return null if it isn't a
     * kind of external id data.
     *
     * @return System Identifier.
     */
    public String getSystemId() {

        FiDtdNode dtdnode;
        dtdnode = getSystemNode();
        if (dtdnode == null) {
            return null;
        }
        return dtdnode.getNodeName();
    }

    /**
     * Returns the first child if it is a text node, otherwise null.
     *
     * @return text node of internal or token
     */
    protected FiDtdNodeText getLiteralNode() {

        FiDtdNode dtdnodeFirst = this.getFirstChildNode();
        // A literal counts only as the first child with node type 3.
        if (dtdnodeFirst != null
            && dtdnodeFirst.getNodeType() == FiDtdNode.DDTD_NODE_TEXT) {
            return (FiDtdNodeText)dtdnodeFirst;
        }
        return null;
    }

    /**
     * Returns the public external id node among the first two children, or null.
     */
    protected FiDtdNode getPublicNode() {

        FiDtdNode dtdnodeFirst ;


        dtdnodeFirst = getFirstChildNode();
        // External ids are type 24 nodes. An id of 2 means public, 1 means system, and 3 means
        // NDATA.
        if (dtdnodeFirst != null
            && dtdnodeFirst.getNodeType() == FiDtdNode.DDTD_NODE_EXTERNAL_ID) {

            if (((FiDtdNodeExternalId)dtdnodeFirst).getId() == 2) {
                return dtdnodeFirst;
            }
            FiDtdNode dtdnodeSecond ;

            // setPublicString appends the system node before the public one, so the public id is
            // usually the second child.
            dtdnodeSecond = dtdnodeFirst.getNextSiblingNode();


            if ( dtdnodeSecond != null
                 && dtdnodeSecond.getNodeType() == FiDtdNode.DDTD_NODE_EXTERNAL_ID) {

                if ( ((FiDtdNodeExternalId)dtdnodeSecond).getId() == 2){
                    return dtdnodeSecond;
                }
                return null;
            }

            }
        return null;
    }

    /**
     * Returns the first child if it is a system external id node, or null.
     */
    protected FiDtdNode getSystemNode() {

        FiDtdNode dtdnodeFirst ;


        dtdnodeFirst = getFirstChildNode();
        if (dtdnodeFirst != null
            && dtdnodeFirst.getNodeType() == FiDtdNode.DDTD_NODE_EXTERNAL_ID) {

            // The system id is found only as the first child. Its order relies on setPublicString
            // appending the system node first.
            if (((FiDtdNodeExternalId)dtdnodeFirst).getId() == 1) {
                return dtdnodeFirst;
            }
            return null;

            }
        return null;
    }

    /**
     * Get internal or token.<br>
     * <br>
     *
     * @return internal or token.
     */
    public String getString() {

        FiDtdNode dtdnodeFirst = getFirstChildNode();
        if (dtdnodeFirst != null
            && dtdnodeFirst.getNodeType() == FiDtdNode.DDTD_NODE_TEXT) {
            return dtdnodeFirst.getNodeName();
        }
        return null;
    }

    /**
     * Set a character set to this entity declaration.<br>
     * Any previous data is deleted.<br>
     *
     * @param strLiteral Character set.
     * @return <CODE>true</CODE> Successful processing
     * @return <CODE>false</CODE> Failure in processing.
     */
    protected boolean setString(String strLiteral) {


        FiDtdNode dtdnodeLiteral;

        // All children are dropped, including external ids and any NDATA node, before the literal
        // is added.
        while ((dtdnodeLiteral = getFirstChildNode()) != null) {
            removeChildNode(dtdnodeLiteral);
        }
        return appendLiteral(strLiteral);

    }

    /**
     * Sets an entity name.
     *
     * @param strName Entity name.
     * @return Returns true
     */
    protected boolean setName(String strName) {
        setNodeName(strName);
        return true;
    }


    /**
     * Adds a character set.
     *
     * @param strLiteral Character set.
     * @return Returns true if succeeded, false if failed.
     * A character set whose parameter is null is deemed to have succeeded as a consequence.
     */
    protected boolean appendLiteral(String strLiteral) {


        // A null literal counts as success but leaves no child, so getString then returns null.
        if (strLiteral == null)
           return true;

        if (appendChildNode(new FiDtdNodeText(strLiteral))==null)
            return false;       // Failure.

        return true;            // Success.;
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
	protected boolean isUnparsedEntity(){
		return m_enumEntityType == 5;
	}

	/**
	 * This method returns system literal.
	 *
	 * @return Returns system literal if succeeded. null otherwise.
	 * <p>Note: This method calls FiDtdNodeDeclEntity.getSystemString()</p>
	 */
	protected final String getComposeSystemLiteral(){
		return getSystemString();
	}

    /**
     * Gets system identifier.
     *
     * @return Returns system identifier if succeeded. null otherwise.
     */
    public final String getSystemString() {

        FiDtdNode dtdnodeSystem;

        dtdnodeSystem = getSystemNode();
        if (dtdnodeSystem == null) {
            return null;
        }

        return dtdnodeSystem.getNodeName();
    }

    /**
     * Sets system identifier.
     *
     * @param strSystemID System identifier.
     * @return Returns true if succeeded, false if failed.
     */
    public final boolean setSystemString(String strSystemID) {


        FiDtdNode dtdnodeOption;

        // Clearing drops any public id and notation as well. The entity kind is left unchanged
        // here.
        while ((dtdnodeOption = getFirstChildNode()) != null) {
            removeChildNode(dtdnodeOption);
        }

        FiDtdNodeExternalId dtdnodeSystem;

        dtdnodeSystem = new FiDtdNodeExternalId((short) 1,
                                              strSystemID);
        if (appendChildNode(dtdnodeSystem)==null)
            return false;

        return true;                // Success.
    }

    /**
     * Gets a public identifier.
     *
     * @return Returns public identifier if succeeded. null otherwise.
     */
    protected final String getPublicString() {


        FiDtdNode dtdnodePublic;

        dtdnodePublic = getPublicNode();

        if (dtdnodePublic == null) {
            return null;
        }
        return dtdnodePublic.getNodeName();

    }

    /**
     * Sets the entity type.
     */
    protected final void setEntityType(short enumEntityType) {
    m_enumEntityType = enumEntityType;
    return;
    }

    /*
      Sets public identifier and system identifier.
      Parameter.
      String    Public identifier.
      String    System identifier.
      Return Value.
      Boolean   <CODE>true</CODE>   Successful processing.<br>
                <CODE>false</CODE>  Failure in processing.
     */

    protected final boolean setPublicString(String strPublicID, String strSystemID) {


        FiDtdNodeExternalId dtdnodePubLit ;
        FiDtdNodeExternalId dtdnodeSysLit ;
        FiDtdNode       dtdnodeOption;
        FiDtdNode       dtdnodeNext;

        dtdnodePubLit = new FiDtdNodeExternalId((short) 2, strPublicID);
        dtdnodeSysLit = new FiDtdNodeExternalId((short) 1, strSystemID);
        dtdnodeOption = getFirstChildNode();

        // The next sibling is read before remove(), so the walk does not rely on the detached
        // node's links.
        while (dtdnodeOption != null) {
            dtdnodeNext = dtdnodeOption.getNextSiblingNode();
            dtdnodeOption.remove();
            dtdnodeOption = dtdnodeNext;
        }

        // System first, then public; getSystemNode and getPublicNode depend on this order. A false
        // return after the first append leaves the system node in place.
        if ( appendChildNode(dtdnodeSysLit)==null ) return false; // Failure.
        if ( appendChildNode(dtdnodePubLit)==null ) return false; // Failure.


        return true;

    }


    /**
     * Gets the notation node when the entity is NDATA.
     *
     * @return Returns null otherwise.
     */
    protected final FiDtdNodeExternalId getNotationNode() {


        FiDtdNode dtdnodeNdata;

        // The notation is looked for only as the last child, a type 24 node with id 3.
        dtdnodeNdata = getLastChildNode();
        if (dtdnodeNdata == null
            || dtdnodeNdata.getNodeType() != FiDtdNode.DDTD_NODE_EXTERNAL_ID) {
            return null;
        }

        FiDtdNodeExternalId dtdnodeNdata2 = (FiDtdNodeExternalId)dtdnodeNdata;

        if ( dtdnodeNdata2.getId() != 3 ) {
            return null;
        }
        return dtdnodeNdata2;

    }

    /**
     * Gets notation name when this is NDATA.
     *
     * @return Returns null when this is not NDATA.
     */
    public final String getNotationString() {


        FiDtdNodeExternalId dtdnodeNdata;
        FiDtdNode           dtdnodeData;

        // Unlike getNotationLiteral, this requires kind 5.
        if ( m_enumEntityType != 5 ) {
            return null;
        }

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
     * Sets notation name when handling NDATA.<br>
     *
     * @return Returns <CODE>true</CODE> if succeeded, <CODE>false</CODE> if failed.<br>
     * <CODE>false</CODE> is returned when FiDtdNodeDeclEntity is internal entity, for example.
     */
    public final boolean setNotationString(String strNotation) {


        FiDtdNode           dtdnodeLast;
        FiDtdNodeExternalId dtdnodeNdata;
        FiDtdNode           dtdnodeData;

        dtdnodeLast = this.getLastChildNode();
        // Needs an external id as the last child, so an entity with only a literal or no children
        // gives false and keeps its kind.
        if (dtdnodeLast == null
            || dtdnodeLast.getNodeType() != FiDtdNode.DDTD_NODE_EXTERNAL_ID) {
            return false;
        }

        // Kind becomes 5 before the existing NDATA node is looked up.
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
            return true;
        }

        // Children [system] become [system, NDATA]. The NDATA node's text child holds the notation
        // name.
        dtdnodeNdata = new FiDtdNodeExternalId((short) 3, "NDATA");
        dtdnodeData = dtdnodeNdata;
        dtdnodeData.appendChildNode(new FiDtdNodeText(strNotation));
        appendChildNode(dtdnodeNdata);
        return true;
    }


    /**
     * Get the type of the entity.
     *
     * @return Type.
     */
    public final short getEntityType() {
        return m_enumEntityType;
    }


    /** Gets XML System Id
	 *
	 * @return the system id registered in the entity namespace, or null.
	 */
	    public final  FiXmlSystemId getXmlSystemId()
	{
		//*** Tree ***/
		FiDtdTree dtdtreeSelf = this.getTreeNode();

		//*** Dose it exist tree ?***/
		if( dtdtreeSelf==null) return null;

		//*** FiXmlNameSpace ***/
		FiXmlEntityNamespace entitynamespace = dtdtreeSelf.getEntityNamespace();

		//*** Dose it exist FiXmlNameSpace ***/
		if( entitynamespace==null) return null;

		// Lookup is by name and entity kind together, so one name under two kinds gives separate
		// entries.
		return entitynamespace.GetEntryEntityXmlSystemId(this.getNodeName() ,m_enumEntityType );

	}

	/** Stores XML system ID
	 *
	 */
	public void setDtdSystemId(FiXmlSystemId xmlsysidDtdSystemId)
	{
		// Held apart from getXmlSystemId, which asks the entity namespace instead.
		m_systemId = xmlsysidDtdSystemId;
	}

	/** Returns the XML system ID
	 *
	 */
	public FiXmlSystemId getDtdSystemId()
	{
		return m_systemId;
	}
}

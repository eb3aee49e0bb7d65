package com.belnonex.xml.parser.dtd;

/**
 * <b>FiDtdNodeDeclElement.java</b><br>
 * <br>
 */
public class FiDtdNodeDeclElement
    extends FiDtdNodeDecl
{

    private FiDtdNodeAttribute   m_attrID;


    protected FiDtdNodeDeclElement(String strElementName) {

        // Node type 1 marks an element declaration.
        super((short) 1, strElementName);
        return;
    }

    /**
     * Moves the given ATTLIST declaration to the end of this element's attribute ring.
     */
    protected FiDtdNodeDeclAttlist appendAttributeAttlist(FiDtdNodeDeclAttlist dtdnodeAttlist) {


        FiDtdNode dtdnodeLastAttlist ;

        // Detach the ATTLIST from any ring it already shares first, so it is never linked into two
        // rings at once.
        dtdnodeLastAttlist = dtdnodeAttlist.m_pnodePreviousAttribute;

        if(dtdnodeLastAttlist != dtdnodeAttlist ) {
            dtdnodeLastAttlist.unlinkAfterAttributeNode();
        }

        // The element's previous link is the ring tail. Linking after it puts the ATTLIST last,
        // just before the ring wraps back to the element.
        m_pnodePreviousAttribute.linkAfterAttributeNode(dtdnodeAttlist);

        return dtdnodeAttlist;
    }

    protected void setElementName(String strElementName) {

        setNodeName(strElementName);
        return;
    }

    public String getElementName() {

        return getNodeName();
    }

    /**
     * Returns the first ATTLIST declaration of this element, or null.
     */
    public FiDtdNodeDeclAttlist getFirstAttlist() {


        // A ring pointing back at the element means no ATTLIST is attached.
        if ((m_pnodeNextAttribute != this)
            && (m_pnodeNextAttribute.getNodeType() == FiDtdNode.DDTD_NODE_DECL_ATTLIST)) {
            return (FiDtdNodeDeclAttlist)m_pnodeNextAttribute;
        }

        return null;
    }


    /**
     * Get ElementDecl parameter entity.<br> Returns the first node in the PG ring
     * whose parent is of node type 6.
     *
     * @return Parameter entity node, or null.
     */
    protected FiDtdNodeParameterEntity getElementDeclPE() {

        FiDtdNode dtdnodeParam = this;

        // Goes round the PG ring once, stopping when it returns to this element.
        while ((dtdnodeParam = dtdnodeParam.getNextPG()) != this) {

            if (dtdnodeParam.getParentNode().getNodeType() == FiDtdNode.DDTD_NODE_PARAMETER_ENTITY) {
                return (FiDtdNodeParameterEntity)dtdnodeParam;
            }
        }
        return null;
    }

    public FiDtdNodeAttribute getAttributeNode(String strAttName) {


        int  hash;


        FiDtdNode dtdnodeAtt = m_pnodeNextAttribute;
        FiDtdNode dtdnodeAttlist;

        // strAttName must not be null. The hash check skips most nodes before the full equals.
        hash = strAttName.hashCode();

        while (dtdnodeAtt != this) {

            // Starts from the next ring node, so the element's own children are never searched;
            // only each ATTLIST's circular child list is.
            dtdnodeAttlist = dtdnodeAtt.m_pnodeChild ;
            if ( dtdnodeAttlist != null ) {

                FiDtdNode dtdnodeCur;
                dtdnodeCur = dtdnodeAttlist;

                while (true) {
                 if (dtdnodeCur.m_strNodeName.hashCode() == hash
                     && dtdnodeCur.m_strNodeName.equals(strAttName)) {
                        return (FiDtdNodeAttribute)dtdnodeCur;
                    }
                    dtdnodeCur = dtdnodeCur.m_pnodeNextSibling;
                    // The child list is circular; reaching the first child again ends this
                    // ATTLIST.
                    if(dtdnodeCur == dtdnodeAttlist) break;
                }
            }
            dtdnodeAtt = dtdnodeAtt.m_pnodeNextAttribute;

        }

        return null;

    }

    /**
     * Gets the ID attribute node.
     */
    public FiDtdNodeAttribute getIDAttribute() {
        // Stays null until setIDAttribute is called.
        return m_attrID;
    }

    /**
     * Sets the ID attribute node.
     */
    protected void setIDAttribute(FiDtdNodeAttribute attrID) {
        m_attrID = attrID;
        return;
    }

}

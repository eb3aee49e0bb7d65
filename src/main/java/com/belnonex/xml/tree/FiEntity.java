/*
 * Represents a declared entity in the tree, holding a name, a public and a system identifier, a
 * notation name and a child list inherited from FiParentNode. Each instance is built read-only, so
 * insertBefore and appendChild throw NO_MODIFICATION_ALLOWED_ERR, while the protected setters let
 * package code fill in the fields after construction.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.Entity;
import org.w3c.dom.Node;

class FiEntity extends FiParentNode
                                implements Entity {
    private String  m_dstrPublicId;
    private String  m_dstrSystemId;
    private String  m_dstrNotationName;

    private String  m_ustrNodeName;

    /**
     * Starts with an empty four-slot child array and the read-only flag set, so every new entity,
     * clones included, refuses edits through the DOM methods.
     */
    protected FiEntity(String ustrNodeName, FiDocument pdocumentOwner) {
        m_ustrNodeName = ustrNodeName;
        m_pdocumentOwner = pdocumentOwner;
        m_pNodeList = new FiNode[4];
        m_bReadOnly = true;
    }

    public String getNodeName() {
        return m_ustrNodeName;
    }

    protected final void setNodeName(String ustrNodeName) {
        m_ustrNodeName = ustrNodeName;
    }

    public String getPublicId() {
        return m_dstrPublicId;
    }

    public String getSystemId() {
        return m_dstrSystemId;
    }

    public String getNotationName() {
        return m_dstrNotationName;
    }

    protected final void setPublicId(String  dstrPublicId) {
        m_dstrPublicId = dstrPublicId;
    }

    protected final void setSystemId(String  dstrSystemId) {
        m_dstrSystemId = dstrSystemId;
    }

    protected final void setNotationName(String  dstrNotationName) {
        m_dstrNotationName = dstrNotationName;
    }

    public Node insertBefore(Node newChild, Node refChild) throws DOMException   {
        throwExceptionNoModificationAllowed();
        return null;
    }

    public Node replaceChild(FiNode newChild, FiNode oldChild) throws DOMException   {
        throwExceptionNoModificationAllowed();
        return null;
    }

    public Node appendChild(Node newChild) throws DOMException   {
        throwExceptionNoModificationAllowed();
        return null;
    }

    /**
     * The clone shares the owner document and copies the name and all three identifiers; with deep
     * true, the owner document's copyChildNodes copies this entity's children into the new node.
     */
    public Node cloneNode(boolean deep)    {
        FiEntity fientityNew = new FiEntity(m_ustrNodeName, m_pdocumentOwner);
        fientityNew.m_dstrPublicId = this.m_dstrPublicId;
        fientityNew.m_dstrSystemId = this.m_dstrSystemId;
        fientityNew.m_dstrNotationName = this.m_dstrNotationName;
        if (true == deep) {
            m_pdocumentOwner.copyChildNodes(fientityNew, this, false, true);
        }
        return fientityNew;
    }

    public short  getNodeType()    {
        return Node.ENTITY_NODE;
    }

    //
    //  DOM Level 3 methods
    //

    public String getInputEncoding() {
        // No encoding or version is stored for an entity, so the three DOM Level 3 getters all
        // return null.
        return null;
    }

    public String getXmlEncoding() {
        return null;
    }

    public String getXmlVersion() {
        return null;
    }
}

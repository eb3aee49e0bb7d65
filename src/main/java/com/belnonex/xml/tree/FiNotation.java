/*
 * Holds a DOM notation node: a name plus a public and a system identifier. The empty constructor
 * leaves all three null until the protected final setters fill them. The node can never take
 * children, so the three child-adding methods always throw HIERARCHY_REQUEST_ERR. cloneNode asks
 * the owner document to build a notation with the same name, then copies both identifiers into it
 * directly.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.Notation;

/* ********************************************************
 *
 * It is an implementation of interface org.w3c.dom.Notation.
 * 
 * In the node tree, this class does not have child node.
 * 
 ******************************************************** */

class FiNotation extends FiNode implements Notation
{
	private String m_dstrPublicId;
	private String m_dstrSystemId;
	private String m_ustrNodeName;

	/**
	 * Name, public id and system id all stay null until their setters are called.
	 */
	public FiNotation()
	{
	}

	public String getNodeName()
	{
		return m_ustrNodeName;
	}

	protected final void setNodeName(String strName)
	{
		m_ustrNodeName = strName;
	}

	public String getPublicId()
	{
		return m_dstrPublicId;
	}

	protected final void setPublicId(String strPublicId)
	{
		m_dstrPublicId = strPublicId;
	}

	public String getSystemId()
	{
		return m_dstrSystemId;
	}

	protected final void setSystemId(String strSystemId)
	{
		m_dstrSystemId = strSystemId;
	}

    //
	// FiNode method - cannot have any children.
	//

    public Node insertBefore(Node newChild, Node refChild) throws DOMException
    {
        // Notations are leaves in the tree, so any attempt to add or replace a child is rejected
        // as a hierarchy error.
        throw new FiDOMException(DOMException.HIERARCHY_REQUEST_ERR);
    }

    public Node replaceChild(Node newChild, Node oldChild) throws DOMException
    {
        throw new FiDOMException(DOMException.HIERARCHY_REQUEST_ERR);
    }

    public Node appendChild(Node newChild) throws DOMException
    {
        throw new FiDOMException(DOMException.HIERARCHY_REQUEST_ERR);
    }

    //
	// FiNode methods
	//
    
	public Node cloneNode(boolean deep)
	{
	    // The owner document must be set before cloning, because this constructor never assigns
	    // it. The deep flag has no effect, since there are no children to copy.
	    FiNotation notationClone = m_pdocumentOwner.createNotationByBuilder(m_ustrNodeName);
	    notationClone.m_dstrPublicId = this.m_dstrPublicId;
	    notationClone.m_dstrSystemId = this.m_dstrSystemId;
	    return notationClone;
	}
	
	public short getNodeType()
	{
		return Node.NOTATION_NODE;
	}

}
/* ****************** End of FiNotation class ****************** */

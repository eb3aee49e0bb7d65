package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.Notation;

/**
 * A <code>Notation</code> node in the document hierarchy.
 */                                                                       
final class FiNotation extends FiNode implements Notation {

	/**
	 * Private fields
	 */
	private String m_ustrNodeName;
	/**
	 * Position of this node in its parent's child array. FiParentNode updates it on every insert
	 * and remove; after the node is removed it keeps its last value.
	 */
	private int m_nChildIndexNo;
	/**
	 * May stay null; getPublicId returns it as stored.
	 */
	private String m_dstrPublicId;
	private String m_dstrSystemId;


	////////////////////////////////////////////////////////////////////////
	// package methods
	////////////////////////////////////////////////////////////////////////


	/**
	 * Get the data model index of this node.
	 *
	 * @return Returns the data model index of this node.
	 */
	protected final int getChildIndex_int() {

		return m_nChildIndexNo;

	} // getChildIndex_int():int


	/**
	 * Set the data model index of this node.
	 *
	 * @param nChildIndex An index value to be newly set to this node.
	 */
	protected final void setChildIndex_int(int nChildIndex) {

		m_nChildIndexNo = nChildIndex;

	} // setChildIndex_int(int):void


	/**
	 * Set name of this node.
	 *
	 * @param ustrNodeName The name to be newly set for this node.
	 */
	final void setNodeName(String ustrNodeName) {

		// Only package code can rename a notation; DOM callers see the name only through
		// getNodeName.
		m_ustrNodeName = ustrNodeName;

	} // setNodeName(String):void

	
	/**
	 * Set public ID to this node.
	 *
	 * @param dstrPublicId A public ID to be newly set for this node.
	 */
	final void setPublicId(String dstrPublicId) {

		m_dstrPublicId = dstrPublicId;

	} // setPublicId(String):void


	/**
	 * Set system ID to this node.
	 *
	 * @param dstrSystemId A system ID to be newly set for this node.
	 */
	final void setSystemId(String dstrSystemId) {

		m_dstrSystemId = dstrSystemId;

	} // setSystemId(String):void


	////////////////////////////////////////////////////////////////////////
	// public methods
	////////////////////////////////////////////////////////////////////////


	/**
	 * Get a tag name of this node.
	 *
	 * @return Returns name for this node.
	 */
	public String getNodeName() {

		return m_ustrNodeName;

	} // getNodeName():String


	/**
	 * Return public identifier associated with name. This may be
	 * <code>null</code>.
	 *
	 * @return Returns the public identifier associated with name.
	 */
	public String getPublicId() {

		return m_dstrPublicId;

	} // getPublicId():String


	/**
	 * Return system identifier associated with name.
	 *
	 * @return Returns the system identifier associated with name.
	 */
	public String getSystemId() {

		return m_dstrSystemId;

	} // getSystemId():String


	/**
	 * Always throws <code>DOMException</code> because
	 * <code>Notation</code> node cannot have any children.
	 * 
	 * @param newChild The new child node to be inserted.
	 * @param refChild The refenrence node.
	 * @return Does not return.
	 * @exception DOMException Raised always.
	 */
	public Node insertBefore(Node newChild, Node refChild)
		throws DOMException
	{
		// A Notation never holds children, so every child mutator fails the same way whatever its
		// arguments, null included.
		throw new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR);

	} // insertBefore(Node, Node):Node


	/**
	 * Always throws <code>DOMException</code> because
	 * <code>Notation</code> node cannot have any children.
	 * 
	 * @param newChild The new child node to be replaced.
	 * @param oldChild The old child node to be replaced.
	 * @return Does not return.
	 * @exception DOMException Raised always.
	 */
	public Node replaceChild(Node newChild, Node oldChild)
		throws DOMException
	{
		throw new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR);

	} // replaceChild(Node, Node):Node
  

	/**
	 * Always throws <code>DOMException</code> because
	 * <code>Notation</code> node cannot have any children.
	 * 
	 * @param newChild The new child node to be appended.
	 * @return Does not return.
	 * @exception DOMException Raised always.
	 */
	public Node appendChild(Node newChild)
		throws DOMException
	{
		throw new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR);

	} // appendChild(Node):Node


	/**
	 * Return a copy of this node.
	 *
	 * @param deep The value to specify whether the subtree is copied or not.
	 * Since <code>Notation</code> node does not have any child nodes,
	 * the cloning does nothing.
	 * @return Returns a copy of this node
	 */
	public Node cloneNode(boolean deep) {

		// The copy is made through the owner document. deep is ignored because there are no
		// children to copy.
		FiNotation nota =
			getOwnerDocument_int().createNotationByBuilder(m_ustrNodeName);
		// The identifiers are written straight into the copy's fields. The String references are
		// shared, which is harmless because Strings are immutable.
		nota.m_dstrPublicId = m_dstrPublicId;
		nota.m_dstrSystemId = m_dstrSystemId;
		return nota;

	} // cloneNode(boolean):Node


	/**
	 * Get the node type of this node. It is always
	 * <code>Node.NOTATION_NODE</code>.
	 *
	 * @return Returns the node type of this node.
	 */
	public short getNodeType() {

		return Node.NOTATION_NODE;

	} // getNodeType():short

  
} // class FiNotation

package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/**
 * An <code>ProcessingInstruction</code> node in the document hierarchy.
 */
final class FiProcessingInstruction extends FiNode
	implements ProcessingInstruction
{

	/**
	 * Private fields
	 */
	private String m_ustrNodeName;
	/**
	 * The data. getData, getNodeValue, setData and setNodeValue all share this single field.
	 */
	private String m_ustrNodeValue;
	/**
	 * Position in the parent's child array, kept up to date by FiParentNode on every insert and
	 * remove.
	 */
	private int m_nChildIndexNo;


	////////////////////////////////////////////////////////////////////////
	// package methods
	////////////////////////////////////////////////////////////////////////


	/**
	 * Create a new instance of <code>ProcessingInstruction</code>
	 * object with a specified parameters.
	 *
	 * @param ustrNodeName Name of the element of this node.
	 * @param ustrNodeValue Value of this node.
	 * @param document The Document which owns this node.
	 */
	FiProcessingInstruction(
		String ustrNodeName, String ustrNodeValue, FiDocument document)
	{

		m_ustrNodeName = ustrNodeName;
		m_ustrNodeValue = ustrNodeValue;
		setOwnerDocument_int(document);

	} // FiProcessingInstruction(String, String, FiDocument):void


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
	 * @param nNewChildIndexNo An index value to be newly set to this node.
	 */
	protected final void setChildIndex_int(int nNewChildIndexNo) {

		m_nChildIndexNo = nNewChildIndexNo;

	} // setChildIndex_int(int):void


	////////////////////////////////////////////////////////////////////////
	// public methods
	////////////////////////////////////////////////////////////////////////


	/**
	 * Get the target of this processing instruction
	 *
	 * @return Returns the target of this processing instruction
	 */
	public String getTarget() {

		return m_ustrNodeName;

	} // getTarget():String

    
	/**
	 * Get the content of this processing instruction.
	 *
	 * @return Returns the content of this processing instruction.
	 */
	public String getData() {

		return m_ustrNodeValue;

	} // getData():String


	/**
	 * Set the content of this processing instruction.
	 *
	 * @param data The new content.
	 * @exception DOMException Raised if this node is readonly.
	 */
	public void setData(String data) throws DOMException {

		// A read-only node rejects the change before the field is touched. setNodeValue applies
		// the same rule to the same field, so the two setters are interchangeable.
		if (m_bReadOnly) {
			throw newExceptionNoModificationAllowed();
		}

		// A null value is stored as given.
		m_ustrNodeValue = data;

	} // setData(String):void


	////////////////////////////////////////////////////////////////////////
	// methods from Node
	////////////////////////////////////////////////////////////////////////


	/**
	 * Set the value of this node, which is the same as the content of
	 * this processing instruction (<code>data</code>).
	 *
	 * @param data The new content.
	 * @exception DOMException Raised if this node is readonly.
	 */
	public void setNodeValue(String data) throws DOMException {

		if (m_bReadOnly) {
			throw newExceptionNoModificationAllowed();
		}

		m_ustrNodeValue = data;

	} // setNodeValue(String):void


	/**
	 * Return the target of this processing instruction.
	 *
	 * @return Returns the target of this processing instruction.
	 */
	public String getNodeName() {

		// Delegating means the node name and the target can never differ.
		return getTarget();

	} // getNodeName():String


	/**
	 * Return the content of this processing instruction.
	 *
	 * @return Returns the content of this processing instruction.
	 */
	public String getNodeValue() {

		return getData();

	} // getNodeValue():String


	/**
	 * Always throws <code>DOMException</code> because
	 * <code>ProcessingInstruction</code> node cannot have any children.
	 * 
	 * @param newChild The new child node to be inserted.
	 * @param refChild The refenrence node.
	 * @return Does not return.
	 * @exception DOMException Raised always.
	 */
	public Node insertBefore(Node newChild, Node refChild)
		throws DOMException
	{
		// Processing instructions are leaves, so every child mutator fails with
		// HIERARCHY_REQUEST_ERR whatever the arguments.
		throw new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR);

	} // insertBefore(Node, Node):Node


	/**
	 * Always throws <code>DOMException</code> because
	 * <code>ProcessingInstruction</code> node cannot have any children.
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
	 * <code>ProcessingInstruction</code> node cannot have any children.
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
	 * Since <code>ProcessingInstruction</code> does not have any child
	 * nodes, the cloning does nothing.
	 * @return Returns a copy of this node.
	 */
	public Node cloneNode(boolean deep) {

		// deep is ignored. The copy belongs to the same owner document and shares the target and
		// data String references, which is harmless because Strings are immutable.
		return new FiProcessingInstruction(
			m_ustrNodeName, m_ustrNodeValue, getOwnerDocument_int());

	} // cloneNode(boolean):Node


	/**
	 * Return the node type of this node.
	 *
	 * @return Returns <code>Node.PROCESSING_INSTRUCTION_NODE</code>.
	 */
	public short getNodeType() {

		return Node.PROCESSING_INSTRUCTION_NODE;

	} // getNodeType():short


}

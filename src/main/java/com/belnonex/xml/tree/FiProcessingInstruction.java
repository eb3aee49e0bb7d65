/*
 * Holds a DOM processing instruction whose target doubles as the node name and whose data doubles
 * as the node value. setData and setNodeValue both throw once the node is read-only; otherwise
 * they overwrite the same data field. The node can take no children, so the three child-adding
 * methods always throw HIERARCHY_REQUEST_ERR. cloneNode builds a new instance with the same
 * target, data and owner document.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/* *********************************************************************
 *
 * It is an implementation of interface org.w3c.dom.ProcessingInstruction
 * interface.
 *
 * In the node tree, this class does not have child node
 * 
 ********************************************************************* */
class FiProcessingInstruction extends FiNode implements
                    ProcessingInstruction
{
	private String  m_ustrNodeName; // target
    private String  m_ustrNodeValue; // data

	public FiProcessingInstruction(String ustrName, String ustrData, FiDocument pNodeOwner)
	{
		m_ustrNodeName = ustrName;
		m_ustrNodeValue = ustrData;
	    m_pdocumentOwner = pNodeOwner;
	}

	// Methods for ProcessingInstruction interface
	
	public String getTarget()
	{
		return m_ustrNodeName;
	}

	public String getData()
	{
		return m_ustrNodeValue;
	}

    public void setData(String ustrData) throws DOMException
    {
		if (m_bReadOnly) throwExceptionNoModificationAllowed();
        m_ustrNodeValue = ustrData;
    }

    /**
     * This writes the same field as setData, so a change made through either method is seen by
     * both getData and getNodeValue.
     */
    public void setNodeValue(String ustrData) throws DOMException
    {
		if (m_bReadOnly) throwExceptionNoModificationAllowed();
        m_ustrNodeValue = ustrData;
    }

	// Methods for FiNode

	public String getNodeName()
	{
		return getTarget();
	}
	
	/**
	 * getTarget and getNodeName both read this field, so this changes the target as well. It does
	 * no read-only check, so it changes the target even on a read-only node.
	 */
	protected final void setNodeName(String strName)
	{
		m_ustrNodeName = strName;
	}
	
	public String getNodeValue()
	{
		return getData();
	}

    public Node insertBefore(Node newChild, Node refChild) throws DOMException
    {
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

	public Node cloneNode(boolean deep)
	{
		// The clone shares the target and data strings and the owner document. The deep flag is
		// ignored, since there are no children to copy.
		FiProcessingInstruction    processClone = new FiProcessingInstruction(m_ustrNodeName
	    																	, m_ustrNodeValue
	    																	, m_pdocumentOwner);
		return processClone;
	}

	public short getNodeType()
	{
		return Node.PROCESSING_INSTRUCTION_NODE;
	}

}
/* *************** End of Fi ProcessingInstruction class ***************** */

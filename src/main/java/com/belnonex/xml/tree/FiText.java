package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/* ***********************************************************
 *
 * It is an implementation of interface org.w3c.dom.Text.
 * 
 * Note that this class does not check Even <![CDATA[ ]]> 
 * section cannot be included
 * Also, it cannot check that all the text is appended underneath
 * Tag of an object containing text.
 *
 * In the node tree, this class does not have any child node.
 * 
 *********************************************************** */

class FiText extends FiCharacterData implements Text
{
	/* ********
	 * Constructor
	 ******** */
    protected FiText(String ustrText, FiDocument pDocument)
    {
    	m_ustrNodeValue  = ustrText;
        m_pdocumentOwner = pDocument;
    }

    //
    //  DOM Level 1th methods
    //

    public Text splitText(int offset) throws DOMException
	{
        if (m_bReadOnly) {throwExceptionNoModificationAllowed();}

        // Valid offsets run from 0 to the length inclusive. An offset equal to the length yields
        // an empty new node. A null value throws INDEX_SIZE_ERR.
        if (m_ustrNodeValue==null || offset < 0 || offset > m_ustrNodeValue.length())
			{throw new FiDOMException(DOMException.INDEX_SIZE_ERR);}
    	FiText	newText = new FiText(
    						m_ustrNodeValue.substring(offset),
                            m_pdocumentOwner
                            );
    	// This node keeps the head. For example, "abcdef" split at 2 leaves "ab" here and puts
    	// "cdef" in the new node.
    	m_ustrNodeValue = m_ustrNodeValue.substring(0, offset);
        FiParentNode nodeParent = m_pnodeParent;
    	// The new node goes directly after this one. For a detached node it stays detached.
    	if (nodeParent!=null) {nodeParent.InsertNode(newText, m_nChildIndexNo+1);}
    	return newText;
	}

	// Methods of interface FiNode
	
	public String getNodeName()
	{
		return "#text";
	}
	
	public Node cloneNode(boolean deep)
	{
		// Only the text and the owner document are copied.
		FiText textClone = new FiText(m_ustrNodeValue, m_pdocumentOwner);
		return textClone;
	}

	public short getNodeType()
	{
		return Node.TEXT_NODE;
	}

	//
	//  DOM Level 3 methods
	//

	public boolean isElementContentWhitespace()
	{
		return false;
	}

	/** Only this node's text; adjacent text nodes are not joined. */
	public String getWholeText()
	{
		return getNodeValue();
	}

	public Text replaceWholeText(String content) throws DOMException
	{
		setNodeValue(content);
		return this;
	}

}
/* ********************* End of FiText class ********************** */

package com.belnonex.xml.tree;

import com.belnonex.xml.parser.lex.FiXmlStringType;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

/**
* A class which offers Element Nodes in DOM. This class provides for a list of attributes which have 
* the attribute nodes used as attributes within elements.
*/
class FiElement extends NodeNS implements Element{
	////tag name
	public String m_ustrNodeName;

	//A attribute is given a NamedNodeMap instance to handle this class.
	protected FiNamedNodeMap m_pnnmapAttributes;

	/**
	*  Constructor
	* 
	*<p>It's not used externally.</p>
	 * @param pdocumentOwner This doc.
	 * @param pstrNode NodeName
	 * @see FiDocument
	 */
	protected FiElement(FiDocument pdocumentOwner, String pstrNode)
	{
		m_pdocumentOwner = pdocumentOwner;
		m_ustrNodeName = pstrNode;
		//Initial size of node list is 4
		m_pNodeList = new FiNode[4];
	}


	//Takes a prepared child array, so the list does not need to grow.
	protected FiElement(FiDocument pdocumentOwner, String pstrNode, FiNode[] pArr)
	{
		m_pdocumentOwner = pdocumentOwner;
		m_ustrNodeName = pstrNode;
		m_pNodeList = pArr;
	}

	//Methods
	/**
	* Returns the elements Tag name. getNodeName() gives an equal result.
	*
	* @return element's tag Name.
	* @see org.w3c.dom.Node
	*/
	public String getTagName()
	{
		return m_ustrNodeName;
	}
	
	/**
	 * Returns the same value as getTagName().
	 * @see FiNode
	 */
	public String getNodeName()
	{
		return m_ustrNodeName;
	}

	public NamedNodeMap getAttributes()
	{
		// The map is created on first request and takes the element's read-only state. After that,
		// setReadOnly updates it.
		if (m_pnnmapAttributes == null)
		{
			m_pnnmapAttributes = m_pdocumentOwner.createNamedNodeMapByBuilder(this);
			m_pnnmapAttributes.m_bReadOnly = m_bReadOnly;
		}
		return m_pnnmapAttributes;
	}

	/**
	 * A missing map or a missing attribute both give "", never null.
	 */
	public String getAttribute(String ustrName)
	{
		if (m_pnnmapAttributes == null)
		{
			return "";
		}

		Node pattr =  m_pnnmapAttributes.getNamedItem(ustrName);
		if (pattr == null)
		{
			return "";
		}
		
		return pattr.getNodeValue();
	}

	public void setAttribute(String ustrName, String ustrValue) throws DOMException
	{
		// Check the attribute and occurence of ReadOnly exception
		if (m_bReadOnly) throw new FiDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR);

		if (ustrName == null || FiXmlStringType.isName(ustrName) == false)
		{
			throw new FiDOMException(DOMException.INVALID_CHARACTER_ERR);
		}

		if (m_pnnmapAttributes == null)
		{		
			// Create new list when there is no attribute list
			m_pnnmapAttributes = m_pdocumentOwner.createNamedNodeMapByBuilder(this);
		}	
		else
		{
			//Replace the value with the existing attributes
			FiAttr pAttr = (FiAttr)m_pnnmapAttributes.getNamedItem(ustrName);
			// An existing attribute keeps its node, and only the value is replaced.
			if (pAttr != null)
			{
				pAttr.setValueNoCheck(ustrValue);
				return;
			}
		}

		//Add a new attribute
		FiAttr pAttr = new FiAttr(ustrName.intern(), m_pdocumentOwner);
		// A null value is stored as "".
		pAttr.m_ustrAttrValue = (ustrValue == null)  ?  "" : ustrValue;
		pAttr.m_flagSpecified = true;

		m_pnnmapAttributes.AddNode(pAttr, this);
	}

	public void removeAttribute(String ustrName) throws DOMException
	{
		//Test exception.
		if (m_bReadOnly) throw new FiDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR);

		if (m_pnnmapAttributes == null || ustrName == null)
		{
			return;
		}

		// The interned name is used for the lookup, matching the interned names stored by
		// setAttribute.
		int nFind = m_pnnmapAttributes.indexOfNamedItem(ustrName.intern());

		//If there is no such attribute, do nothing
		if (nFind < 0) return;

		 m_pnnmapAttributes.removeNamedItemNoCheck(nFind);
	}

	public Attr getAttributeNode(String ustrName)
	{
		if (m_pnnmapAttributes == null)
		{
			return null;
		}
		return (Attr)m_pnnmapAttributes.getNamedItem(ustrName);
	}

	// Common method for name(NS)
	private Attr setAttributeNodeCom(FiAttr pAttr, boolean bNS)
	{
		// A null argument returns null before the read-only check is made.
		if (pAttr == null) return null;

		//Check attributes 
		if (m_bReadOnly) throw new FiDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR);

		//Test belonging to document
		//If different -> Wrong Document Error
		if (m_pdocumentOwner != pAttr.m_pdocumentOwner)
		{
			throw new FiDOMException(DOMException.WRONG_DOCUMENT_ERR);
		}
		
		//Test for duplication of attributess
		if (pAttr.m_pnodeParent != null)
		{
			//In the same element, a error is never made even if it is specified once more. 
			if (pAttr.m_pnodeParent == this)
			{
				return null;
			}
			else
			{
				//Generate In Use Attribute Error  in different element
				throw new FiDOMException(DOMException.INUSE_ATTRIBUTE_ERR);
			}
		}	

		if (m_pnnmapAttributes == null)
		{		
			m_pnnmapAttributes = m_pdocumentOwner.createNamedNodeMapByBuilder(this);
		}
		else
		{
			// Look for an attribute with the same name (or namespace and local name)
			int nFind;
			if (bNS == true)
			{
				nFind = m_pnnmapAttributes.indexOfNamedItemNS(pAttr.m_dstrNamespaceURI,pAttr.getLocalName()); 
			}
			else
			{
				nFind = m_pnnmapAttributes.indexOfNamedItem(pAttr.getNodeName());
			}
		
			// The new attribute takes the old one's index, so attribute order is kept. The old one
			// is detached, marked as specified, and returned.
			if (nFind >= 0)
			{
				//Same one is available.
				FiAttr pBack = ((FiAttr)m_pnnmapAttributes.m_pNodeList[nFind]);

				//Detach the previous one
				pBack.m_pnodeParent = null;
				pBack.setSpecified(true);
				
				//Put the new one in its place
				pAttr.m_pnodeParent = this;
				m_pnnmapAttributes.m_pNodeList[nFind] = pAttr;
				
				return pBack;
			}
		}

		//Add a new attribute
		m_pnnmapAttributes.AddNode(pAttr, this);
		
		return null;
	}

	public Attr setAttributeNode(Attr newAttr) throws DOMException
	{
		return setAttributeNodeCom((FiAttr)newAttr, false);
	}

	public Attr removeAttributeNode(Attr oldAttr) throws DOMException
	{
		if (m_bReadOnly) throw new FiDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR);

		FiNamedNodeMap pMap = m_pnnmapAttributes;
		if (pMap != null)
		{
			// Matching is by identity, so a different node with the same name is not found and
			// raises NOT_FOUND_ERR.
			int nCount = pMap.m_nNextIndex;
			for (int i = 0; i < nCount; i++)
			{
				if (pMap.m_pNodeList[i] == oldAttr)
				{
					return pMap.removeNamedItemNoCheck(i);
				}
			}
		}
		
		//If none of the attributed is matched, a notFound error is generated.
		throw new FiDOMException(DOMException.NOT_FOUND_ERR);
	}

	public NodeList getElementsByTagName(String unameTag)
	{   
		FiNodeList pRet = new FiNodeList();
		//A null argument gives an empty list.
		// "*" matches all the descendants.
		if(unameTag == null)
		{
			return pRet;
		}

		boolean bNormal = false;
		String unameIntern = unameTag.intern();
		// String literals are interned, so == is a valid test once unameTag is interned. bNormal
		// means that every descendant element matches.
		if(unameIntern == "*")	// Compared with " == " because the name is interned.
		{
			bNormal = true;
		}

		FiParentNode.getElementsByTagName(this, unameIntern, bNormal, pRet);
		
		return pRet;
	}

	
	public void normalize()
	{
		if (m_bReadOnly) return;
		
		// Runs of adjacent text nodes are merged into the first node of each run. Example: [T"a",
		// T"b", E, T"c"] becomes [T"ab", E, T"c"]. On a read-only element the method returns
		// without doing anything or raising an error.
		for (int i = 0; i < m_nNextIndex; i++) 
		{
			FiNode pChildNode = m_pNodeList[i];

			if (pChildNode.getNodeType() == Node.TEXT_NODE)
			{
				FiText pText1 = (FiText) pChildNode;

				// RemoveNode shifts the following nodes, so the index stays the same
				int j = i + 1;
				while (j < m_nNextIndex)
				{
					FiNode pChildNode1 = m_pNodeList[j];
					
					if (pChildNode1.getNodeType() != Node.TEXT_NODE)
					{
						break; 
					}

					pText1.appendData (pChildNode1.getNodeValue());

					//  Remove text node.
					RemoveNode(j);
				}
			}
			else
			{
				pChildNode.normalize ();
			}
		}
		
		//Process attributes in order
		if (m_pnnmapAttributes != null)
		{
			// Attribute nodes are normalized as well.
			for (int i = 0; i < m_pnnmapAttributes.m_nNextIndex; i++) 
			{
				FiNode pChildNode = m_pnnmapAttributes.m_pNodeList[i];
				pChildNode.normalize ();
			}
		}
	}

	public String getAttributeNS(String dstrNamespaceTag, String ustrLocalName)
	{
		if (m_pnnmapAttributes == null)
		{
			return "";
		}

		Node pBack = m_pnnmapAttributes.getNamedItemNS(dstrNamespaceTag, ustrLocalName);
		if (pBack == null)
		{
			return "";
		}

		return pBack.getNodeValue();
	}


	public void setAttributeNS(String dstrNamespaceTag, String ustrName, String ustrValue) throws DOMException
	{
		// Check the attribute and occurence of ReadOnly exception
		if (m_bReadOnly) throw new FiDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR);

		FiNameSpaceEdit.isLegalNames(dstrNamespaceTag, ustrName, false, true);
	
		ustrName = ustrName.intern();
		if(dstrNamespaceTag != null) 
			dstrNamespaceTag = dstrNamespaceTag.intern();
	
		//Make a search if there is the same namespace name tag. If there is even one with the same name, change the value.
		if (m_pnnmapAttributes == null)
		{
			m_pnnmapAttributes = m_pdocumentOwner.createNamedNodeMapByBuilder(this);

		}
		else
		{
			// The match is made by namespace and local part. The match gets the new qualified name
			// and value, so its prefix may change.
			String ustrValueName = FiNameSpaceEdit.splitNameLocal(ustrName);

			FiAttr pAttr0 = (FiAttr)m_pnnmapAttributes.getNamedItemNS(dstrNamespaceTag, ustrValueName);

			if (pAttr0 != null)
			{
				//Change the qualified name also
				pAttr0.setNodeName(ustrName);
				//Set the modified value
				pAttr0.setValueNoCheck(ustrValue);
	
				return;
			}
		}

		//When there is s no same one, add it.
		FiAttr pAttr1 = new FiAttr(ustrName, m_pdocumentOwner);
		// A null value is stored as "".
		pAttr1.m_ustrAttrValue = (ustrValue == null)  ?  "" : ustrValue;
		pAttr1.m_flagSpecified = true;

		//Set the namespace URI
		pAttr1.m_dstrNamespaceURI = dstrNamespaceTag;

		m_pnnmapAttributes.AddNode(pAttr1, this);

	}

	public void removeAttributeNS(String dstrNamespaceTag, String ustrLocalName ) throws DOMException
	{
		//Test exception
		if (m_bReadOnly) throw new FiDOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR);

		if (m_pnnmapAttributes == null) return;

		//Find index
		int nFind = m_pnnmapAttributes.indexOfNamedItemNS(dstrNamespaceTag, ustrLocalName);

		//If there is no such attribute, do nothing.
		if (nFind < 0) return;
		 m_pnnmapAttributes.removeNamedItemNoCheck(nFind);
	}

	public Attr getAttributeNodeNS(String dstrNamespaceTag, String ustrLocalName)
	{

		if (m_pnnmapAttributes == null)
		{
			return null;
		}
		
		return (Attr)m_pnnmapAttributes.getNamedItemNS(dstrNamespaceTag, ustrLocalName);
	}

	public Attr setAttributeNodeNS(Attr newAttr) throws DOMException
	{
		return setAttributeNodeCom((FiAttr)newAttr, true);
	}

	public NodeList getElementsByTagNameNS(String dstrNamespaceTag, String ustrLocalName)
	{
		FiNodeList pRet = new FiNodeList();
		//A null local name gives an empty list.
		if (ustrLocalName == null)
		{
			return pRet;
		}

		FiParentNode.getElementsByTagNameNS(this, dstrNamespaceTag, ustrLocalName, pRet);
	
		return pRet;
	}

	public short getNodeType()
	{
		return Node.ELEMENT_NODE;
	}

	protected final void setNodeName(String strNName)
	{
		m_ustrNodeName = strNName;
	}

	public Node cloneNode(boolean bRecursive)
	{
		return m_pdocumentOwner.copyElement(this, bRecursive, false, false);
	}

	protected final void setReadOnly()
	{
		super.setReadOnly();
		if (m_pnnmapAttributes != null)
		{
			m_pnnmapAttributes.m_bReadOnly = true;

			// The map itself and every attribute node also become read-only.
			for (int i = m_pnnmapAttributes.m_nNextIndex - 1; i >= 0; i--)
			{
				m_pnnmapAttributes.m_pNodeList[i].setReadOnly();
			}
		}
	}
	
	public boolean hasAttribute(String arg0)
	{
		boolean bReturn;
		
		if (m_pnnmapAttributes != null)
		{
			if (m_pnnmapAttributes.getNamedItem(arg0) != null)
			{
				bReturn = true;
			}
			else
			{
				bReturn = false;
			}
		}
		else
		{
			bReturn = false;
		}
		
		return bReturn;
	}

	public boolean hasAttributeNS(String arg0, String arg1)
	{
		boolean bReturn;
		
		if (m_pnnmapAttributes != null)
		{
			if (m_pnnmapAttributes.getNamedItemNS(arg0, arg1) != null)
			{
				bReturn = true;
			}
			else
			{
				bReturn = false;
			}
		}
		else
		{
			bReturn = false;
		}
		
		return bReturn;
	}

	/**
	 * The new owner is set on the child nodes, the attribute map and every attribute.
	 */
	protected void setOwnerDocumentUnderSubTree(FiDocument pOwnerDoc)
	{
		m_pdocumentOwner = pOwnerDoc;
		
		//Element
		for (int i = 0; i < m_nNextIndex; i++ ) 
		{
			m_pNodeList[i].setOwnerDocumentUnderSubTree(pOwnerDoc);
		}

		//List of attributes
		if (m_pnnmapAttributes != null)
		{
			m_pnnmapAttributes.m_pdocumentOwner = pOwnerDoc;

			for (int i = 0; i < m_pnnmapAttributes.m_nNextIndex; i++) 
			{
				m_pnnmapAttributes.m_pNodeList[i].setOwnerDocumentUnderSubTree(pOwnerDoc);
			}		
		}
	}

	public boolean hasAttributes()
	{
		boolean bRet = false;
		// A map created by getAttributes may still be empty, so the count is checked as well as
		// the null.
		if(m_pnnmapAttributes != null && 
		   m_pnnmapAttributes.m_nNextIndex > 0)
		{
			bRet = true;
		}
		return bRet;
	}

	//
	//  DOM Level 3 methods
	//

	public TypeInfo getSchemaTypeInfo()
	{
		return null;
	}

	public void setIdAttribute(String name, boolean isId) throws DOMException
	{
		throw new FiDOMException(DOMException.NOT_SUPPORTED_ERR);
	}

	public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) throws DOMException
	{
		throw new FiDOMException(DOMException.NOT_SUPPORTED_ERR);
	}

	public void setIdAttributeNode(Attr idAttr, boolean isId) throws DOMException
	{
		throw new FiDOMException(DOMException.NOT_SUPPORTED_ERR);
	}
}

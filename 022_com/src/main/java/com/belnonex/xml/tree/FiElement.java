package com.belnonex.xml.tree;

import com.belnonex.xml.parser.lex.FiXmlStringType;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the implement of class for Element which comprise the Document model.
 */
final class FiElement extends NodeNS implements Element {

	// Field
	/** An <code>NamedNodeMap</code> containing the attributes of this element. */
	FiNamedNodeMap m_pnnmapAttributes;

	/** The name of the element. */
	String m_ustrNodeName;

	/** Index no of this node in the parent node list. */
	private int m_nChildIndexNo;

	/**
	 * New elements start with room for four children.
	 */
	FiElement(FiDocument pDoc, String strNodeName) {
		setOwnerDocument_int(pDoc);

		// Element m_ustrNodeName Character array.
		m_ustrNodeName = strNodeName;

		// Starts with a small child node array.
		m_pNodeList = new FiNode[4];
	}

	/**
	 * This is initialized with an appropriate compact size.
	 * 
	 * @param pDoc
	 *            m_pOwnerDoc
	 * @param strNodeName
	 *            m_ustrNodeName
	 * @param pNodeList
	 *            m_pNodeList
	 */
	FiElement(FiDocument pDoc, String strNodeName, FiNode[] pNodeList) {
		// The array is kept by reference, not copied, and becomes this element's child storage, so
		// the caller must not reuse it.
		setOwnerDocument_int(pDoc);

		// Element m_ustrNodeName Character array.
		m_ustrNodeName = strNodeName;

		// Uses the given node array.
		m_pNodeList = pNodeList;
	}

	///////////////////////////////////////////////////////////
	// Interface of FiNode

	/**
	 * Gets the index no of this node in the parent node list.
	 * 
	 * @return index no
	 */
	protected final int getChildIndex_int() {
		return m_nChildIndexNo;
	}

	/**
	 * Puts the index no of this node in the parent node list.
	 * 
	 * @param nChildIndexNo
	 *            the index no.
	 */
	protected final void setChildIndex_int(int nChildIndexNo) {
		m_nChildIndexNo = nChildIndexNo;
	}

	//-------------------------------------------------------------
	// Impelement Node
	//-------------------------------------------------------------

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.w3c.dom.Node
	 */
	public short getNodeType() {
		return org.w3c.dom.Node.ELEMENT_NODE;
	}

	/**
	 * Set up the <code>m_ustrNodeName</code> attribute.
	 * 
	 * @param strNodeName
	 *            tag name
	 */
	final void setNodeName(String strNodeName) {
		m_ustrNodeName = strNodeName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.w3c.dom.Node
	 */
	public String getNodeName() {
		return m_ustrNodeName;
	}

	/**
	 * Gets the tag name.
	 * 
	 * @see org.w3c.dom.Element
	 */
	public String getTagName() {
		return m_ustrNodeName;
	}

	public Node cloneNode(boolean bCloneDescendant) {
		FiDocument pCtx = getOwnerDocument_int();
		return pCtx.copyElement(this, bCloneDescendant, false, false);
	}

	/**
	 * Gets the attribute map, creating it if needed.
	 * 
	 * @return return <code>NamedNodeMap</code>
	 * @see org.w3c.dom.Element
	 */
	public NamedNodeMap getAttributes() {
		// Created on first request. The new map takes this element's read-only flag.
		if (m_pnnmapAttributes == null) {
			FiDocument pCtx = getOwnerDocument_int();
			m_pnnmapAttributes = pCtx.createNamedNodeMapByBuilder(this);
			m_pnnmapAttributes.m_bReadOnly = m_bReadOnly;
		}
		return m_pnnmapAttributes;
	}

	/**
	 * Sets the read-only and related node.
	 */
	final void setReadOnly() {
		super.setReadOnly();
		if (m_pnnmapAttributes != null) {
			m_pnnmapAttributes.m_bReadOnly = true;
			// A read-only element makes its attribute map and every attribute read-only too.
			for (int i = m_pnnmapAttributes.m_nNextIndex - 1; i >= 0; i--) {
				((FiNode) m_pnnmapAttributes.m_pNodeList[i]).setReadOnly();
			}
		}
	}

	/**
	 * Acquires the value of the specified attribute.
	 * 
	 * @param strName
	 *            Attribute name of value you want to know.
	 * @return Returns the value.
	 * @see org.w3c.dom.Element
	 */
	public String getAttribute(String strName) {
		// An absent attribute yields an empty string, never null.
		if (m_pnnmapAttributes == null)
			return "";
		Node pn = m_pnnmapAttributes.getNamedItem(strName);
		if (pn == null)
			return "";

		// Returns the attribute value.
		return pn.getNodeValue();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.w3c.dom.Element
	 */
	public void setAttribute(String strName, String strValue) throws DOMException {
		if (m_bReadOnly)
			throw new FiDOMException(FiDOMException.NO_MODIFICATION_ALLOWED_ERR);
		// Both checks run before the map is created, so a rejected call leaves the element
		// unchanged.
		if (strName == null || FiXmlStringType.isName(strName) == false)
			throw new FiDOMException(FiDOMException.INVALID_CHARACTER_ERR);

		// A new map is empty, so the existing-name lookup is skipped.
		if (m_pnnmapAttributes == null) {
			FiDocument pCtx = getOwnerDocument_int();
			m_pnnmapAttributes = pCtx.createNamedNodeMapByBuilder(this);
		} else {
			// An existing attribute keeps its node and position; only its value changes.
			FiAttr pnExistAttr = (FiAttr) m_pnnmapAttributes.getNamedItem(strName);
			if (pnExistAttr != null) {
				pnExistAttr.setValueNoCheck(strValue);
				return;
			}
		}

		// The name is interned, and a null value is stored as an empty string.
		FiAttr pnAttr = new FiAttr(strName.intern(), getOwnerDocument_int());

		// Set value.
		if (strValue == null)
			strValue = "";
		pnAttr.setAttrValue_int(strValue);
		// Marked specified so FiDomParser writes it even when unspecified attributes are skipped.
		pnAttr.m_flagSpecified = true;

		m_pnnmapAttributes.addNode(pnAttr, this);
		return;
	}

	/**
	 * Deletes the attribute value.
	 * 
	 * @param strName
	 *            Specify the name of the attribute you want to delete.
	 * @see org.w3c.dom.Element
	 */
	public void removeAttribute(String strName) throws DOMException {
		if (m_bReadOnly)
			throw new FiDOMException(FiDOMException.NO_MODIFICATION_ALLOWED_ERR);

		// An absent attribute, a null name or a missing map is silently ignored; NOT_FOUND_ERR is
		// never thrown here.
		if (m_pnnmapAttributes == null || strName == null)
			return;
		int nAttr = m_pnnmapAttributes.indexOfNamedItem(strName);
		if (nAttr < 0)
			return;

		// Remove attribute by index.
		m_pnnmapAttributes.removeNamedItemNoCheck(nAttr);
		return;
	}

	/**
	 * Gets the attribute node.
	 * 
	 * @param strName
	 *            Specify the name of the attribute node you want to get.
	 * @return attribute node or null.
	 * @see org.w3c.dom.Element
	 */
	public Attr getAttributeNode(String strName) {
		if (m_pnnmapAttributes == null)
			return null;

		return (Attr) m_pnnmapAttributes.getNamedItem(strName);
	}

	/**
	 * Common function of <code>setAttributeNode</code> and
	 * <code>setAttributeNodeNS</code>.
	 * 
	 * @param pnNewAttr
	 *            Attr node
	 * @param bNsMode
	 *            setAttributeNodeNS mode
	 * @return attribute node or null.
	 */
	private Attr setAttributeNodeCom(FiAttr pnNewAttr, boolean bNsMode) {
		// Null returns before the read-only check, so null is accepted without error even on a
		// read-only element.
		if (pnNewAttr == null)
			return null;
		if (m_bReadOnly)
			throw new FiDOMException(FiDOMException.NO_MODIFICATION_ALLOWED_ERR);

		// Define ownerDocument of the new node.
		if (getOwnerDocument_int() != pnNewAttr.getOwnerDocument_int()) {
			throw new FiDOMException(FiDOMException.WRONG_DOCUMENT_ERR);
		}

		// An attribute already on this element is left as is and null is returned. One on another
		// element throws INUSE_ATTRIBUTE_ERR.
		if (pnNewAttr.getParentNode_int() != null) {
			if (pnNewAttr.getParentNode_int() != this) {
				throw new FiDOMException(FiDOMException.INUSE_ATTRIBUTE_ERR);
			}
			return null; // Do nothing if. -----------------------> [Exit]
		}

		// If there is no NamedNodeMap for Attribute, create.
		if (m_pnnmapAttributes == null) {
			FiDocument pCtx = getOwnerDocument_int();
			m_pnnmapAttributes = pCtx.createNamedNodeMapByBuilder(this);
		} else {
			int index;
			// NS mode matches by namespace URI and local name, otherwise by qualified name. So
			// "a:x" and "b:x" in one namespace match only in NS mode.
			if (bNsMode) {
				index = m_pnnmapAttributes.indexOfNamedItemNS(pnNewAttr.m_dstrNamespaceURI, pnNewAttr.getLocalName());
			} else {
				// Look up by node name.
				index = m_pnnmapAttributes.indexOfNamedItem(pnNewAttr.getNodeName());
			}

			// If exist, replace the NodeList.
			if (index >= 0) {
				// The new attribute takes the old one's slot, keeping attribute order. The
				// replaced node is detached and returned.
				FiAttr pSubst = (FiAttr) m_pnnmapAttributes.m_pNodeList[index];

				pSubst.setParentNode_int(null);
				pSubst.setSpecified(true);
				pnNewAttr.setParentNode_int(this);
				m_pnnmapAttributes.m_pNodeList[index] = pnNewAttr;
				return pSubst;
			}
		}

		m_pnnmapAttributes.addNode(pnNewAttr, this);
		return null;
	}

	/**
	 * Add attribute node.
	 * 
	 * @param pNewAttr
	 *            Set up attribute node you want to add.
	 * @return attribute node or null.
	 * @see org.w3c.dom.Element
	 */
	public Attr setAttributeNode(Attr pNewAttr) throws DOMException {
		return setAttributeNodeCom((FiAttr) pNewAttr, false);
	}

	/**
	 * Delete attribute node.
	 * 
	 * @param pOldAttr
	 *            Set up attribute node you want to delete.
	 * @return attribute node or null.
	 * @see org.w3c.dom.Element
	 */
	public Attr removeAttributeNode(Attr pOldAttr) throws DOMException {
		if (m_bReadOnly)
			throw new FiDOMException(FiDOMException.NO_MODIFICATION_ALLOWED_ERR);

		FiNamedNodeMap nnmap = (FiNamedNodeMap) m_pnnmapAttributes;

		if (nnmap != null) {
			// Matched by identity, not name. A different node with an equal name gives
			// NOT_FOUND_ERR, as does a missing map.
			for (int i = 0; i < nnmap.m_nNextIndex; i++) {
				if (nnmap.m_pNodeList[i] == pOldAttr) {
					return nnmap.removeNamedItemNoCheck(i);
				}
			}
		}
		throw new FiDOMException(FiDOMException.NOT_FOUND_ERR);
	}

	/**
	 * Retrieve all element nodes matching the tag names.
	 * 
	 * @param strTagname
	 *            Tag name you are looking for.Note: "*"(star) means all.
	 * @return Returns the node list. If you can not find any matching node,
	 *         empty NodeList will be returned.
	 * @see org.w3c.dom.Element
	 */
	public NodeList getElementsByTagName(String strTagname) {

		FiNodeList	nlList = new FiNodeList();
		if ( strTagname == null ) return nlList;

		// Interning makes the == test against the literal "*" exact.
		strTagname = strTagname.intern();
		FiParentNode.getElementsByTagName(
											this,
											strTagname,
											strTagname == "*",
											nlList);
		return nlList;
	}

	/**
	 * Normalize tree to consolidate text node.<br>
	 * Adjacent text nodes are merged into the first of them, and the
	 * normalization is applied recursively to the other children and to the
	 * attributes.
	 * 
	 * @see org.w3c.dom.Element
	 */
	public void normalize() {
		// A read-only element is left unchanged without error.
		if (m_bReadOnly)
			return;
		for (int i = 0;i < m_nNextIndex;i++) {
			FiNode pnIntermediate = (FiNode) m_pNodeList[i];
			// Children [T"a", T"b", E, T"c"] become [T"ab", E, T"c"], and E is normalized
			// recursively.
			if (pnIntermediate.getNodeType() == Node.TEXT_NODE) {
				FiText pnText = (FiText) pnIntermediate;

				// Merge the following text nodes. The removed node's position is
				// taken by the next node, so j stays in place.
				int j = i + 1;
				for (;j < m_nNextIndex;) {
					pnIntermediate = (FiNode) m_pNodeList[j];
					if (pnIntermediate.getNodeType() != Node.TEXT_NODE)
						break;

					String value = ((FiNode) pnIntermediate).getNodeValue();
					pnText.appendData(value);
					removeNode(j);
				}
			} else {
				((FiNode) pnIntermediate).normalize();
			}
		}

		// Attribute nodes are normalized too.
		if (m_pnnmapAttributes != null) {
			for (int i = 0;i < m_pnnmapAttributes.m_nNextIndex;i++) {
				((FiNode) m_pnnmapAttributes.m_pNodeList[i]).normalize();
			}
		}
	}

	/**
	 * Function of getting value of the attribute specified by namespace.
	 * 
	 * @param namespaceURI
	 *            Namespace URI
	 * @param localName
	 *            Local name
	 * @return attribute value, or an empty string if there is no such attribute.
	 */
	public String getAttributeNS(String namespaceURI, String localName) {
		if (m_pnnmapAttributes == null)
			return "";

		Node pn = m_pnnmapAttributes.getNamedItemNS(namespaceURI, localName);
		if (pn == null)
			return "";

		//Returns the attribute value.
		return pn.getNodeValue();
	}

	public void setAttributeNS(String namespaceURI, String qualifiedName, String value) throws DOMException {
		if (m_bReadOnly)
			throw new FiDOMException(FiDOMException.NO_MODIFICATION_ALLOWED_ERR);
		FiNameSpaceEdit.isLegalNames(namespaceURI, qualifiedName, false, true);

		//Interning is performed to unify the basic string.
		qualifiedName = qualifiedName.intern();
		if (namespaceURI != null)
			namespaceURI = namespaceURI.intern();

		if (m_pnnmapAttributes == null) {
			FiDocument pCtx = getOwnerDocument_int();
			m_pnnmapAttributes = pCtx.createNamedNodeMapByBuilder(this);
		} else {
			// Matched by namespace and local name, so the prefix may differ, and the stored name
			// takes the new qualified name. An existing "p:id" set as "q:id" in the same namespace
			// becomes "q:id" with the new value.
			String strLocalName = FiNameSpaceEdit.splitNameLocal(qualifiedName);
			FiAttr pnExistAttr = (FiAttr) m_pnnmapAttributes.getNamedItemNS(namespaceURI, strLocalName);

			// Replace if there is same name in the list.
			if (pnExistAttr != null) {
				pnExistAttr.setNodeName(qualifiedName);
				pnExistAttr.setValueNoCheck(value);
				return;
			}
		}
		FiAttr pnAttr = new FiAttr(qualifiedName, getOwnerDocument_int());
		// Set value.
		if (value == null) value = "";
		pnAttr.setAttrValue_int(value);
		pnAttr.m_flagSpecified = true;

		pnAttr.m_dstrNamespaceURI = namespaceURI;
		m_pnnmapAttributes.addNode(pnAttr, this);

		return;
	}

	public void removeAttributeNS(String namespaceURI, String localName) throws DOMException {
		if (m_bReadOnly)
			throw new FiDOMException(FiDOMException.NO_MODIFICATION_ALLOWED_ERR);
		if (m_pnnmapAttributes == null) {return;}

		// An absent attribute is silently ignored.
		int nAttr = m_pnnmapAttributes.indexOfNamedItemNS(namespaceURI, localName);
		if (nAttr < 0) {return;}
		// Remove the specified Item by index number.
		m_pnnmapAttributes.removeNamedItemNoCheck(nAttr);
		return;
	}

	public Attr getAttributeNodeNS(String namespaceURI, String localName) {
		if (m_pnnmapAttributes == null)
			return null;

		return (Attr) m_pnnmapAttributes.getNamedItemNS(namespaceURI, localName);
	}

	public Attr setAttributeNodeNS(Attr pNewAttr) throws DOMException {
		return setAttributeNodeCom((FiAttr) pNewAttr, true);
	}

	/**
	 * DOM Level 2 Search for the same element like getElementsByTagname as for
	 * Namespace.
	 * 
	 * @param namespaceURI
	 *            Namespace URI
	 * @param localName
	 *            Local name
	 * @return Returns the node list. If you can not find any matching node,
	 *         empty NodeList will be returned.
	 */
	public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
		FiNodeList	nlList = new FiNodeList();
		// A null local name gives an empty list. "*" for either argument matches any value.
		if ( localName == null ) return nlList;

		FiParentNode.getElementsByTagNameNS(
											this,
											namespaceURI,
											localName,
											"*".equals( namespaceURI),
											"*".equals( localName ),
											nlList
		);
		return nlList;
	}

	public boolean hasAttribute(String name) {
		if (m_pnnmapAttributes != null && m_pnnmapAttributes.getNamedItem(name) != null)
			return true;
		return false;
	}

	public boolean hasAttributeNS(String namespaceURI, String localName) {
		if (m_pnnmapAttributes != null && m_pnnmapAttributes.getNamedItemNS(namespaceURI, localName) != null)
			return true;
		return false;
	}

	//-------------------------------------------------------------
	// Other method
	//-------------------------------------------------------------
	/** Sets the ownerDocument under the sub-tree, including the attributes. */
	void setOwnerDocumentUnderSubTree(FiDocument pnOwnerDoc) {
		setOwnerDocument_int(pnOwnerDoc);
		for (int n = 0;n < m_nNextIndex;n++) {
			FiNode pnChild = (FiNode) m_pNodeList[n];
			pnChild.setOwnerDocumentUnderSubTree(pnOwnerDoc);
		}
		// The attribute map's own owner is updated along with each attribute.
		if (m_pnnmapAttributes != null) {
			m_pnnmapAttributes.setOwnerDocument_int(pnOwnerDoc);
			for (int n = 0;n < m_pnnmapAttributes.m_nNextIndex;n++) {
				m_pnnmapAttributes.m_pNodeList[n].setOwnerDocumentUnderSubTree(pnOwnerDoc);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.w3c.dom.Element#hasAttributes()
	 */
	public boolean hasAttributes() {
		// This counts attributes, so an empty map created by getAttributes still reports none.
		if (m_pnnmapAttributes != null && m_pnnmapAttributes.m_nNextIndex > 0)
			return true;
		return false;
	}

}

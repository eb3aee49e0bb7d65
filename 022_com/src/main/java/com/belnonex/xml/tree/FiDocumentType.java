package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * DocumentType node. It never takes children: insertBefore, replaceChild and appendChild always
 * throw HIERARCHY_REQUEST_ERR. Entities and notations are kept in separate maps, and either map
 * may be null when nothing was declared.
 */
final class FiDocumentType extends FiNode implements DocumentType {

	// Field
	/** The DTD information: public id, system id and internal subset. */
	FiDomXmlDoc m_pDomXmlDoc;

	/** An <code>NamedNodeMap</code> containing the general entities, both
	 * external and internal, accessible by name. */
	FiNamedNodeMap m_pnnmapEntities;

	/** The DOMImplementation instance that created this node. */
	FiDOMImplementation m_creatorDOMimpl;

	/** A <code>NamedNodeMap</code> containing the notations declared in
	 * the DTD. */
	FiNamedNodeMap m_pnnmapNotations;

	/** The name of DTD. That is, the name immediately following the
	 * <code>DOCTYPE</code> keyword. */
	private String m_ustrNodeName;

	/** Index no of this node in the parent node list. */
	private int m_nChildIndexNo;

	FiDocumentType() {}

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
	 * @param nChildIndexNo the index no.
	 */
	protected final void setChildIndex_int(int nChildIndexNo) {
		m_nChildIndexNo = nChildIndexNo;
	}

//-------------------------------------------------------------
// Impelement Node
//-------------------------------------------------------------

	/**
	 *     The name of DTD.  That is, the name immediately following
	 * the <code>DOCTYPE</code> keyword.
	 */
	public String getNodeName() {
		return m_ustrNodeName;
	}

	/**
	 * Sets the name.
	 *
	 * @param ustrNodeName name
	 */
	final void setNodeName(String ustrNodeName) {
		m_ustrNodeName = ustrNodeName;
	}

	/**
	 * @see org.w3c.dom.DocumentType
	 */
	public String getName() {
		return m_ustrNodeName;
	}

	/**
	 * @see org.w3c.dom.Node
	 */
	public short getNodeType() {
		return Node.DOCUMENT_TYPE_NODE;
	}

	/**
	 * The copy gets its own FiDomXmlDoc built from this one, so its public id, system id and
	 * internal subset match. Each entity and notation is cloned with the same depth flag and set
	 * read-only. Each map is marked read-only only after all clones are added.
	 */
	public Node cloneNode(boolean bCloneDescendant) {
		FiDocument pCtx = getOwnerDocument_int();
		FiDocumentType pnCopy = pCtx.createDocumentTypeByBuilder(m_ustrNodeName);
		if(m_pDomXmlDoc != null) pnCopy.m_pDomXmlDoc = new FiDomXmlDoc(m_pDomXmlDoc);
		if(m_pnnmapEntities != null) {
			int nCount = m_pnnmapEntities.getLength();
			FiNamedNodeMap pnnmapCopy = (FiNamedNodeMap)(pnCopy.getEntities());
			for(int n=0; n < nCount; n++) {
				FiNode pnChild = m_pnnmapEntities.m_pNodeList[n];
				FiNode pnNew = (FiNode)(pnChild.cloneNode(bCloneDescendant));
				pnnmapCopy.addNode(pnNew, null);
				pnNew.setReadOnly();
			}
			pnnmapCopy.m_bReadOnly = true;
		}
		if(m_pnnmapNotations != null) {
			int nCount = m_pnnmapNotations.getLength();
			FiNamedNodeMap pnnmapCopy = (FiNamedNodeMap)(pnCopy.getNotations());
			for(int n=0; n < nCount; n++) {
				FiNotation pnChild = (FiNotation)(m_pnnmapNotations.item(n));
				FiNode pnNew = (FiNode)(pnChild.cloneNode(bCloneDescendant));
				pnnmapCopy.addNode(pnNew, null);
				pnNew.setReadOnly();
			}
			pnnmapCopy.m_bReadOnly = true;
		}
		return pnCopy;
	}

	public Node insertBefore(Node newChild,Node refChild) throws DOMException {
		throw new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR);
	}

	public Node replaceChild(Node newChild,Node oldChild) throws DOMException {
		throw new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR);
	}

	public Node appendChild(Node newChild) throws DOMException {
		throw new FiDOMException(FiDOMException.HIERARCHY_REQUEST_ERR);
	}

// Property
	/**
	 *     A <code>NamedNodeMap</code> (possibly empty) of the entities.
	 */
	public NamedNodeMap getEntities() {
		// With no map, a new empty map is returned on every call and is not kept, so anything
		// added to it is not seen by this node.
		if(m_pnnmapEntities==null) return (new FiNamedNodeMap());
		return m_pnnmapEntities;
	}

	/**
	 *     A <code>NamedNodeMap</code> (possibly empty) of the notations.
	 */
	public NamedNodeMap getNotations() {
		if(m_pnnmapNotations==null) return (new FiNamedNodeMap());
		return m_pnnmapNotations;
	}

	/**
	 * @see org.w3c.dom.DocumentType
	 */
	public String getPublicId(){
		// Null when no DTD information is attached. The two getters below behave the same way.
		if(m_pDomXmlDoc!=null) return m_pDomXmlDoc.getDtdPublicId();
		return null;
	}

	/**
	 * @see org.w3c.dom.DocumentType
	 */
	public String getSystemId() {
		if(m_pDomXmlDoc!=null) return m_pDomXmlDoc.getDtdSystemId();
		return null;
	}

	/**
	 * @see org.w3c.dom.DocumentType
	 */
	public String getInternalSubset() {
		if(m_pDomXmlDoc!=null) return m_pDomXmlDoc.getInternalDtd();
		return null;
	}

//-------------------------------------------------------------
// Other method
//-------------------------------------------------------------

	/**
	 * Sets the <code>ownerDocument</code> attribute under the sub-tree.<BR>
	 *
	 * @param pnOwnerDoc an owner document
	 */
	void setOwnerDocumentUnderSubTree(FiDocument pnOwnerDoc){
		setOwnerDocument_int(pnOwnerDoc);
		if(m_pnnmapEntities!=null){
			// m_nNextIndex is the count of used slots in m_pNodeList.
			int nCount = m_pnnmapEntities.m_nNextIndex;
			for(int n=0; n < nCount; n++ )
				m_pnnmapEntities.m_pNodeList[n].setOwnerDocumentUnderSubTree(pnOwnerDoc);
		}
		if(m_pnnmapNotations!=null){
			int nCount = m_pnnmapNotations.m_nNextIndex;
			for(int n=0; n < nCount; n++ )
				m_pnnmapNotations.m_pNodeList[n].setOwnerDocumentUnderSubTree(pnOwnerDoc);
		}
	}

}

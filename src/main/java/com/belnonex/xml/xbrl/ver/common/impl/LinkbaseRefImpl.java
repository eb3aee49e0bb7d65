/*
 * Represents a linkbaseRef component that points at a linkbase document. The XLink type and
 * arcrole attributes have fixed values, and href is computed from the linked linkbase's system id
 * relative to this component's base URI, so none of the three can be edited. setXBRLDocument
 * accepts only linkbase documents and stores them as the linkbase; the inherited clone logic
 * carries it across through getXBRLDocument.
 */
package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.LinkbaseRef;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

public final class LinkbaseRefImpl extends XBRLDocumentRefImpl implements LinkbaseRef {

	/**
	 * 
	 * serialVersionUID
	 * 
	 */
	private static final long serialVersionUID = -3671764716750122060L;

	private Linkbase m_linkbase;

	/**
	 * attributes
	 */
	private Attribute m_typeAttr;
	private Attribute m_hrefAttr;
	private Attribute m_arcroleAttr;

	
	public LinkbaseRefImpl(Report ownerReport, String namespaceURI, String localName, 
			int schemaNode, InnerInformation innerInformation, VersioningOption defaultVersioningOption) {
		super(ownerReport, namespaceURI, localName, schemaNode, innerInformation, defaultVersioningOption);
	}

	/**
	 * Looks up the three XLink attributes after super.init has set up the inherited attributes;
	 * isEditable and getValue compare against them by identity. A lookup may return null, and a
	 * debug message is issued only when getSchemaNode() is not -1.
	 */
	public void init() {
		super.init();
		m_typeAttr = getAttribute("http://www.w3.org/1999/xlink", "type");
		m_hrefAttr = getAttribute("http://www.w3.org/1999/xlink", "href");
		m_arcroleAttr = getAttribute("http://www.w3.org/1999/xlink", "arcrole");
		if(m_typeAttr == null && this.getSchemaNode() != -1) VersioningUtils.debug("m_typeAttrf\u304cnull", this);
		if(m_hrefAttr == null && this.getSchemaNode() != -1) VersioningUtils.debug("m_hrefAttr\u304cnull", this);
		if(m_arcroleAttr == null && this.getSchemaNode() != -1) VersioningUtils.debug("m_arcroleAttr\u304cnull", this);
	}

	/**
	 * Returns the target namespace of the component.
	 */
	protected String getComponentNamespaceURI_int() {
		// Together with the local name below, this fixes the component's qualified name whatever
		// names were passed to the constructor.
		return "http://www.xbrl.org/2003/linkbase";
	}
	
	/**
	 * Returns the local name of the component.
	 */
	protected String getComponentLocalName_int() {
		return "linkbaseRef";
	}

	/**
	 * 
	 * returns the linkbase.
	 * 
	 * @return The linkbase.
	 */
	public Linkbase getLinkbase() {
		return m_linkbase;
	}

	/**
	 * 
	 * sets the linkbase.
	 * 
	 * @param linkbase The linkbase to set.
	 */
	public void setLinkbase(Linkbase linkbase) {
		m_linkbase = linkbase;
	}

	/**
	 * Exposes the linkbase through the generic XBRLDocument view used by
	 * XBRLDocumentRefImpl.cloneComponent.
	 */
	public XBRLDocument getXBRLDocument() {
		return getLinkbase();
	}

	public void setXBRLDocument(XBRLDocument doc) {
		// 3: linkbase document type
		if(doc != null && doc.getDocumentType() != XBRLDocument.DOCUMENT_TYPE_LINKBASE){
			throw this.createError_ERROR_INVALID_COMPONENT(doc);
		}
		this.setLinkbase((Linkbase)doc);
	}

	public VersioningComponent.VersioningComponentType getComponentType() {
		return COMPONENT_TYPE_LINKBASE_REF;
	}

	public boolean isEditable(Attribute attr) {
		// These checks compare by reference, so they only match the exact Attribute objects found
		// in init.
		if(attr == m_typeAttr) return false;
		if(attr == m_hrefAttr) return false;
		if(attr == m_arcroleAttr) return false;
		return super.isEditable(attr);
	}

	public String getValue(Attribute attr, String defValue) {
		if(attr == m_typeAttr) return "simple";
		// The href is rebuilt on every call from the linkbase's system id against getBaseURI(). It
		// is null when no linkbase is set, so it stays in step when the linkbase changes.
		if(attr == m_hrefAttr) return (m_linkbase != null ? StringUtils.getHref(this.getBaseURI(), m_linkbase.getSystemId()) : null);
		if(attr == m_arcroleAttr) return "http://www.w3.org/1999/xlink/properties/linkbase";
		// Attributes other than the three XLink ones fall through to the inherited value lookup.
		return super.getValue(attr, defValue);
	}

}

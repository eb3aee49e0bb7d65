/*
 * Abstract base for components that reference an XBRL document. It adds one behaviour to the
 * inherited document-reference clone: the clone receives the document held by this instance
 * through setXBRLDocument. The same document object is passed rather than a copy, and any type
 * check in the subclass's setter also applies during cloning.
 */
package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.XBRLDocumentRef;

public abstract class XBRLDocumentRefImpl extends DocumentRefImpl implements XBRLDocumentRef {
	
	/**
	 * 
	 * serialVersionUID
	 * 
	 */
	private static final long serialVersionUID = -6818312295244194321L;

	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param ownerReport
	 * @param namespaceURI
	 * @param localName
	 * @param schemaNode
	 * @param innerInformation
	 * @param defaultVersioningOption
	 * 
	 */
	public XBRLDocumentRefImpl(Report ownerReport, String namespaceURI, String localName, 
			int schemaNode, InnerInformation innerInformation, VersioningOption defaultVersioningOption) {
		super(ownerReport, namespaceURI, localName, schemaNode, innerInformation, defaultVersioningOption);
	}

	public VersioningComponent cloneComponent(Report pOwnerReport, VersioningComponent original) {
		// The superclass builds the copy; the cast assumes that copy implements XBRLDocumentRef.
		XBRLDocumentRef newXmlRef = (XBRLDocumentRef)super.cloneComponent(pOwnerReport, original);
		// Uses this instance's document, not the original parameter's. A subclass setter such as
		// the linkbase one can throw if the document type does not match.
		newXmlRef.setXBRLDocument(this.getXBRLDocument());
		return newXmlRef;
	}

}

/*
 * Pairs an XBRL document with a file-type label and derives that label from the document's type,
 * looking into a linkbase's contents when no link type is declared. Equality and hashing use both
 * the label and the document, so equal instances hash alike in hash-based collections.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

public class XBRLFile {

	private String fileType;
	private XBRLDocument document;
	
	public XBRLFile(String fileType, XBRLDocument document) {
		this.fileType = fileType;
		this.document = document;
	}
	
	public XBRLDocument getDocument() {
		return this.document;
	}
	
	public String getFileType() {
		return this.fileType;
	}
	
	public int hashCode() {
		return this.fileType.hashCode() + this.document.hashCode();
	}
	
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!(other instanceof XBRLFile)) {
			return false;
		}
		
		XBRLFile otherFile = (XBRLFile)other;
		return this.fileType.equals(otherFile.fileType)
					&& this.document.equals(otherFile.document);
	}
	
	public static XBRLFile createXBRLFile(XBRLDocument document) {
		// Instances and schemas get fixed labels. A linkbase is passed on with declared type 0 so
		// its label comes from its contents. Any other document type raises
		// IllegalArgumentException.
		switch (document.getDocumentType()) {
		case XBRLDocument.DOCUMENT_TYPE_INSTANCE:
			return new XBRLFile("instance", document);
		case XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA:
			return new XBRLFile("schema", document);
		case XBRLDocument.DOCUMENT_TYPE_LINKBASE:
			// linkbase; the actual link type is determined from its contents
			return createXBRLFile((short) 0, (Linkbase)document);
		}
		
		throw new IllegalArgumentException("Unknown document type : " + document.getDocumentType());
	}
	
	public static XBRLFile createXBRLFile(short declaredLinkType, Linkbase linkbase) {
		String type = getLinkbaseFileTypeString(declaredLinkType);
		// 0: user-defined link type
		if (declaredLinkType == 0) {
			short linkType = XWandUtils.getLinkType(linkbase);
			if (linkType != 0) {
				type = getLinkbaseFileTypeString(linkType);
			}
		}

		return new XBRLFile(type, linkbase);
	}
	
	/**
	 * Maps link type codes 0 to 5 to labels, e.g. 2 gives "calculation"; any other code gives
	 * "unknown".
	 */
	public static String getLinkbaseFileTypeString(short linkType) {
		final String type;
		switch (linkType) {
		case 2:
			type = "calculation";
			break;
		case 3:
			type = "definition";
			break;
		case 4:
			type = "label";
			break;
		case 1:
			type = "presentation";
			break;
		case 5:
			type = "reference";
			break;
		case 0:
			type = "user";
			break;
		default:
			type = "unknown";
		}

		return type;
	}
}

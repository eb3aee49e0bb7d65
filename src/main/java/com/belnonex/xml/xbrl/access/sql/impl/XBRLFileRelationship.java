/*
 * Value object for a typed link from one document to another, where each side carries its
 * file-type label. equals compares all five fields and hashCode sums their hashes, which keeps the
 * two consistent.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

public class XBRLFileRelationship {

	private String srcFileType;
	private String destFileType;
	private XBRLDocument srcDocument;
	private XBRLDocument destDocument;
	private String type;
	
	public XBRLFileRelationship(
			String srcFileType,
			XBRLDocument srcDocument,
			String destFileType,
			XBRLDocument destDocument,
			String type) {
		this.srcFileType = srcFileType;
		this.srcDocument = srcDocument;
		this.destFileType = destFileType;
		this.destDocument = destDocument;
		this.type = type;
	}
	
	public int hashCode() {
		// Because the hash is a plain sum, swapping the source and destination sides gives the
		// same hash. equals still tells them apart because it compares each side field by field.
		return this.type.hashCode()
				+ this.srcFileType.hashCode()
				+ this.srcDocument.hashCode()
				+ this.destFileType.hashCode()
				+ this.destDocument.hashCode();
	}
	
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		
		if (!(other instanceof XBRLFileRelationship)) {
			return false;
		}
		
		XBRLFileRelationship otherRel = (XBRLFileRelationship)other;
		return this.type.equals(otherRel.type)
			&& this.srcFileType.equals(otherRel.srcFileType)
			&& this.srcDocument.equals(otherRel.srcDocument)
			&& this.destFileType.equals(otherRel.destFileType)
			&& this.destDocument.equals(otherRel.destDocument);
	}

	public String getSrcFileType() {
		return this.srcFileType;
	}
	
	public String getDestFileType() {
		return this.destFileType;
	}
	
	public XBRLDocument getSrcDocument() {
		return this.srcDocument;
	}
	
	public XBRLDocument getDestDocument() {
		return this.destDocument;
	}
	
	public String getType() {
		return this.type;
	}
}

/*
 * Extends XBRLFile with a namespace prefix and URI, both of which take part in equality and
 * hashing on top of the file type and document.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

public class XBRLNSDecl extends XBRLFile {

	private String prefix;
	private String uri;
	
	public XBRLNSDecl(String fileType, XBRLDocument document, String prefix, String uri) {
		super(fileType, document);
		this.prefix = prefix;
		this.uri = uri;
	}
	
	public String getPrefix() {
		return this.prefix;
	}
	
	public String getNamespaceURI() {
		return this.uri;
	}
	
	public boolean equals(Object obj) {
		// The inherited file type and document must match first; prefix and URI are then compared,
		// with either allowed to be null.
		if (!super.equals(obj))
			return false;

		if (!(obj instanceof XBRLNSDecl))
			return false;

		XBRLNSDecl other = (XBRLNSDecl)obj;

		return (this.prefix == other.prefix || (this.prefix != null && this.prefix.equals(other.prefix)))
			&& (this.uri == other.uri || (this.uri != null && this.uri.equals(other.uri)));

	}

	public int hashCode() {
		// A null prefix or URI contributes 0, matching the null-tolerant comparison in equals.
		return super.hashCode() + 
			(this.prefix != null ? this.prefix.hashCode() : 0)
			+ (this.uri != null ? this.uri.hashCode() : 0);
	}

}

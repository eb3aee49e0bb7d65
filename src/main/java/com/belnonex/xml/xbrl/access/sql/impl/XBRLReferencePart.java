/*
 * Pairs a resource link model with one reference part.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;

public class XBRLReferencePart {

	private ResourceLinkModel linkModel;
	private Part part;
	
	public XBRLReferencePart(ResourceLinkModel resLink, Part part) {
		this.linkModel = resLink;
		this.part = part;
	}
	
	public ResourceLinkModel getLinkModel() {
		return this.linkModel;
	}
	
	public Part getPart() {
		return this.part;
	}
	
	public int hashCode() {
		return linkModel.hashCode()
				+ part.hashCode();
	}
	
	public boolean equals(Object other) {
		// Compares both fields by reference identity, which stays consistent with hashCode because
		// identical objects share a hash code.
		if (!(other instanceof XBRLReferencePart)) {
			return false;
		}
		
		XBRLReferencePart otherPart = (XBRLReferencePart)other;
		return this.linkModel == otherPart.linkModel
				&& this.part == otherPart.part;
	}
}

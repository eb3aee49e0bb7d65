/*
 * Records the aspect that a table definition node covers, either as a free aspect name or as the
 * dimension aspect with its dimension QName. Callers can render it for messages and test whether
 * two entries cover the same aspect.
 */
package com.belnonex.xml.xbrl.table.builder.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;

public class TLAspectInfo { 
	private TLDefinitionNode axis;
	private String aspectInfo;
	
	private QNameValue dimQName;

	public TLAspectInfo(TLDefinitionNode axis, String aspectInfo) {
		this.axis = axis;
		this.aspectInfo = aspectInfo;
	}

	public TLAspectInfo(TLDefinitionNode axis,
			QNameValue dimQName) {
		this.axis = axis;
		// The QName constructor always fixes the aspect name to "dimension".
		this.aspectInfo = "dimension";
		this.dimQName = dimQName;
	}
	
	public TLDefinitionNode getAxis() {
		return axis;
	}
	
	public String getAspectInfo() {
		return aspectInfo;
	}
	
	public String getAspectInfoToString() {
		if(aspectInfo == "dimension") {
			String result = "";
			if(dimQName != null) {
				String namespacePrefix;
				String namespaceUri = dimQName.getNamespaceURI();
				String localName = dimQName.getLocalName();
				// The prefix comes from the axis's owning linkbase; e.g. a QName with local name
				// Region renders as dimension[p:Region], where p is the prefix mapped to its
				// namespace, and without a QName it renders dimension[].
				namespacePrefix = axis.getOwnerLinkbase().getNamespacePrefix(namespaceUri);
				result = namespacePrefix + ":" + localName;
			}
			return aspectInfo + "[" + result  + "]";
		} else {
			return aspectInfo;
		}
	}
	
	public QNameValue getDimQName() {
		return dimQName;
	}
	
	/**
	 * Two dimension aspects clash only when both namespace URI and local name match, or when
	 * neither has a QName. Any other
	 * pair clashes when the aspect strings are equal.
	 */
	public boolean isClash(TLAspectInfo aspect) {
		if(aspectInfo.equals("dimension") &&
				aspect.getAspectInfo().equals("dimension")) {
			if(dimQName == null || aspect.getDimQName() == null) {
				// With at least one QName missing, the pair clashes only when both are null.
				return dimQName == aspect.getDimQName();
			}
			String namespaceUri = dimQName.getNamespaceURI();
			String localName = dimQName.getLocalName();
			QNameValue dimQName = aspect.getDimQName();
			String namespaceUri2 = dimQName.getNamespaceURI();
			String localName2 = dimQName.getLocalName();
			if(namespaceUri.equals(namespaceUri2) && localName.equals(localName2)) {
				return true;
			}
		} else {
			// Also reached when just one side is a dimension, in which case the differing strings
			// give no clash.
			if(aspectInfo.equals(aspect.getAspectInfo()))
				return true;
		}
		return false;
	}
	
}

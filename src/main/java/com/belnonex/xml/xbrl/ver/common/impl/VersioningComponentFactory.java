/*
 * Declares the contract for a factory that builds versioning components of one type. Factories are
 * registered by type in InnerInformation and looked up from there. Each create method receives the
 * owning report, the element name, the shared InnerInformation and the option set; one overload
 * also takes a schema node as a short.
 */
package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;

import java.io.Serializable;

public abstract class VersioningComponentFactory implements Serializable {
	
	/**
	 * 
	 * serialVersionUID
	 * 
	 */
	private static final long serialVersionUID = -8903201934715033627L;
	
	public abstract VersioningComponent.VersioningComponentType getComponentType();
	public abstract VersioningComponentInt createComponent(Report ownerReport, 
			String namespaceURI, String localName, short schemaNode, 
			InnerInformation innerInfo, VersioningOption versioningOption);
	public abstract VersioningComponentInt createComponent(Report ownerReport, 
			String namespaceURI, String localName, 
			InnerInformation innerInfo, VersioningOption versioningOption);
}

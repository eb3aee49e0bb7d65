package com.belnonex.xml.xbrl.ver.insasp;

/**
 * This is an interface for managing the link and arc attribute information of an aspect
 */
public interface AspectAttributeHolder {

	String getLinkNamespaceURI();

	String getLinkLocalName();

	/**
	 * The link name is set as a namespace and local name pair; neither part has its own setter.
	 */
	void setLink(String linkNamespaceURI, String linkLocalName);

	String getLinkrole();

	void setLinkrole(String linkrole);

	String getArcNamespaceURI();

	String getArcLocalName();

	void setArc(String arcNamespaceURI, String arcLocalName);

	String getArcrole();

	void setArcrole(String arcrole);
}

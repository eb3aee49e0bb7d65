package com.belnonex.xml.xbrl.ver.insasp;

/**
 * This is the interface where the attributes of Network are managed
 */
public interface NetworkAttributeHolder extends DRSNetworkAttributeHolder {

	/**
	 * @return String: arcrole
	 */
	public String getArcrole();

	/**
	 * @param arcrole arcrole
	 */
	public void setArcrole(String arcrole);

	/**
	 * Acquire arc namespace
	 * 
	 * @return arc namespace
	 */
	public String getArcNamespaceURI();

	/**
	 * Acquire arc localname
	 * 
	 * @return arc localname
	 */
	public String getArcLocalName();

	/**
	 * Set arc name
	 * 
	 * @param namespace arc namespace
	 * @param localName arc localName
	 */
	public void setArc(String namespace, String localName);

	/**
	 * Acquire link namespace
	 * 
	 * @return link namespace
	 */
	public String getLinkNamespaceURI();

	/**
	 * Acquire link localname
	 * 
	 * @return link localname
	 */
	public String getLinkLocalName();

	/**
	 * Set link name
	 * 
	 * @param namespace Link namespace
	 * @param localName Link localName
	 */
	public void setLink(String namespace, String localName);
}

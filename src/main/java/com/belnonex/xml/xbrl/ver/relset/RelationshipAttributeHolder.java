/*
 * Declares accessors for the attributes that select relationships: link and arc are each a
 * namespace URI plus local name set in one call, while linkrole and arcrole are single strings.
 */
package com.belnonex.xml.xbrl.ver.relset;

public interface RelationshipAttributeHolder {

	public String getLinkNamespaceURI ();
	public String getLinkLocalName    ();
	public void   setLink             (String namespaceURI, String localName);

	public String getLinkrole         ();
	public void   setLinkrole         (String linkrole);

	public String getArcNamespaceURI  ();
	public String getArcLocalName     ();
	public void   setArc              (String namespaceURI, String localName);

	public String getArcrole          ();
	public void   setArcrole          (String arcrole);

}

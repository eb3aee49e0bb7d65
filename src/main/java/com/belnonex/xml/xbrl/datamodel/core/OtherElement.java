package com.belnonex.xml.xbrl.datamodel.core;

/**
* This is the model of element definition declared in elements of a DTS.
*/
public interface OtherElement extends XBRLElement {
	
	/**
	* This set substitution group with the localname and namespaceUri to this
	* element.
	* It also sets the substitition group and nillable, abstract attribute.
	* 
	*/
	public void setSubstitutionGroup(String localName, String namespaceUri);


	/**
	* This method gets the substitution group localname for this element.
	* 
	*/
	public String getSubstitutionGroupLocalName();



	/**
	* This method gets the substitution group namespaceUri for this element.
	* 
	*/
	public String getSubstitutionGroupNamespaceURI();                               
}

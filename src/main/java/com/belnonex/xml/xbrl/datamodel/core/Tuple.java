package com.belnonex.xml.xbrl.datamodel.core;

/**
* This interface is the model of element definition declared in a DTS.
*/
public interface Tuple extends XBRLElement {
	
	/** This is a "tuple type". */
	public static final String TYPE_TUPLE = "tupleType";


	/**
	* This set the type to the datatype QName with localname and namespaceUri.
	* It also set "type", "base" attribute.
	* 
	*/
	public void setType(String localName, String namespaceUri);


	/**
	* This method gets the type localname for this element.
	* 
	*/
	public String getTypeLocalName();



	/**
	* This method gets the namespaceUri corresponding to the type.
	* 
	*/
	public String getTypeNamespaceURI(); 
 
}

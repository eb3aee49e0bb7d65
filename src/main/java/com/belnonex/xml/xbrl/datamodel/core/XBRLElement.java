package com.belnonex.xml.xbrl.datamodel.core;

import com.belnonex.xml.xbrl.datamodel.taxonomy.TaxonomyInformation;

/**
* This interface is the model of element definition declared in a DTS.
*/
public interface XBRLElement {
	
	/** item element. */
	public static final short ELEMENT_TYPE_ITEM = 1;


	/** tuple element. */
	public static final short ELEMENT_TYPE_TUPLE = 2;


	/** other element. */
	public static final short ELEMENT_TYPE_OTHER = 3;


	/** This is the XBRL instance namespace uri. */
	public static final String XBRL_INSTANCE_NS_URI = "http://www.xbrl.org/2001/instance";



	/**
	* This method gets the name(id) for this element.
	* 
	*/
	public String getName();



	/**
	* This method sets the name(id) for this element.
	* 
	*/
	public void setName(String name);                               



	/**
	* This method gets the id for this element.
	* 
	*/
	public String getId();



	/**
	* This method sets the id for this element.
	* 
	*/
	public void setId(String id);


	/**
	* This sets the datatype QName with localname and namespaceUri to the
	* datatype.
	* 
	*/
	public void setType(String localName, String namespaceUri);


	/**
	* This method gets the type localname for this element.
	* 
	*/
	public String getTypeLocalName();


	/**
	* This method gets the type namespaceUri corresponding to the datatype.
	* 
	*/
	public String getTypeNamespaceURI();



	/**
	* This method get abstract to this element.
	* 
	*/
	public boolean getAbstract();



	/**
	* This set abstract to this element.
	* 
	*/
	public void setAbstract(boolean isAbstract);


	/**
	* This method gets the documentation associated with this element.
	* 
	*/
	public String getDocumentation();



	/**
	* This method sets the documentation associated with this element.
	* 
	*/
	public void setDocumentation(String str);


	/**
	* This method gets the TaxonomyInformation contains this element.
	* 
	*/
	public TaxonomyInformation getOwnerTaxonomyInformation();



	/**
	* This method gets the element type.
	* 
	*/
	public short getElementType();                               
}

package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.SchemaCorpus;

/**
* 
* A class for string values whose primitive type is 
* <code>xs:string</code>.
*
**/
class SchemaStringValue extends AtomicStringValue {


	/**
	* A public constructor with the type-id information.
	*
	**/
	public  SchemaStringValue(
		SchemaCorpus schemaCorpus, int dataTypeId, String theValue
	) throws XPathException
	{
		super(schemaCorpus, dataTypeId, theValue);		
		// Only a type whose primitive id is 2 is accepted; any other throws.
		if (m_xpathPrimTypeId != 2)
			throw new XPathRuntimeException(
				"The primitive type of id " 
				+ m_xpathPrimTypeId
				+ " is not a string type.");  
		this.value = theValue;
	}   

	public SchemaStringValue(String value, SchemaCorpus schemaCorpus, int schemaTypeId) {
		super(value, schemaCorpus, schemaTypeId);		
		if (m_xpathPrimTypeId != 2)
			throw new XPathRuntimeException(
				"The primitive type of id " 
				+ m_xpathPrimTypeId
				+ " is not a string type.");  
		this.value = value;
	}


	/**
	* A constructor for a plain <code>xs:string</code> value.
	**/
	public SchemaStringValue(String textValue) {
		// Passes 2 directly, the id the other constructors require, so no check is made.
		super(2, textValue);
		this.value = textValue;
	}


	/**
	* Returns an Item as <code>String</code> type. 
	**/
	final protected Object getValue() {
		return value;
	}

	private final String value;

	/**
	 * Shared empty string instance, built at class initialization.
	 */
	public final static SchemaStringValue EMPTY = new SchemaStringValue("");	
}

package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.SchemaCorpus;

/**
* 
* A class for plain string values whose type id is <code>-1</code>.
*
**/
class PlainStringValue extends AtomicStringValue {

	/**
	* A constructor for the simple string values, 
	* without type id specification.
	* 
	**/
	public PlainStringValue(String value) {
		// Type id -1 is passed with no primitive-type check, unlike SchemaStringValue.
		super(-1, value);
		this.value = value;
	}


	/**
	* A constructor for the string values bound to a 
	* <code>SchemaCorpus</code>, without type id specification.
	* 
	**/
	public  PlainStringValue(SchemaCorpus schemaCorpus, String value) {
		super(value, schemaCorpus, -1);		
		this.value = value;
	}

	/**
	* Returns an Item as <code>String</code> type. 
	**/
	final protected Object getValue() {
		return value;
	}


	private final String value;

	/**
	 * Shared empty plain string, built at class initialization.
	 */
	public final static PlainStringValue EMPTY = new PlainStringValue("");
}

package com.belnonex.xml.xbrl.lrr;

/**
 * The LRRAttribute provides the access to AttributeType(LRR) data.
 * */
public interface LRRAttribute
{
	/**
	 * Returns the namespace URI of the attribute.
	 * @return
	 * 			The namespace URI of the attribute.
	 * 
	 */
	String getNamespaceURI();
	
	/**
	 * Returns the use of the attribute.
	 * @return
	 * 			The use of the attribute.
	 * 
	 */
	short getUse();

	/**
	 * Returns the NCName of the attribute.
	 * @return
	 * 			The NCName of the attribute.
	 * 
	 */
	String getNCName();
}

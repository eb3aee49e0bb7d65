/*
 * Supplies the base (fallback) message texts for the extensible-enumeration validation messages as
 * a ListResourceBundle keyed by message number, from "1001" to "1102". Each text holds
 * placeholders $1 to $3 for the element, the value and the allowed values.
 */
package com.belnonex.xml.xbrl.extenum11.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * <tt>ExtEnumeration11Resource</tt> provides locale-sensitive resources for wand .
 */
public final class ExtEnumeration11Resource extends ListResourceBundle implements Serializable
{
	private static final long serialVersionUID = -8506685591692993190L;

	/**
	 * ResourceBundle.getBundle creates bundle classes by reflection, so this public no-argument
	 * constructor must stay.
	 */
	public ExtEnumeration11Resource() {}
	
	/**
	 * Message texts, keyed by message number.
	 */
	
	static final Object[][] contents = {
    	{"1001","The @enum:domain attribute value '$2' of the element declaration '$1' cannot identify a valid concept in the taxonomy."},
    	{"1002","The @enum:domain attribute MUST be specified for the element declaration '$1'."},
    	{"1003","The @enum:linkrole attribute MUST be specified for the element declaration '$1'."},
    	{"1101","The value '$2' of the item '$1' is invalid. One of $3 can be specified."},
    	{"1102","The value '$2' of the item '$1' is invalid. A subset of $3 can be specified."},

	};
    
	/**
	 * Returns the shared static array itself; ListResourceBundle reads it into its own lookup
	 * table on first use.
	 */
	public Object [][] getContents() { return contents; }
	

}

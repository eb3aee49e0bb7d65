package com.belnonex.xml.xbrl.xwand.processor.util;

import org.xml.sax.Attributes;

/**
 * The class provides an implementation of Attributes interface to
 * to be returned as the result of union of two Attributes objects.
 */
public class UnionAttributesImpl extends AttributesBase {
	
	// First Attributes object.
	private final Attributes firstAttributes;
	
	// Second Attributes object.
	private final Attributes secondAttributes;
	
	// Length of firstAttributes.
	private final int firstLength;
	
	// Length of secondAttributes.
	private final int secondLength;
	
	/**
	 * Constructor.
	 * @param attributes1 first Attributes.
	 * @param attributes2 second Attributes.
	 */
	public UnionAttributesImpl(Attributes attributes1, Attributes attributes2) {
		if ( attributes1 == null || attributes2 == null )
			throw new NullPointerException();
		
		this.firstAttributes = attributes1;
		this.secondAttributes = attributes2;
		
		// Lengths are fixed at construction. Entries added to either source later are not counted
		// by getLength.
		this.firstLength = attributes1.getLength();
		this.secondLength = attributes2.getLength();
	}
	
	// Methods of Attributes interface.
	
	/**
	 * Returns the number of attributes.
	 */
	public int getLength() {
		return firstLength + secondLength;
	}
	
	/**
	 * Returns the namespace URI of the attribute.
	 */
	public String getURI(int index) {
		// Indexes at or past firstLength are shifted into the second list. For example, with
		// lengths 2 and 3, index 3 reads entry 1 of the second list.
		if ( index < firstLength )
			return firstAttributes.getURI(index);
		else
			return secondAttributes.getURI(index - firstLength);
	}
	
	/**
	 * Returns the local name of the attribute.
	 */
	public String getLocalName(int index) {
		if ( index < firstLength )
			return firstAttributes.getLocalName(index);
		else
			return secondAttributes.getLocalName(index - firstLength);
	}
	
	/**
	 * Returns the qName of the attribute.
	 */
	public String getQName(int index) {
		if ( index < firstLength )
			return firstAttributes.getQName(index);
		else
			return secondAttributes.getQName(index - firstLength);
	}
	
	/**
	 * Returns the type of the attribute.
	 */
	public String getType(int index) {
		if ( index < firstLength )
			return firstAttributes.getType(index);
		else
			return secondAttributes.getType(index - firstLength);
	}
	
	/**
	 * Returns the value of the attribute.
	 */
	public String getValue(int index) {
		if ( index < firstLength )
			return firstAttributes.getValue(index);
		else
			return secondAttributes.getValue(index - firstLength);
	}
}

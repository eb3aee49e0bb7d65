package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xlink.dataset.Address;

/**
 * All four fields are private and set only by the constructor, and there are no setters. The
 * values of an AddressImpl cannot change after it is built.
 */
public final class AddressImpl implements Address {

	private String xbase;
	private String uri;
	private String fragmentIdentifier;
	private String absoluteURI;
	

	/**
	 * Prevents creating an Address without its four values.
	 */
	private AddressImpl() {
	}
	
	AddressImpl( String xbase, String uri, String fragmentIdentifier, String absoluteURI ) {
		this.xbase = xbase;
		this.uri = uri;
		this.fragmentIdentifier = fragmentIdentifier;
		this.absoluteURI = absoluteURI;		
	}
	/**
	 *	Returns the attribute value of the xml:base attribute found in the 
	 * Address.Xlink Declaration's definition.
	 * Returns null if the attribute was not found.
	 *
 	 *	@return XBase
	 */
	public String getXBase() {
		return xbase;
	}
	
	/**
	 *	Returns the Address.URI by the string without any percent encoding.<br>
	 * Any other string mentioned in this specification which needs percent encoding, will returns without percent encoding.
	 *
 	 *	@return URI
	 */
	public String getURI() {	
		return uri;
	}
	
	/**
	 *	Returns the Address.FragmentIdentifier of the Address by the string without
	 * any percent encoding.<br>
	 * If the Address.FragmentIdentifier does not exist, <CODE>null</CODE>.
	 *
 	 *	@return FragmentIdentifier
	 */
	public String getFragmentIdentifier() {
		return fragmentIdentifier;
	}

	
	/**
	* <p>&nbsp;</p>
	*
	*	@return EncodedAbsoluteURI
	*/
	public String getEncodedAbsoluteURI() {
		// Returns the constructor's fourth argument exactly as it was stored.
		return absoluteURI;
	}
}

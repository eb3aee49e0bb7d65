package com.belnonex.xml.xlink.dataset;

/**
 * This interface provides the API to return the address component of the Address.URI.
 *
 */

public interface Address {
	
	/**
	 *	Returns the attribute value of the xml:base attribute found in the 
	 * Address.Xlink Declaration's definition.
	 * Returns null if the attribute was not found.
	 *
 	 *	@return XBase
	 */
	
	public String getXBase();
	
	/**
	 *	Returns the Address.URI by the string without any percent encoding.<br>
	 * Any other string mentioned in this specification which needs percent encoding, will returns without percent encoding.
	 *
 	 *	@return URI
	 */
	
	public String getURI();
	
	/**
	 *	Returns the Address.FragmentIdentifier of the Address by the string without
	 * any percent encoding.<br>
	 * If the Address.FragmentIdentifier does not exist, <CODE>null</CODE>.
	 *
 	 *	@return FragmentIdentifier
	 */
	
	public String getFragmentIdentifier();

	/**
	* <p>&nbsp;</p>
	*
	*	@return EncodedAbsoluteURI
	*/
	
	public String getEncodedAbsoluteURI();
}

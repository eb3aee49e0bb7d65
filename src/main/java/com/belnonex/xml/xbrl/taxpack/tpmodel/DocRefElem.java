package com.belnonex.xml.xbrl.taxpack.tpmodel;

/**
 * An element that refers to a document through its "href" attribute. The absolute form resolves
 * href against the element's base URI.
 */
public interface DocRefElem extends TaxPackElem {
	/**
	 * @return URL reference
	 */
	String getHref();

	/**
	 * Sets URL reference
	 * 
	 * @param value
	 *            URL reference
	 */
	void setHref(String value);

	/**
	 * @return normalized "href" attribute value.
	 */
	String getAbsoluteHref();

}

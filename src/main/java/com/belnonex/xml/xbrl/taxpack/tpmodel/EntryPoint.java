package com.belnonex.xml.xbrl.taxpack.tpmodel;

/**
 * The "entryPoint" element. Each list getter wraps the element's children, filtered to one element
 * type. The "version" value is held in a child element, not an attribute.
 */
public interface EntryPoint extends TaxPackElem {

	/**
	 * 
	 * @return Value of the "version" element.
	 */
	String getVersion();

	/**
	 * Set the value of the "version" element for this element.
	 */
	void setVersion(String version);

	/**
	 * 
	 * @return The list containing "name" elements.
	 */
	TaxPackElemList getNames();

	/**
	 * 
	 * @return The list containing "description" elements.
	 */
	TaxPackElemList getDescriptions();

	/**
	 * 
	 * @return The list of "entryPointDocument" elements.
	 */
	TaxPackElemList getEntryPointDocuments();

	/**
	 * 
	 * @return The list of "language" elements.
	 */
	TaxPackElemList getLanguages();
}

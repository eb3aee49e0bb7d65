package com.belnonex.xml.xbrl.taxpack.tpmodel;

/**
 * A "remapping" element that pairs a URL prefix with a replacement URL. Both values can also be
 * read in a normalized form.
 */
public interface Remapping extends TaxPackElem {
	/**
	 * @return URL prefix
	 */
	java.lang.String getPrefix();

	/**
	 * Sets URL prefix
	 * 
	 * @param value
	 *            URL prefix
	 */
	void setPrefix(java.lang.String value);

	/**
	 * @return normalized form of the prefix value.
	 */
	java.lang.String getAbsolutePrefix();

	/**
	 * @return replacement URL
	 */
	java.lang.String getReplaceWith();

	/**
	 * Sets replacement URL
	 * 
	 * @param value
	 *            replacement URL
	 */
	void setReplaceWith(java.lang.String value);

	/**
	 * @return normalized form of the replaceWith value.
	 */
	java.lang.String getAbsoluteReplaceWith();
}

package com.belnonex.xml.xbrl.taxpack.tpmodel;

/**
 * Document reference that also carries a license name, next to its href.
 */
public interface License extends DocRefElem {
	/**
	 * @return license name.
	 */
	java.lang.String getName();

	/**
	 * Sets license name.
	 * 
	 * @param name
	 *            license name.
	 */
	void setName(java.lang.String name);

}

/*
 * A simple-content element that also carries a language value that can be read and set.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel;

public interface MultiLingElem extends SimConElem {
	java.lang.String getLanguage();

	void setLanguage(java.lang.String language);
}

/*
 * Read-only indexed attribute collection, with lookup of an attribute or its value by namespace
 * URI and local name.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel;

public interface TaxPackAttrList {

	TaxPackAttr get(int idx);

	int size();

	boolean contains(TaxPackAttr attrb);

	TaxPackAttr getAttribute(String namespaceURI, String localName);

	String getAttributeValue(String namespaceURI, String localName);
}

package com.belnonex.xml.xbrl.taxpack.common;

/**
 * Shared file names and XML namespace or local-name constants; TAX_PACK_NAME_OLD is the older,
 * dot-prefixed package file name.
 */
public interface CommonConstants {
	
	// META-INF付けて比較
	String META_INF_NAME= "META-INF";
	
	// Taxonomy Package名
	String TAX_PACK_NAME = "taxonomyPackage.xml";
	//Taxtonomy Package 旧名
	String TAX_PACK_NAME_OLD = ".taxonomyPackage.xml";
	// Catalog名
	String CATALOG_NAME = "catalog.xml";

	// Name space like constants
	String XML_NS_URI = "http://www.w3.org/XML/1998/namespace";
	String XMLNS_NS_URI = "http://www.w3.org/2000/xmlns/";
	String EMPTY = "";

	// Local name like constants
	String W_XML = "xml";
	String W_XMLNS = "xmlns";
	String W_BASE = "base";
	String W_LANG = "lang";
}

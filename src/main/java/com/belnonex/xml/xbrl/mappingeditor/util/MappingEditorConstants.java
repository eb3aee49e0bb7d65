package com.belnonex.xml.xbrl.mappingeditor.util;

/**
 * Constants for Product.
 * 
 */
public class MappingEditorConstants {

	/**
	 * Product name.
	 */
	public static String PRODUCT_NAME;

	/**
	 * Tool version.
	 */
	public static final String TOOL_VERSION = "a30";

	/**
	 * Copyright string.
	 */
	public static String COPYRIGHT;

	static {
		// Both values are read once, when the class loads, so setting these system properties
		// later has no effect.
		if (System.getProperty("PRODUCT_NAME") != null) {
			PRODUCT_NAME = System.getProperty("PRODUCT_NAME");
		} else {
			PRODUCT_NAME = "";
		}
		if (System.getProperty("COPYRIGHT") != null) {
			COPYRIGHT = System.getProperty("COPYRIGHT");
		} else {
			COPYRIGHT = "All Rights Reserved, COPYRIGHT (C) Example Corp, 2005-2013";
		}
	}
}

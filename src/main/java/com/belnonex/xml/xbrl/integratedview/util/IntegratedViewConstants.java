package com.belnonex.xml.xbrl.integratedview.util;

/**
 * Product properties of "Interstage XWand", read from system properties
 * with defaults.
 */
public class IntegratedViewConstants {
	
	public static String PRODUCT_NAME;
	public static String TOOL_VERSION;
	public static final String TOOL_VERSION_DEFAULT = "62";
	public static String COPYRIGHT;
	
	static {
		if(System.getProperty("PRODUCT_NAME")!=null) {
			PRODUCT_NAME = System.getProperty("PRODUCT_NAME");
		} else {
			PRODUCT_NAME = "Interstage XWand";
		}
		if(System.getProperty("COPYRIGHT")!=null) {
			COPYRIGHT = System.getProperty("COPYRIGHT");
		} else {
			COPYRIGHT = "All Rights Reserved, COPYRIGHT (C) Example Vendor Ltd.";
		}
		if(System.getProperty("VERSION")!=null) {
			TOOL_VERSION = System.getProperty("VERSION");
		} else {
			// Used only when the VERSION property is absent at class load.
			TOOL_VERSION = TOOL_VERSION_DEFAULT;
		}
	}
}

/*
 * Sets three static strings at class load from same-named system properties, falling back to fixed
 * defaults when a property is unset.
 */
package com.belnonex.xml.xbrl.dashboard.util;

public class DashboardConstants {

    public static String PRODUCT_NAME;
    public static String TOOL_VERSION;
    public static String COPYRIGHT;

    static {
        // Set the product name
        if (System.getProperty("PRODUCT_NAME") != null) {
            PRODUCT_NAME = System.getProperty("PRODUCT_NAME");
        } else {
            // Empty, not null, when absent, so callers need no null check.
            PRODUCT_NAME = "";
        }

        // Set the copyright
        if (System.getProperty("COPYRIGHT") != null) {
            COPYRIGHT    = System.getProperty("COPYRIGHT");
        } else {
            COPYRIGHT = "All Rights Reserved, COPYRIGHT (C) Example Corp, 2005-2011";
        }

        // Set the tool version
        if (System.getProperty("TOOL_VERSION") != null) {
            TOOL_VERSION = System.getProperty("TOOL_VERSION");
        } else {
            // An empty property value still overrides this fallback.
            TOOL_VERSION = "(a35)";
        }
    }
}

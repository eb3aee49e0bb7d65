/*
 * Prints debug messages to standard output only while a system property, read on every call,
 * equals "true" in any letter case.
 */
package com.belnonex.xml.xbrl.te.utils;

public class UtilityForDebug {

    public UtilityForDebug() {
    }

    public static final void print(String msg) {
        if (isDebugMode()) {
            System.out.println(msg);
        }
    }

    public static final void printKey(String key, String msg) {
        if (isDebugMode()) {
            // The key and message are joined with no separator.
            System.out.println(key + msg);
        }
    }

    public static final boolean isDebugMode() {
        // An unset property gives null, which equalsIgnoreCase treats as not equal, so debug
        // output stays off.
        return "true".equalsIgnoreCase(System.getProperty("http://www.belnonex.com/xml/xbrl/test/table-debug"));
    }
}

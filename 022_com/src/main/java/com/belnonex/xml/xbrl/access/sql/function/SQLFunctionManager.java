/*
 * Resolves a function name to its implementing Class; implementations define case and unknown-name
 * handling.
 */
package com.belnonex.xml.xbrl.access.sql.function;

public interface SQLFunctionManager {
    public Class getFunctionClass(String name);
}

/*
 * Maps function names to classes in a TreeMap, lower-casing each name on both store and lookup, so
 * MAX and max resolve alike.
 */
package com.belnonex.xml.xbrl.access.sql.function;

import java.util.Map;
import java.util.TreeMap;

public class DefaultSQLFunctionManager implements SQLFunctionManager {
    private Map functionClasses;
    
    public DefaultSQLFunctionManager() {
        functionClasses = new TreeMap();
    }
    
    public Class getFunctionClass(String name) {
        return (Class)this.functionClasses.get(name.toLowerCase());
    }
    
    public void addFunctionClass(String name, Class functionClass) {
        // Re-adding a name replaces the earlier class; an unknown name looks up as null.
        this.functionClasses.put(name.toLowerCase(), functionClass);
    }
}

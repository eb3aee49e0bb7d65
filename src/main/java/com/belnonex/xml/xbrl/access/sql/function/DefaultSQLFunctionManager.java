package com.belnonex.xml.xbrl.access.sql.function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Default implementation of SQLFunctionManager.
 *
 */
public class DefaultSQLFunctionManager implements SQLFunctionManager {

    /**
     * Keys are lower-cased, so lookups ignore case. Adding the same name in any case replaces the
     * earlier class.
     */
    private Map functionMap = new TreeMap();
    
    public DefaultSQLFunctionManager() {
        
    }
    
    /**
     * @param name name of function
     * @return class of function
     * @see SQLFunctionManager#getFunctionClass(String)
     */
    public Class getFunctionClass(String name) {
        // Returns null for a name that was never added. A null name throws NullPointerException.
        return (Class)functionMap.get(name.toLowerCase());
    }
    
    /**
     * @param name name of function
     * @param cl class of function
     * @see SQLFunctionManager#addFunctionClass(String, Class)
     */
    public void addFunctionClass(String name, Class cl) {
        functionMap.put(name.toLowerCase(), cl);
    }
    
    /**
     * @return names of functions
     * @see SQLFunctionManager#getFunctionNames()
     */
    public String[] getFunctionNames() {
        Set s = functionMap.entrySet();
        List l = new ArrayList(s.size());
        for (Iterator i = s.iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry)i.next();
            l.add((String)e.getKey());
        }
        // Names come back lower-cased and ascending. For example, adding "Sum" then "AVG" gives
        // {"avg", "sum"}.
        Collections.sort(l);
        return (String [])l.toArray(new String[l.size()]);
    }
}

/*
 * Holds a named mapping whose first and second arrays are aligned by index. Both constructors end
 * in the array form, which rejects missing required parts and mismatched lengths before storing
 * anything.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver.ext;

import java.util.List;

public class MapInfoImpl implements MapInfo {

    private final String m_name, m_desc;
    private final String[] m_firsts, m_seconds;
    
    /**
     * Each list is converted to a String array; a null list throws NullPointerException here,
     * before the checks run, and a non-String element fails the copy with ArrayStoreException.
     */
    public MapInfoImpl(String name, String desc, List firsts, List seconds) {
        this(name, desc, 
             (String[]) (firsts.toArray(new String[0])),
             (String[]) (seconds.toArray(new String[0])));
    }
    
    public MapInfoImpl(String name, String desc, String[] firsts, String[] seconds) {
        if(name == null || firsts == null || seconds == null) {
            throw new NullPointerException();
        }
        // Entry i of firsts pairs with entry i of seconds, so the lengths must match; desc may be
        // null.
        if(firsts.length != seconds.length) {
            throw new IllegalArgumentException();
        }
        m_name = name;
        m_desc = desc;
        // The arrays are stored and later returned as given, without copying, so callers share
        // them.
        m_firsts = firsts;
        m_seconds = seconds;
    }
    
    public String getName() {
        return m_name;
    }
    
    public String getDescription() {
        return m_desc;
    }
    
    public String[] getFirsts() {
        return m_firsts;
    }
    
    public String[] getSeconds() {
        return m_seconds;
    }
    
}

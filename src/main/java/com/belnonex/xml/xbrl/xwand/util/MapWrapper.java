/*
 * Layers a writable HashMap over a base map that this class never writes to. put and putAll go
 * only to the extension map. Reads check the extension map first and fall back to the base map.
 * clear, remove, values and entrySet throw UnsupportedOperationException.
 */
package com.belnonex.xml.xbrl.xwand.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MapWrapper implements java.util.Map, java.io.Serializable {

    private final Map m_baseMap;
    private final Map m_extMap;

    private static final long serialVersionUID = 1057608367598942030L;

    /**
     * A null base map throws NullPointerException here, so later calls use m_baseMap without a
     * check.
     */
    public MapWrapper(Map baseMap)
    {
        m_extMap = new HashMap ();

        if (baseMap != null) {
        	m_baseMap = baseMap;
        } else {
        	throw new NullPointerException();
        }
    }

    @Override
	public int size() {
        return m_baseMap.size() + m_extMap.size();
    }

    @Override
	public void clear() {
		throw new UnsupportedOperationException(); 
    }

    @Override
	public boolean isEmpty() {
        return m_baseMap.isEmpty() && m_extMap.isEmpty();
    }

    @Override
	public boolean containsKey(Object key) {
        return m_baseMap.containsKey(key) || m_extMap.containsKey(key);
    }

    @Override
	public boolean containsValue(Object value) {
        return m_baseMap.containsValue(value) || m_extMap.containsValue(value);
    }

    @Override
	public Collection values() {
		throw new UnsupportedOperationException(); 
    }

	@SuppressWarnings("unchecked")
	@Override
	public void putAll(Map map) {
		m_extMap.putAll(map);
    }

    @Override
	public Set entrySet() {
		throw new UnsupportedOperationException(); 
    }

    @Override
	public Set keySet() {
		Set retSet = new SetWrapper(m_baseMap.keySet());

		retSet.addAll(m_extMap.keySet());

        return retSet;
    }

    /**
     * An extension entry hides a base entry with the same key. After put("a", 2) over a base
     * holding a=1, get("a") returns 2 while the base still holds 1. containsKey is used instead of
     * a null test, so a key mapped to null in the extension still hides the base value.
     */
    @Override
	public Object get(Object key) {
        if (m_extMap.containsKey(key)) {
        	return m_extMap.get(key);
        }else {
        	return m_baseMap.get(key);
        }
    }

    @Override
	public Object remove(Object key) {
		throw new UnsupportedOperationException(); 
    }

	@SuppressWarnings("unchecked")
	@Override
	public Object put(Object key, Object value) {
        // Returns only the earlier extension value; a value shadowed in the base map is not
        // reported.
        return m_extMap.put(key, value);
    }
}

/*
 * Hash map that remembers the order in which keys were first added. m_map holds the entries and
 * m_keyList holds the keys in that order. put, remove and clear update both, so keys, keyList and
 * values all follow insertion order.
 */
package com.belnonex.xml.xbrl.xwand.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class OrderedHashMap implements java.io.Serializable
{
	private HashMap m_map;
	private ArrayList m_keyList;

    private static final long serialVersionUID = 8324448593508658415L;

	public OrderedHashMap()
	{
		m_map = new HashMap();
		m_keyList = new ArrayList();
	}
	public OrderedHashMap(int capacity)
	{
		m_map = new HashMap(capacity);
		m_keyList = new ArrayList(capacity);
	}
	public void clear()
	{
		m_map.clear();
		m_keyList.clear();
	}
	/**
	 * Builds a new list in key order, so later changes to the map do not show in the returned
	 * iterator.
	 */
	public Iterator values()
	{
		ArrayList retList = new ArrayList(m_keyList.size());

		for (int i = 0, size = m_keyList.size(); i < size; i++)
		{
			retList.add(m_map.get(m_keyList.get(i)));
		}

        return retList.iterator();
	}
	public boolean containsValue(Object key)
	{
		return m_map.containsValue(key);
	}
	/**
	 * Returns the internal list itself, so adding or removing through it puts it out of step with
	 * m_map.
	 */
	public List keyList()
	{
		return m_keyList;
	}
	public Iterator keys()
	{
		return m_keyList.iterator();
	}
	public boolean containsKey(Object key)
	{
		if (key==null)return false;
		return m_map.containsKey(key);
	}
	public int size()
	{
		return m_map.size();
	}
	public Object get(Object key)
	{
		return m_map.get(key);
	}
	/**
	 * Only a new key is appended; putting an existing key again replaces its value but keeps its
	 * place. Putting a, then b, then a again leaves the order a, b.
	 */
	public Object put(Object key,Object value)
	{
		if(!containsKey(key))
		{
			m_keyList.add(key);
		}
        return m_map.put(key,value);
	}
	public void putAll(OrderedHashMap hashMap)
	{
		Iterator keyIte = hashMap.keys();
		Object key;

		while(keyIte.hasNext())
		{
			key = keyIte.next();
			put(key, hashMap.get(key));
		}
	}
	public Object remove(Object key)
	{
		Object removed = m_map.remove(key);
		// ArrayList.remove(Object) scans the list and removes the first equal key.
		m_keyList.remove(key);
		return removed;
	}
}

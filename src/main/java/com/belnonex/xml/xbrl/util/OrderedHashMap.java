/*
 * Maps keys to values while remembering the order in which keys were first added: a HashMap serves
 * lookups and a parallel ArrayList holds each key once, so both must change together.
 */
package com.belnonex.xml.xbrl.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class OrderedHashMap
{
	private HashMap m_map;
	private ArrayList m_keyList;

	public OrderedHashMap()
	{
		m_map = new HashMap();
		m_keyList = new ArrayList();
	}

	public OrderedHashMap(int initSize)
	{
		m_map = new HashMap(initSize);
		m_keyList = new ArrayList(initSize);
	}

	public void clear()
	{
		m_map.clear();
		m_keyList.clear();
	}

	/**
	 * Builds a new list by looking up each key in insertion order, so values come out in that
	 * order rather than hash order.
	 */
	public Iterator entries()
	{
		ArrayList valueList = new ArrayList(m_keyList.size());
		int size = m_keyList.size();
		for (int i = 0; i < size; i++)
		{
			valueList.add(m_map.get(m_keyList.get(i)));
		}
		return valueList.iterator();
	}

	public Iterator keys()
	{
		return m_keyList.iterator();
	}

	public int size()
	{
		return m_map.size();
	}

	public boolean containsKey(Object key)
	{
		return m_map.containsKey(key);
	}

	public boolean containsValue(Object value)
	{
		return m_map.containsValue(value);
	}

	public Object get(Object key)
	{
		return m_map.get(key);
	}

	/**
	 * Replacing an existing key's value keeps its original position.
	 */
	public Object put(Object key, Object value)
	{
		if (! m_keyList.contains(key))
			m_keyList.add(key);
		return m_map.put(key, value);
	}

	public void putAll(Map map)
	{
		Iterator it = map.keySet().iterator();
		while (it.hasNext())
		{
			Object key = it.next();
			// Appends only keys new to this map, in the argument map's iteration order.
			if (! m_map.containsKey(key))
				m_keyList.add(key);
		}
		m_map.putAll(map);
	}

	public Object remove(Object key)
	{
		Object returnValue = m_map.remove(key);
		// Dropping the key from the order list means re-adding it later places it last.
		m_keyList.remove(key);
		return returnValue;
	}
}

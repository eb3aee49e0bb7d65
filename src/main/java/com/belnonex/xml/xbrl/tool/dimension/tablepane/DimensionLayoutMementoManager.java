/*
 * Stores table layout mementos keyed by library, pf and column id, and saves and loads them
 * through configuration properties. Each saved entry is a child property set that holds the key
 * next to the memento's own properties, all grouped under a list child.
 */
package com.belnonex.xml.xbrl.tool.dimension.tablepane;

import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionLayoutMemento;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DimensionLayoutMementoManager implements Configurable
{
	private Map mementoMap = new HashMap();

	private static final String PROP_KEY = "key";

	private static final String PROP_LIST = "list";

	public DimensionLayoutMemento getMemento(String library, String pf, String columnId)
	{
		String key = getKey(library, pf, columnId);
		return (DimensionLayoutMemento) mementoMap.get(key);
	}

	public void setMemento(String library, String pf, String columnId, DimensionLayoutMemento memento)
	{
		String key = getKey(library, pf, columnId);
		mementoMap.put(key, memento);
	}

	public String getKey(String library, String pf, String columnId)
	{
		// The parts are joined with single spaces, so ("lib", "pf1", "c2") gives "lib pf1 c2". A
		// null part appears as the text null.
		return new StringBuffer().append(library).append(" ").append(pf).append(" ")
				.append(columnId).toString();
	}

	public void clear()
	{
		mementoMap.clear();
	}

	//	 PROP_LIST
	//		o PROP_KEY
	//		o memento

	public void loadProperties(ConfigProperties prop)
	{
		ConfigProperties[] ca = prop.getChildArray(PROP_LIST);
		// If no saved list exists, the current mementos are kept. Otherwise they are all replaced
		// by the loaded ones.
		if (ca == null)
		{
			return;
		}
		clear();

		for (int i = 0; i < ca.length; i++)
		{
			ConfigProperties p = ca[i];
			String key = p.getProperty(PROP_KEY);
			// Entries without a key are skipped and never enter the map.
			if (key != null)
			{
				DimensionLayoutMemento memento = new DimensionLayoutMemento();
				memento.loadProperties(p);
				mementoMap.put(key, memento);
			}
		}
	}

	public void saveProperties(ConfigProperties prop)
	{
		// The array is sized to the map and filled in the HashMap's iteration order, which has no
		// fixed sequence.
		ConfigProperties[] ca = new ConfigProperties[mementoMap.size()];
		int pos = 0;
		for (Iterator iter = mementoMap.keySet().iterator(); iter.hasNext();)
		{
			String key = (String) iter.next();
			DimensionLayoutMemento memento = (DimensionLayoutMemento) mementoMap.get(key);
			ConfigProperties p = new ConfigProperties();
			ca[pos++] = p;
			// The key and the memento's properties are written into the same child property set,
			// which is the set loadProperties reads both from.
			p.setProperty(PROP_KEY, key);
			memento.saveProperties(p);
		}
		prop.addChildArray(PROP_LIST, ca);
	}
}

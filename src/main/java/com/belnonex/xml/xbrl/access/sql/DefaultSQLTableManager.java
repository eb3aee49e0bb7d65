/*
 * Stores tables in a HashMap keyed by the lowercased table name. This makes lookup, add and remove
 * case-insensitive, and adding a table whose name differs only in case replaces the earlier one.
 */
package com.belnonex.xml.xbrl.access.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultSQLTableManager implements SQLTableManager {
	private Map map;
	
	public DefaultSQLTableManager() {
		map = new HashMap();
	}
	
	/**
	 * The map entries are copied, so later adds or removes on either manager do not affect the
	 * other. The SQLTable objects themselves are shared.
	 */
	public DefaultSQLTableManager(DefaultSQLTableManager manager) {
		map = new HashMap();
		map.putAll(manager.map);
	}

	public SQLTable getTable(String name) {
		if (name == null) return null;
		return (SQLTable)map.get(name.toLowerCase());
	}

	/**
	 * Returns each table's own getName(), in its original case, sorted in natural String order.
	 * Uppercase sorts before lowercase, so "Zeta" comes before "alpha".
	 */
	public String[] getTableNames() {
		Set set = map.entrySet();
		List list = new ArrayList(set.size());
		Iterator it = set.iterator();
		while (it.hasNext()) {
			list.add(((SQLTable)((Map.Entry)it.next()).getValue()).getName());
		}
		Collections.sort(list);
		return (String[])list.toArray(new String[list.size()]);
	}
	
	public void addTable(SQLTable table) {
		map.put(table.getName().toLowerCase(),table);
	}
	
	public void removeTable(String name) {
		if (name == null) return;
		map.remove(name.toLowerCase());
	}
	
	public void clear() {
		map.clear();
	}
	
	/**
	 * Pulls every table that another manager lists, fetching each by name from that manager;
	 * same-name tables replace existing ones.
	 */
	public void addTables(SQLTableManager manager) {
		String[] names = manager.getTableNames();
		for (int i=0;i<names.length;i++) {
			addTable(manager.getTable(names[i]));
		}
	}
}

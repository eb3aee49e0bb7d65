/*
 * Presents two table managers as one. Lookups try manager1 first and fall back to manager2 only
 * when manager1 returns null.
 */
package com.belnonex.xml.xbrl.access.sql;

public class CompositeSQLTableManager implements SQLTableManager {
	private SQLTableManager manager1;
	private SQLTableManager manager2;
	
	public CompositeSQLTableManager(SQLTableManager manager1,
		  SQLTableManager manager2) {
		this.manager1 = manager1;
		this.manager2 = manager2;
	}

	public SQLTable getTable(String name) {
		SQLTable table = manager1.getTable(name);
		if (table == null) {
			table = manager2.getTable(name);
		}
		return table;
	}

	/**
	 * The name list is manager1's names followed by manager2's, with no duplicate removal. A name
	 * known to both appears twice, while getTable returns only manager1's table for it.
	 */
	public String[] getTableNames() {
		String[] names1 = manager1.getTableNames();
		String[] names2 = manager2.getTableNames();
		String[] names = new String[names1.length+names2.length];
		System.arraycopy(names1,0,names,0,names1.length);
		System.arraycopy(names2,0,names,names1.length,names2.length);
		return names;
	}
}

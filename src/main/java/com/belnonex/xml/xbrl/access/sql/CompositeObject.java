/*
 * A row built from several tables, looked up by table name, with iterators over its parts and
 * names.
 */
package com.belnonex.xml.xbrl.access.sql;

import java.util.Iterator;

public interface CompositeObject {
	public final static Object OUTER_JOIN_MISSING_OBJECT = new Object();

	public Object getObject(String tableName);
	
	public Iterator getObjects();
	
	public Iterator getTableNames();
}

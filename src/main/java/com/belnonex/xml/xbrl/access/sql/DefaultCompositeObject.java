/*
 * Singly linked list of table-name and value pairs that implements CompositeObject; each node
 * holds one table's value and points to the next node. Rows grow by prepending: the overload that
 * takes a next node puts new entries in front of an existing chain. getObject walks the chain to
 * the first node with a matching name, and both iterators walk the same chain in order.
 */
package com.belnonex.xml.xbrl.access.sql;

import java.util.Iterator;

public class DefaultCompositeObject implements CompositeObject {
	private String tableName;
	private Object obj;
	private DefaultCompositeObject nextCompObj;

	private DefaultCompositeObject(String tableName,Object obj) {
		this.tableName = tableName;
		this.obj = obj;
	}
	
	private DefaultCompositeObject(DefaultCompositeObject nextCompObj,String tableName,Object obj) {
		this.tableName = tableName;
		this.obj = obj;
		this.nextCompObj = nextCompObj;
	}
	
	/**
	 * An object that is already a CompositeObject is returned unchanged rather than wrapped, so
	 * combined rows never nest.
	 */
	public static CompositeObject createCompositeObject(String tableName,Object obj) {
		if (obj instanceof CompositeObject) {
			return (CompositeObject)obj;
		} else {
			return new DefaultCompositeObject(tableName,obj);
		}
	}
	
	/**
	 * When obj is a DefaultCompositeObject, its pairs are copied into a new chain in the same
	 * order, and the copy's tail is linked to nextCompObj; the source chain is not altered.
	 * Example: obj holding a then b, with nextCompObj holding c, gives a, b, c.
	 */
	public static CompositeObject createCompositeObject(
		   DefaultCompositeObject nextCompObj,String tableName,Object obj) {
		if (obj instanceof DefaultCompositeObject) {
			DefaultCompositeObject cobj = (DefaultCompositeObject)obj;
			DefaultCompositeObject nobj = null;
			DefaultCompositeObject lastObj = null;
			Iterator it = cobj.getTableNames();
			while (it.hasNext()) {
				String key = (String)it.next();
				Object value = cobj.getObject(key);
				DefaultCompositeObject newObj = new DefaultCompositeObject(key,value);
				if (nobj == null) nobj = newObj;
				if (lastObj != null) {
					lastObj.nextCompObj = newObj;
				}
				lastObj = newObj;
			}
			// lastObj is non-null here because every DefaultCompositeObject is itself a node, so
			// the copy loop runs at least once.
			lastObj.nextCompObj = nextCompObj;
			return nobj;
		} else {
			return new DefaultCompositeObject(nextCompObj,tableName,obj);
		}
	}
	
	public Object getObject(String tableName) {
		// Matching is case-sensitive, and when two nodes share a name the earlier one wins.
		if (this.tableName.equals(tableName)) {
			return obj;
		} else if (nextCompObj != null) {
			return nextCompObj.getObject(tableName);
		} else {
			return null;
		}
	}

	public Iterator getObjects() {
		return new ObjectIterator(this);
	}
	
	public Iterator getTableNames() {
		return new TableNameIterator(this);
	}

	/**
	 * The iterators read the live chain without copying it, and they do not support remove.
	 */
	private static class ObjectIterator implements Iterator {
		DefaultCompositeObject curObj;
		
		ObjectIterator(DefaultCompositeObject obj) {
			this.curObj = obj;
		}
		
		public void remove() {
			throw new UnsupportedOperationException();
		}

		public boolean hasNext() {
			return curObj != null;
		}

		public Object next() {
			Object ret = curObj.obj;
			curObj = curObj.nextCompObj;
			return ret;
		}
	}

	private static class TableNameIterator implements Iterator {
		DefaultCompositeObject curObj;
		
		TableNameIterator(DefaultCompositeObject obj) {
			this.curObj = obj;
		}
		
		public void remove() {
			throw new UnsupportedOperationException();
		}

		public boolean hasNext() {
			return curObj != null;
		}

		public Object next() {
			String ret = curObj.tableName;
			curObj = curObj.nextCompObj;
			return ret;
		}
	}
}

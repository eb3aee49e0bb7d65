/*
 * Computes the intersection of two tables: the first-table rows that have an equal row in the
 * second table. Rows count as equal when their keys match, and a key joins the string values of
 * all columns with NUL separators. The result is built eagerly when getData creates the iterator,
 * and the iterator only walks the finished list.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntersectSQLTable extends SetOperationSQLTable {
    public IntersectSQLTable(SQLTable t1, SQLTable t2) throws ParseException {
	super(t1, t2);
    }

    public String getName() {
	return t1.getName() + " intersect " + t2.getName();
    }

    public Iterator getData(XBRLQueryContext context) {
	return new IntersectIterator(context);
    }

    protected String getOperationName() {
	return "intersect";
    }

    private class IntersectIterator implements Iterator {
	Iterator iterator;

	public IntersectIterator(XBRLQueryContext context) {
	    List tempList = new ArrayList(5);
	    // Matched rows are collected here in the order the second table finds them, not in the
	    // first table's order.
	    List resultList = new ArrayList(5);
	    // Runs in parallel with tempList: index i holds the key of the row at index i there.
	    List compareStringList = new ArrayList(5);

	    SQLTableColumn[] t1Columns = getColumnArray(t1.getColumns());
	    SQLTableColumn[] t2Columns = getColumnArray(t2.getColumns());

	    Iterator iterator1 = t1.getData(context);
	    while (iterator1.hasNext()) {
	        Object data = iterator1.next();
		tempList.add(data);
		compareStringList.add(getStringValue(data, context, t1Columns));
	    }

	    Iterator iterator2 = t2.getData(context);
	    /* For efficiency, this routine doesn't use convertToCompareObject 
	     */
	    while (iterator2.hasNext()) {
	        Object newData = iterator2.next();
		intersectObjectInList(tempList, compareStringList, resultList, newData, context, t2Columns);
	    }

	    iterator = resultList.iterator();
	}

	private void intersectObjectInList(List dataList, List compareStringList, List resultList,
					 Object newObject, 
					 XBRLQueryContext context, 
					 SQLTableColumn[] newObjectColumns) {
	    String value = getStringValue(newObject, context,  newObjectColumns);
	    int match;
	    // Every first-table row with this key is moved out at once, so a later second-table row
	    // with the same key finds nothing. Example: first-table rows r1 and r2 both have key a,
	    // and the second table has one row with key a; both rows move to the result unless
	    // r1.equals(r2).
	    while ((match = compareStringList.indexOf(value)) != -1) {
		Object data = dataList.remove(match);
		compareStringList.remove(match);
		if (!resultList.contains(data)) {
		    resultList.add(data);
		}
	    }
	}

	/**
	 * Builds the same NUL-separated key as the except table, so null and empty column values give
	 * the same key.
	 */
	private String getStringValue(Object data, XBRLQueryContext context, SQLTableColumn[] columns) {
	    StringBuffer stringBuffer = new StringBuffer();
	    for (SQLTableColumn col : columns) {
		String compValue = col.convertToString(context, data);
		if (compValue != null &&  (compValue.length() > 0)) {
		    stringBuffer.append(compValue);
		}
		stringBuffer.append('\0');	// separator
	           	
	    }
	    return stringBuffer.toString();
	}

	public void remove() {
	    throw new UnsupportedOperationException();
	}

	public boolean hasNext() {
	    return iterator.hasNext();
	}

	public Object next() {
	    return iterator.next();
	}    	
    }
}

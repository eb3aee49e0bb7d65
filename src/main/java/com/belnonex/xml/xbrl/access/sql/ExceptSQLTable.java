/*
 * Computes the difference of two tables: the rows of the first table that are not cancelled by an
 * equal row of the second. Two rows count as equal when their string keys match, and a key is
 * built from every column value. The whole result is built when getData creates the iterator, and
 * the iterator then only hands out the kept rows in the first table's order.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExceptSQLTable extends SetOperationSQLTable {
    /**
     * When true, each second-table row removes at most one equal first-table row; when false it
     * removes every equal one.
     */
    private boolean all;

    public ExceptSQLTable(SQLTable t1, SQLTable t2, boolean all) throws ParseException {
	super(t1, t2);
	this.all = all;
    }

    public String getName() {
	if (all) {
	    return t1.getName() + " except all " + t2.getName();
	} else {
	    return t1.getName() + " except " + t2.getName();
	}
    }

    public Iterator getData(XBRLQueryContext context) {
	return new ExceptIterator(context);
    }
    
    protected String getOperationName() {
	return all ? "except all" : "except";
    }

    private class ExceptIterator implements Iterator {
	Iterator iterator;

	public ExceptIterator(XBRLQueryContext context) {
	    // These two lists run in parallel: position i holds a first-table row in one and its key
	    // in the other, so every removal must hit both lists at the same index.
	    List tempList = new ArrayList(5);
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
	        Object data = iterator2.next();
		removeObjectInList(tempList, compareStringList, data, context, t2Columns);
	    }

	    // The result is complete at this point, so hasNext and next only walk this list.
	    iterator = tempList.iterator();
	}

	private void removeObjectInList(List dataList, List compareStructList, 
				       Object newObject, 
				       XBRLQueryContext context, 
				       SQLTableColumn[] newObjectColumns) {
	    String value = getStringValue(newObject, context,  newObjectColumns);
	    int match;
	    // Example: the first table has keys [a, a, b] and the second table has one row with key a.
	    // With all set, one a is removed, leaving [a, b]; without it the loop repeats until
	    // indexOf returns -1, leaving [b].
	    while ((match = compareStructList.indexOf(value)) != -1) {
		   dataList.remove(match);
		   compareStructList.remove(match);
		if (ExceptSQLTable.this.all) {
		    break;
		}
	    }
	}

	/**
	 * Each column value is followed by a NUL separator, so the values ("ab","c") give "ab\0c\0"
	 * and ("a","bc") give "a\0bc\0", which stay distinct. A null value and an empty value both add
	 * nothing, so they produce the same key.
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

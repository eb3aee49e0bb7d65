/*
 * Performs a left outer join: indexing and matching work as in the inner join, but every
 * first-table row appears in the result. A matched row is emitted once with each matching
 * second-table row. An unmatched row is emitted once, with
 * CompositeObject.OUTER_JOIN_MISSING_OBJECT in the second table's place. Rows come out grouped by
 * first-table row in the first table's order, and the predicate from setPredicate filters them
 * during iteration.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.util.NullIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class OuterJoinedSQLTable extends SQLCompositeTableBase {
    private JoinColumnInfo joinColumnInfo;

    public OuterJoinedSQLTable(SQLTable t1, SQLTable t2, JoinColumnInfo joinColumnInfo) throws ParseException {
	super(t1, t2);
	this.joinColumnInfo = joinColumnInfo;
    }

    public Iterator getData(XBRLQueryContext context) {
	return new DataIterator(context);
    }

    private class DataIterator implements Iterator {
	Iterator iterator;
	Object next;
	boolean prepared = false;
	XBRLQueryContext context;
	public DataIterator(XBRLQueryContext context) {
	    this.context = context;

	    // indexMap[i] maps a value of condition i's first-table column to the list positions of
	    // the rows that hold it.
	    ValueRowIndexMap[] indexMap = new ValueRowIndexMap[joinColumnInfo.getColumnCount()];

	    List list =  new ArrayList();		// First table rows.
	    // These arrays record which column of each pair reads the first table, decided from the
	    // first row that gives a non-null value.
	    SQLTableColumn[] firstColumns = new SQLTableColumn[joinColumnInfo.getColumnCount()];
	    SQLTableColumn[] secondColumns = new SQLTableColumn[joinColumnInfo.getColumnCount()];

	// Scan the first table.
	    Iterator iterator1 = t1.getData(context);
	    // An empty first table yields nothing, so it produces no outer rows either.
	    if (!iterator1.hasNext()) {
		iterator = NullIterator.INSTANCE;
		return;
	    }
	    while (iterator1.hasNext()) {
		Object data = iterator1.next();

		for (int i = 0, columnCount = joinColumnInfo.getColumnCount(); i < columnCount; ++i) {
	     // Check each join condition.
		    if (indexMap[i] == null) {
			indexMap[i] = new ValueRowIndexMap();
		    }
		    Object value;
		    if (firstColumns[i] == null) {
		     // Find out which side of the join condition belongs to the first table.
			SQLTableColumn col1 = joinColumnInfo.getFirstTableColumn(i);
			value = col1.convertToCompareObject(context, data);
			if (value == null) {
			    // The pair may be written in reverse. If the other column reads this row, the
			    // sides are swapped; if neither column does, the choice waits for a later row.
			    Object value2 = joinColumnInfo.getSecondTableColumn(i).convertToCompareObject(context, data);
			    if (value2 == null) {
				continue;
			    } else {
				secondColumns[i] = col1;
				SQLTableColumn col2 = joinColumnInfo.getSecondTableColumn(i);
				value = col2.convertToCompareObject(context, data);
				firstColumns[i] = col2;
			    }
			} else {
			    firstColumns[i] = col1;
			    secondColumns[i] = joinColumnInfo.getSecondTableColumn(i);
			}
		    } else {
			value = firstColumns[i].convertToCompareObject(context, data);
		    }
		    if (value != null) {
			// list.size() is the position this row takes once it is appended below.
			indexMap[i].add(value, list.size());
		    }
		}
		list.add(data);
	    }

	// Scan the Second table.
	    List resultList = new ArrayList();
            // Maps a first-table row index to either one composite row or, after a second match, a
            // List of them, so rows with a single match need no list.
            Map indexRowCompositeObjectMap = new HashMap();
	    // Sorted, so the matches for one second-table row are handled in first-table order.
	    Set indexes = new TreeSet();
	    Iterator iterator2 = t2.getData(context);
	    while (iterator2.hasNext()) {
		Object data = iterator2.next();
		indexes.clear();
		for (int i = 0, columnCount = joinColumnInfo.getColumnCount(); i < columnCount; ++i) {
		    Object value = secondColumns[i] != null ? secondColumns[i].convertToCompareObject(context, data) : null;
	     	    // Condition 0 seeds the candidate indexes, and each later condition keeps only
	     	    // those it also matches.
	     	    if (i == 0) {
			indexMap[i].addIndexesToSet(value, indexes);
		    } else {
			indexMap[i].retainIndexesForSet(value, indexes);
		    }
		    if (indexes.isEmpty()) {
			break;
		    }
		}
		if (!indexes.isEmpty()) {
		  for (Iterator iteratorIndex = indexes.iterator(); iteratorIndex.hasNext(); ) {
			int index = ((Integer) iteratorIndex.next()).intValue();
			Integer indexInteger = new Integer(index);
                        Object t1Data = list.get(index);
			DefaultCompositeObject t1Row = (DefaultCompositeObject)
			    DefaultCompositeObject.createCompositeObject(t1.getName(), t1Data);
			CompositeObject rowData =
			    DefaultCompositeObject.createCompositeObject(t1Row, t2.getName(), data);
                        Object compositeObjectOrList = indexRowCompositeObjectMap.get(indexInteger);
			// Example: row 2 is matched by second-table rows x and then y. The first match stores
			// (2,x); the second finds a single object and replaces it with the list [(2,x),(2,y)];
			// any third match is appended to that list.
			if (compositeObjectOrList == null) {
                            indexRowCompositeObjectMap.put(indexInteger,rowData);
                        } else if (compositeObjectOrList instanceof List) {
                            ((List)compositeObjectOrList).add(rowData);
                        } else {
			    List newList = new ArrayList(5);
			    newList.add(compositeObjectOrList);
			    newList.add(rowData);
                            indexRowCompositeObjectMap.put(indexInteger,newList);
                        }
		    }
		}
	    }

            // Walking first-table positions in order groups the output by first-table row instead
            // of by the order the second table was read.
            for (int i = 0, size = list.size(); i < size; ++i) {
		Object compositeObjectOrList = indexRowCompositeObjectMap.get(new Integer(i));
                if (compositeObjectOrList == null) {
                    Object t1Data = list.get(i);
		    DefaultCompositeObject t1Row = (DefaultCompositeObject)
			DefaultCompositeObject.createCompositeObject(t1.getName(), t1Data);
		    // An unmatched first-table row gets the missing-object marker on the second side.
		    CompositeObject rowData = DefaultCompositeObject.createCompositeObject(t1Row, t2.getName(), CompositeObject.OUTER_JOIN_MISSING_OBJECT);
                    resultList.add(rowData);
                } else if (compositeObjectOrList instanceof List) {
                    for (Iterator compIter = ((List)compositeObjectOrList).iterator(); compIter.hasNext(); ) {
			resultList.add(compIter.next());
		    } 
                } else {
                    resultList.add(compositeObjectOrList);
                }
            }
	    iterator = resultList.iterator();
	}

	public void remove() {
	}

	public boolean hasNext() {
	    prepareNext();
	    return next != null;
	}

	/**
	 * Returns the row that the last hasNext call fetched, so callers must call hasNext before each
	 * next.
	 */
	public Object next() {
	    prepared = false;
	    return next;
	}

	private void prepareNext() {
	    if (prepared) {
		return;
	    }
	    prepared = true;
	    while (iterator.hasNext()) {
		next = iterator.next();
		// Filtering runs after the outer rows are added, so the predicate can also drop rows that
		// carry the missing-object marker.
		if (predicate == null || predicate.accept(context, next)) {
		    return;
		}
	    }
	    next = null;
	}
    }
}

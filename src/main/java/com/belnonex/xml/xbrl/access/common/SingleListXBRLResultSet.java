/*
 * Scrollable result set over an in-memory list of row objects, with a cursor that starts before
 * the first row at -1. One constructor drains an iterator into the list and enforces a row limit
 * read from the context's maxRowCount property. The other wraps an existing list. Navigation
 * returns false without moving the cursor when the target lies outside the list, and the base
 * class reads column values from the row at the cursor.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SingleListXBRLResultSet extends SingleObjectXBRLResultSetBase {
    private static final int MAX_ROW_COUNT = Integer.MAX_VALUE;
    
    private List list;
    private int index;
    
    public SingleListXBRLResultSet(String resultName, Iterator iterator, XBRLQueryContext context, SQLTableColumn[] columns) throws QueryRuntimeException {
        super(context, columns);

        // maxRowCount may be an Integer or a numeric String; any other type, a missing property or
        // an unparsable string keeps the limit at Integer.MAX_VALUE.
        int maxRowCount = MAX_ROW_COUNT;
        if (context != null) {
            Object maxRowCountValue = context.getProperty("maxRowCount");
            if (maxRowCountValue instanceof Integer) {
                maxRowCount = ((Integer)maxRowCountValue).intValue();
            } else if (maxRowCountValue instanceof String) {
                String rowNum = (String)maxRowCountValue;
                try {
                    maxRowCount = Integer.parseInt(rowNum);
                } catch (NumberFormatException e) {
                    // ignore
                }
            }
        }

        list = new ArrayList(5);
        while (iterator.hasNext()) {

            list.add(iterator.next());
            // Checked after adding, so exactly maxRowCount rows are allowed; e.g. a limit of 2
            // accepts two rows and throws on the third.
            if (list.size() > maxRowCount) {
                throw new QueryRuntimeException(resultName, "too many results");
            }
        }
        // -1 places the cursor before the first row, so next() must be called before any value is
        // read.
        index = -1;
    }
    
    public SingleListXBRLResultSet(List list, XBRLQueryContext context, SQLTableColumn[] columns) {
        super(context, columns);
        this.list = list;
        index = -1;
    }

    /**
     * Moves to an absolute zero-based row; an out-of-range target leaves the cursor unchanged.
     */
    public boolean move(int columnIndex) {
        if (columnIndex >= 0 && columnIndex < list.size()) {
            index = columnIndex;
            return true;
        } else {
            return false;
        }
    }

    public boolean first() {
        if (list.size() > 0) {
            index = 0;
            return true;
        } else {
            return false;   
        }
    }

    public boolean last() {
        if (list.size() > 0) {
            index = list.size() - 1;
            return true;
        } else {
            return false;
        }
    }

    public boolean next() {
        // On an empty list, the check is -1 < -1, which is false, so next fails immediately.
        if (index < list.size() - 1) {
            index++;
            return true;
        } else {
            return false;
        }
    }

    /**
     * The offset is added to the current index; e.g. from row 2 an offset of -3 targets -1, fails,
     * and leaves the cursor at 2.
     */
    public boolean relative(int columnOffset) {
        return move(index + columnOffset);
    }

    /**
     * Returns null when the cursor is before the first row, which the base class treats as having
     * no current row.
     */
    protected Object getCurrentObject() {
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    public int getRowCount() {
        return list.size();
    }

    public int getAccessType() {
        return XBRLResultSetEx.TYPE_SCROLLABLE;
    }

    /**
     * Iterates the whole list regardless of the cursor position.
     */
    public Iterator getData() {
        return list.iterator();
    }

}

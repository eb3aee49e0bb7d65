/*
 * Base result set that reads typed values from the current row object through SQLTableColumn
 * converters, leaving row storage and cursor movement to subclasses through getCurrentObject and
 * getData. Columns are addressed by zero-based index or by case-insensitive name, using a
 * lower-cased name map built in the constructor. Each typed getter first requires a current row,
 * then resolves the column, then converts. A QueryConvertException yields null for BigDecimal and
 * Date and false for boolean, while getObject and getString return the converter's result
 * directly.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.XBRLResultSetColumn;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class SingleObjectXBRLResultSetBase implements XBRLResultSetEx {

    private XBRLQueryContext context;
    private SQLTableColumn[] columns;
    private Map columnMap;
    
    public SingleObjectXBRLResultSetBase(XBRLQueryContext context, SQLTableColumn[] columns) {
        this.context = context;
        this.columns = columns;
        // Keys are lower-cased names; if two columns share a name ignoring case, the later one
        // replaces the earlier in the map.
        this.columnMap = new HashMap();
        for (int i = 0; i < columns.length; i++) {
            SQLTableColumn column = columns[i];
            columnMap.put(column.getName().toLowerCase(),column);
        }
    }

    public abstract Iterator getData();

    public BigDecimal getBigDecimal(int columnIndex) {
        // checkState runs before column lookup, so with no current row an IllegalStateException is
        // thrown even for a bad column index.
        checkState();
        SQLTableColumn column = getColumnInternal(columnIndex);
        try {
            return column.convertToBigDecimal(context, getCurrentObject());
        } catch (QueryConvertException e) {
            // A conversion failure comes back as null, indistinguishable from a genuinely null
            // value.
            return null;
        }
    }

    public BigDecimal getBigDecimal(String columnId) {
        checkState();
        SQLTableColumn column = getColumnInternal(columnId);
        try {
            return column.convertToBigDecimal(context, getCurrentObject());
        } catch (QueryConvertException e) {
            return null;
        }
    }

    public boolean getBoolean(int columnIndex) {
        checkState();
        SQLTableColumn column = getColumnInternal(columnIndex);
        try {
            return column.convertToBoolean(context, getCurrentObject());
        } catch (QueryConvertException e) {
            // A conversion failure reads as false, the same as a real false value.
            return false;
        }
    }

    public boolean getBoolean(String columnId) {
        checkState();
        SQLTableColumn column = getColumnInternal(columnId);
        try {
            return column.convertToBoolean(context, getCurrentObject());
        } catch (QueryConvertException e) {
            return false;
        }
    }

    public Date getDate(int columnIndex) {
        checkState();
        SQLTableColumn column = getColumnInternal(columnIndex);
        try {
            return column.convertToDate(context, getCurrentObject());
        } catch (QueryConvertException e) {
            return null;
        }
    }

    public Date getDate(String columnId) {
        checkState();
        SQLTableColumn column = getColumnInternal(columnId);
        try {
            return column.convertToDate(context, getCurrentObject());
        } catch (QueryConvertException e) {
            return null;
        }
    }

    public Object getObject(int columnIndex) {
        checkState();
        SQLTableColumn column = getColumnInternal(columnIndex);
        return column.convertToObject(context, getCurrentObject());
    }

    public Object getObject(String columnId) {
        checkState();
        SQLTableColumn column = getColumnInternal(columnId);
        return column.convertToObject(context, getCurrentObject());
    }

    public String getString(int columnIndex) {
        checkState();
        return getColumnInternal(columnIndex).convertToString(context, getCurrentObject());
    }

    public String getString(String columnId) {
        checkState();
        return getColumnInternal(columnId).convertToString(context, getCurrentObject());
    }

    /**
     * Column lookups skip checkState, so metadata is available before the cursor is placed on a
     * row.
     */
    public XBRLResultSetColumn getColumn(int columnIndex) {
        return getColumnInternal(columnIndex);
    }

    public XBRLResultSetColumn getColumn(String columnId) {
        return getColumnInternal(columnId);
    }
    
    public SQLTableColumn getColumnInternal(String columnId) {
        if (columnId == null) {
            throw new NullPointerException("Column id is null");
        }
        
        // The id is lower-cased before lookup, so "Amount" and "AMOUNT" both find a column whose
        // name lower-cases to "amount".
        SQLTableColumn column = (SQLTableColumn)columnMap.get(columnId.toLowerCase());
        if (column == null) {
            throw new IllegalArgumentException("Column not found : " + columnId);
        }
        return column;
    }

    public SQLTableColumn getColumnInternal(int columnIndex) {
        // A negative or too-large index throws IndexOutOfBoundsException with the index as its
        // message.
        if (columnIndex >= 0 && columnIndex < columns.length) {
            return columns[columnIndex];
        }
        throw new IndexOutOfBoundsException("" + columnIndex);
    }
    
    /**
     * A null current object means no row is selected, e.g. before the first next(); a list element
     * that is itself null also triggers this.
     */
    private void checkState() {
        if (getCurrentObject() == null) {
            throw new IllegalStateException();
        }
    }

    /**
     * Returns the row under the cursor, or null when there is none.
     */
    protected abstract Object getCurrentObject();

    public int getColumnCount() {
        return columns.length;
    }

}

package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.XBRLResultSetColumn;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements the basic functionality of an XBRL result set that wraps around a single object that is a parsed element
 * of a query result.
 */
public abstract class SingleObjectXBRLResultSetBase implements XBRLResultSetEx
{
    /**
     * This represents the context used for table columns.
     */
    private XBRLQueryContext context;

    /**
     * The columns in this result set.
     */
    private SQLTableColumn[] columns;

    /**
     * A map of the columns by name.
     */
    private Map columnsByName;


    /**
     * Creates a new single object result set base.
     * 
     * @param context the context used by the table columns to convert the elements to their appropriate values.
     * @param columns the columns that form this result set.
     */
    public SingleObjectXBRLResultSetBase(XBRLQueryContext context, SQLTableColumn[] columns)
    {
        super();
        this.context = context;
        this.columns = columns;

        // Populate a hash map with the columns by name.  This is used as a look up table for returning columns based on
        // the lower case column name.

        columnsByName = new HashMap();

        // Names are keyed in lower case. Two columns whose names differ only in case collide, and
        // the later one wins name lookups while index lookups still see both. A column whose
        // getName() returns null throws NullPointerException here.
        for (int i = 0; i < columns.length; i++) {
            SQLTableColumn column = columns[i];
            columnsByName.put(column.getName().toLowerCase(), column);
        }
    }


    /**
     * Returns the specified column as a BigDecimal value.
     * 
     * @param columnIndex the column to extract.
     * @return the column as BigDecimal, or NULL if the column cannot be represented as a BigDecimal quantity.
     * @exception IllegalStateException the row is not on a valid element.
     */
    public BigDecimal getBigDecimal(int columnIndex)
    {
        // The row check runs before the column lookup. With no current row, IllegalStateException
        // is thrown even for an invalid column index.
        checkCurrentObject();

        SQLTableColumn column = getColumnInternal(columnIndex);

        try {
            return column.convertToBigDecimal(context, getCurrentObject());
        } catch (QueryConvertException e) {
            // Conversion failures become null, so callers cannot tell a failed conversion from a
            // column that converts to null.
            return null;
        }
    }


    /**
     * Returns the specified column as a BigDecimal value.
     * 
     * @param columnName the column to extract.
     * @return the column as BigDecimal, or NULL if the column cannot be represented as a BigDecimal quantity.
     * @exception IllegalStateException the row is not on a valid element.
     */
    public BigDecimal getBigDecimal(String columnName)
    {
        checkCurrentObject();

        SQLTableColumn column = getColumnInternal(columnName);

        try {
            return column.convertToBigDecimal(context, getCurrentObject());
        } catch (QueryConvertException e) {
            return null;
        }
    }


    /**
     * Returns the specified column as a boolean value.
     * 
     * @param columnIndex the column to extract.
     * @return the column as boolean, or False if the column cannot be represented as a boolean.
     * @exception IllegalStateException the row is not on a valid element.
     */
    public boolean getBoolean(int columnIndex)
    {
        checkCurrentObject();

        SQLTableColumn column = getColumnInternal(columnIndex);

        try {
            return column.convertToBoolean(context, getCurrentObject());
        } catch (QueryConvertException e) {
            // Failure maps to false, which cannot be told apart from a real false value.
            return false;
        }
    }


    /**
     * Returns the specified column as a boolean value.
     * 
     * @param columnName the column to extract.
     * @return the column as boolean, or False if the column cannot be represented as a boolean.
     * @exception IllegalStateException the row is not on a valid element.
     */
    public boolean getBoolean(String columnName)
    {
        checkCurrentObject();

        SQLTableColumn column = getColumnInternal(columnName);

        try {
            return column.convertToBoolean(context, getCurrentObject());
        } catch (QueryConvertException e) {
            return false;
        }
    }


    /**
     * Returns the specified column as a date value.
     * 
     * @param columnIndex the column to convert to a timestamp.
     * @return the column as timestamp, or NULL if the column cannot be represented as a timestamp.
     * @exception IllegalStateException the row is not on a valid element.
     */
    public Date getDate(int columnIndex)
    {
        checkCurrentObject();

        SQLTableColumn column = getColumnInternal(columnIndex);

        try {
            return column.convertToDate(context, getCurrentObject());
        } catch (QueryConvertException e) {
            // Conversion failures become null, as in getBigDecimal.
            return null;
        }
    }


    /**
     * Returns the specified column as a date value.
     * 
     * @param columnName the column to convert to a timestamp.
     * @return the column as timestamp, or NULL if the column cannot be represented as a timestamp.
     * @exception IllegalStateException the row is not on a valid element.
     */
    public Date getDate(String columnName)
    {
        checkCurrentObject();

        SQLTableColumn column = getColumnInternal(columnName);

        try {
            return column.convertToDate(context, getCurrentObject());
        } catch (QueryConvertException e) {
            return null;
        }
    }


    /**
     * Returns the specified column as an object.
     * 
     * @param columnIndex the column to convert to an object.
     * @return the column as an object.
     * @exception IllegalStateException the row is not on a valid element.
     */
    public Object getObject(int columnIndex)
    {
        checkCurrentObject();
        // Unlike the typed getters, nothing is caught here, so the column's result or exception
        // reaches the caller directly.
        return getColumnInternal(columnIndex).convertToObject(context, getCurrentObject());
    }


    /**
     * Returns the specified column as an object.
     * 
     * @param columnName the column to convert to an object.
     * @return the column as an object.
     * @exception IllegalStateException the row is not on a valid element.
     */
    public Object getObject(String columnName)
    {
        checkCurrentObject();
        return getColumnInternal(columnName).convertToObject(context, getCurrentObject());
    }


    /**
     * Returns the specified column as a text string.
     * 
     * @param columnIndex the column to convert to text.
     * @return the column as text.
     * @exception IllegalStateException the row is not on a valid element.
     */
    public String getString(int columnIndex)
    {
        checkCurrentObject();
        return getColumnInternal(columnIndex).convertToString(context, getCurrentObject());
    }


    /**
     * Returns the specified column as a text string.
     * 
     * @param columnName the column to convert to text.
     * @return the column as text.
     * @exception IllegalStateException the row is not on a valid element.
     */
    public String getString(String columnName)
    {
        checkCurrentObject();
        return getColumnInternal(columnName).convertToString(context, getCurrentObject());
    }


    /**
     * Returns the column object at the specified index.
     * 
     * @param columnIndex the index of the column, starting from zero.
     * @return The XBRLResultSetColumn column object at the specified index.
     */
    public XBRLResultSetColumn getColumn(int columnIndex)
    {
        // No current row is required, so column metadata is available before the first move.
        return getColumnInternal(columnIndex);
    }


    /**
     * Returns the column object with the specified name.
     * 
     * @param columnName the name of the column.
     * @return The XBRLResultSetColumn column object with the specified name.
     */
    public XBRLResultSetColumn getColumn(String columnName)
    {
        return getColumnInternal(columnName);
    }


    /**
     * Returns the specified column.
     * 
     * @param columnName the column id to retrieve, which is not case sensitive.
     * @return the column that corresponds to this column id.
     * @exception NullPointerException the column id is NULL.
     * @exception IllegalArgumentException the column id was not found.
     */
    public SQLTableColumn getColumnInternal(String columnName)
    {
        // Convert the column name to lower case for look up.

        if (columnName == null) {
            // Checked explicitly so the message names the problem instead of failing inside
            // toLowerCase.
            throw new NullPointerException("Column id is null");
        }

        // The lookup is case-insensitive, so "Amount" and "AMOUNT" find the same column.
        SQLTableColumn column = (SQLTableColumn) columnsByName.get(columnName.toLowerCase());
        if (column == null) {
            // Unknown names throw instead of returning null, so callers need no null check.
            throw new IllegalArgumentException("Column not found : " + columnName);
        }

        return column;
    }


    /**
     * Returns the specified column.
     * 
     * @param columnIndex the column index to retrieve.
     * @return the column that corresponds to this column index.
     * @exception IndexOutOfBoundsException the column index was out of bounds.
     */
    public SQLTableColumn getColumnInternal(int columnIndex)
    {
        if (columnIndex < 0 || columnIndex >= columns.length) {
            // Valid indexes run from 0 to getColumnCount() - 1. They are zero-based, unlike JDBC's
            // one-based columns.
            throw new IndexOutOfBoundsException("" + columnIndex);
        }

        return columns[columnIndex];
    }


    /**
     * Checks if the current object is not NULL.
     */
    private void checkCurrentObject()
    {
        // Subclasses signal "no current row" by returning null from getCurrentObject. A row object
        // that is itself null is treated the same way.
        if (getCurrentObject() == null) {
            throw new IllegalStateException();
        }
    }


    /**
     * Returns the object being pointed too.
     * 
     * @return the object being pointed too, or NULL if the object does not exist.
     */
    protected abstract Object getCurrentObject();


    /**
     * Returns the current number of columns in the result set.
     * 
     * @return the current number of columns in the result set.
     */
    public int getColumnCount()
    {
        return columns.length;
    }


    /**
     * Returns an iterator of data that is contained within this result set.
     * 
     * @return an iterator of data that is contained within this result set.
     */
    public abstract Iterator getData();
}

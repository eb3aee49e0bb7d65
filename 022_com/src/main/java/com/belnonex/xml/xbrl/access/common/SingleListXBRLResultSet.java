package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements an XBRL result set that browses through a set of list records.  The enumeration is not modifiable.
 */
public class SingleListXBRLResultSet extends SingleObjectXBRLResultSetBase
{
    /**
     * The rows to browse.
     */
    private List rows;

    /**
     * The current row index.
     */
    private int position;


    /**
     * Constructs a result set from the specified objects.
     * 
     * @param queryName an inner query name used for exception handling.
     * @param objects a set of objects to browse, in an iterator.
     * @param context an XBRL query context.  This context may contain a property variable named "maxRowCount" that, if
     *        it is defined, indicates the maximum number of rows to include in the result set.  This can be an Integer
     *        object or a String object that can be converted to an integer.
     * @param columns columns to display.
     * @exception QueryRuntimeException Too many results were returned.
     */
    public SingleListXBRLResultSet(String queryName, Iterator objects, XBRLQueryContext context,
        SQLTableColumn[] columns) throws QueryRuntimeException
    {
        super(context, columns);

        // Check the maximum row count.

        int maxRowCount = Integer.MAX_VALUE;
        // A null context means no row limit.
        if (context != null) {
            Object rowCountObject = context.getProperty("maxRowCount");

            // Integer and String are the only forms read. Any other type, or a String that does
            // not parse such as "100 ", leaves the limit at Integer.MAX_VALUE.
            if (rowCountObject instanceof Integer) {
                maxRowCount = ((Integer) rowCountObject).intValue();
            }
            else if (rowCountObject instanceof String) {
                String rowCountString = (String) rowCountObject;

                try {
                    maxRowCount = Integer.parseInt(rowCountString);
                } catch (NumberFormatException e) {
                    // Do nothing.
                }
            }
        }


        // Read the objects into the result set.

        rows = new ArrayList(5);

        while (objects.hasNext()) {
            rows.add(objects.next());

            // The check runs after each add, so exactly maxRowCount rows are allowed: with a limit
            // of 100, the 101st row throws. A limit of 0 or below fails on the first row, but an
            // empty source never throws.
            if (rows.size() > maxRowCount) {
                throw new QueryRuntimeException(queryName, "too many results");
            }
        }

        // -1 means before the first row. getCurrentObject returns null there, and the first next()
        // call moves to row 0.
        position = -1;
    }


    /**
     * Constructs a result set from the specified objects.
     * 
     * @param rows the rows of this table.
     * @param context an XBRL query context.
     * @param columns columns to display.
     */
    public SingleListXBRLResultSet(List rows, XBRLQueryContext context, SQLTableColumn[] columns)
    {
        super(context, columns);

        // The caller's list is kept by reference, so later changes the caller makes to it show in
        // this result set.
        this.rows = rows;
        this.position = -1;
    }


    /**
     * Moves to a specific row in the enumeration.
     * 
     * @param index the row index to move to, zero being the first element in the enumeration.
     * @return True if the move was successful, otherwise, False.
     */
    public boolean move(int index)
    {
        // An out-of-range index leaves the position unchanged.
        if (index < 0 || index >= rows.size()) {
            return false;
        }

        position = index;
        return true;
    }


    /**
     * Moves to the first element in the enumeration.
     * 
     * @return True if the result set contains at least one element, otherwise, False.
     */
    public boolean first()
    {
        if (rows.size() > 0) {
            position = 0;
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * Moves to the last element in the enumeration.
     * 
     * @return True if the result set contains at least one element, otherwise, False.
     */
    public boolean last()
    {
        if (rows.size() > 0) {
            position = rows.size() - 1;
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * Moves to the next element in the enumeration.
     * 
     * @return True if there was an element to move onto, otherwise, False.
     */
    public boolean next()
    {
        // On an empty list rows.size() - 1 is -1, so next() returns false from the initial -1. At
        // the last row it returns false and the position stays there.
        if (position < rows.size() - 1) {
            position++;
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * Moves relative to the current enumeration.
     * 
     * @param offset the number of rows to move relative to the current position.  A positive number causes an advance
     *        in the enumeration.  A negative number causes a move backwards in the enumeration.
     * @return True if the move was successful, otherwise, False.
     */
    public boolean relative(int offset)
    {
        // Targets outside 0 to size - 1 are rejected by move and leave the position unchanged.
        // relative(1) from -1 reaches row 0. A sum past Integer.MAX_VALUE wraps negative and is
        // rejected too.
        return move(position + offset);
    }


    /**
     * Returns the row that the enumeration currently points too.
     * 
     * @return the row being pointed too, or NULL if the enumeration is pointing to no row.
     */
    protected Object getCurrentObject()
    {
        // Covers the initial -1 and also a list shortened by its owner after positioning.
        if (position < 0 || position >= rows.size()) {
            return null;
        }

        return rows.get(position);
    }


    /**
     * Returns the current number of rows in the result set.
     * 
     * @return the current number of rows in the result set.
     */
    public int getRowCount()
    {
        return rows.size();
    }


    /**
     * Returns the access type for this result set.  This class always returns 2.
     * 
     * @return the access type.
     */
    public int getAccessType()
    {
        return 2;
    }


    /**
     * Returns an iterator of data that is contained within this result set.
     * 
     * @return an iterator of data that is contained within this result set.
     */
    public Iterator getData()
    {
        // Iterates over every row regardless of the current position.
        return rows.iterator();
    }
}

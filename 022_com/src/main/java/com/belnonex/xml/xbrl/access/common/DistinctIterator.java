package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A distinct iterator.
 */
public class DistinctIterator implements Iterator
{
    /**
     * The underlying iterator.
     */
    private Iterator iterator;

    /**
     * Creates a distinct iterator from the specified inner iterator.
     * 
     * @param iterator the underlying iterator for this class.
     * @param context an XBRL query context to use for reference.
     * @param columns the columns of the row to test for whether a match exists.
     */
    public DistinctIterator(Iterator iterator, XBRLQueryContext context, SQLTableColumn[] columns)
    {
        // Read all the values from the underlying iterator and apply the distinct operation.

        // Read all the rows and buffer them.

        List rows = new ArrayList(5);
        // The whole source is drained in the constructor, so the source is exhausted afterwards
        // and memory grows with the number of distinct rows. Keys are lists of column strings, and
        // List equals and hashCode are element-wise, which makes the set lookup compare values.
        Set cache = new HashSet();

        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (isDuplicate(rows, object, context, columns, cache)) {
                continue;
            }

            // Only the first row of each duplicate group is kept, and rows keep their source
            // order.
            rows.add(object);
        }

        this.iterator = rows.iterator();
    }



    /**
     * Returns a value indicating if the specified object matches an existing list of objects that are to be tested to
     * check for duplication.
     * 
     * @param objects a list of objects (Rows).
     * @param object the object to test.
     * @param context an XBRL query context to use for reference.
     * @param columns the columns of the row to test for whether a match exists.
     * @param cache the column value lists already seen.
     * @return True if the object is a duplicate, otherwise, False.
     */
    private boolean isDuplicate(List objects, Object object, XBRLQueryContext context, SQLTableColumn[] columns,
        Set cache)
    {
        // Buffer all the column values together, so the comparison is done all at one time.

        List list = new ArrayList(columns.length);
        // With an empty columns array every row yields an empty list, so only the first row
        // survives.
        for (SQLTableColumn column : columns) {
            // Rows are compared by the string form of their columns. Two rows whose columns print
            // the same are duplicates even if the underlying types differ. Null values stay as
            // null entries and equal one another.
            String value = column.convertToString(context, object);
            list.add(value);
        }

        // Check if this matches any others already in the list.

        if (cache.contains(list)) {
            return true;
        }

        // The list becomes a set key here and must not be changed afterwards, or its hash in the
        // set would no longer match.
        cache.add(list);

        // This is not a duplicate.

        return false;
    }



    /**
     * Not supported.
     */
    public void remove()
    {
        throw new UnsupportedOperationException();
    }



    /**
     * Returns a value indicating if there are more elements in the iterator.
     * 
     * @return True if there are more elements in the iterator, otherwise, False.
     */
    public boolean hasNext()
    {
        return iterator.hasNext();
    }



    /**
     * Returns the next object for this iterator.
     * 
     * @return the next object for this iterator.
     */
    public Object next()
    {
        return iterator.next();
    }
}

/*
 * Removes duplicate rows from an iterator eagerly: the constructor drains the source and builds a
 * key for each row from the string values of the select columns. It keeps only the first row for
 * each key, preserving source order. Iteration then walks that buffered list, and remove is
 * unsupported.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DistinctIterator implements Iterator {
    private Iterator iterator;
    public DistinctIterator(Iterator data, XBRLQueryContext context,SQLTableColumn[] selectColumns) {
        List list = new ArrayList(5);
        // Holds the keys of rows already kept; List equality and hashing are element-wise, so
        // equal string lists match.
        Set set = new HashSet();
        while (data.hasNext()) {
            Object original = data.next();
            if (!containsInList(list, original, context,selectColumns, set)) {
                list.add(original);
            }
        }
        iterator = list.iterator();
    }
    
    /**
     * Both checks and records: a new key enters the set before false is returned, so the caller
     * must add the row whenever false comes back.
     */
    private boolean containsInList(List list, Object original, XBRLQueryContext context,SQLTableColumn[] selectColumns, Set set) {
        List dataList = new ArrayList(selectColumns.length);
        for (int i = 0; i< selectColumns.length; i++) {
            // A null string stays null in the key, so two rows that are null in the same column
            // still match.
            dataList.add(selectColumns[i].convertToString(context, original));
        }
        if (set.contains(dataList)) {
            return true;
        }  else {
            set.add(dataList);
            return false;
        }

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

/*
 * Keeps a fixed snapshot of an iterator's rows under a caller-given name, so every getData call
 * returns a new iterator over the same rows. Columns are indexed without regard to case by bare
 * name, and also by "table.name" when the column reports a table name.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SQLPermanentIteratorTable implements SQLTable {
    private List rows;
    private List columnList;
    private Map columnsByName;
    private String name;
    
    public SQLPermanentIteratorTable(String name, Iterator iterator, SQLTableColumn[] columnArray) {
        this.name = name;
        columnList = new ArrayList(columnArray.length);
        columnsByName = new HashMap(columnArray.length);
        for (int i = 0; i < columnArray.length; ++i) {
            SQLTableColumn col = columnArray[i];
            columnList.add(col);
            // If two columns share a lowercased name, the later one wins in the map, but both stay
            // in columnList.
            columnsByName.put(col.getName().toLowerCase(), col);
            if (col.getTableName() != null) {
                // Lowercasing each part and joining with "." gives the same key as lowercasing the
                // whole string.
                columnsByName.put(col.getTableName().toLowerCase() 
                    + "." + col.getName().toLowerCase(), col);
            }
        }
        // The iterator is drained fully here. getData never touches it again, so it must be
        // finite.
        rows = new ArrayList();
        while (iterator.hasNext()) {
            rows.add(iterator.next());
        }
    }

    public SQLTableColumn getColumn(String name) {
        // The query is lowercased to match the stored keys, so "Tbl.Col" finds a column stored
        // under "tbl.col".
        return (SQLTableColumn) columnsByName.get(name.toLowerCase());
    }

    public Iterator getColumns() {
        return columnList.iterator();
    }

    public Iterator getData(XBRLQueryContext context) {
        return rows.iterator();
    }

    public String getName() {
        return name;
    }
}

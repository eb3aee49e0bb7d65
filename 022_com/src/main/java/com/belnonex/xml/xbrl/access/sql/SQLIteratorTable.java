/*
 * Drains an iterator into memory at construction, so getData can be called many times and returns
 * a fresh iterator over the same rows each time. Columns are looked up without regard to case,
 * either by bare name or by "table.name" when the column has a table name.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SQLIteratorTable implements SQLTable {
    private List rows = new ArrayList();
    private List columnList;
    private Map columnsByName;

    public SQLIteratorTable(Iterator iterator, SQLTableColumn[] columnArray) {
        while (iterator.hasNext()) {
            rows.add(iterator.next());
        }
        columnList = new ArrayList(columnArray.length);
        columnsByName = new HashMap(columnArray.length);
        for (int i = 0; i < columnArray.length; ++i) {
            SQLTableColumn col = columnArray[i];
            columnList.add(col);
            // A later column whose lowercased name matches an earlier one replaces it in the
            // lookup map, while columnList keeps both.
            columnsByName.put(col.getName().toLowerCase(), col);
            if (col.getTableName() != null) {
                // The whole qualified string is lowercased, so "Tbl.Col" and "tbl.col" find the
                // same column.
                columnsByName.put((col.getTableName() 
                    + "." + col.getName()).toLowerCase(), col);
            }
        }
    }

    public SQLTableColumn getColumn(String name) {
        return (SQLTableColumn) columnsByName.get(name.toLowerCase());
    }

    public Iterator getColumns() {
        return columnList.iterator();
    }

    public Iterator getData(XBRLQueryContext context) {
        return rows.iterator();
    }

    public String getName() {
        // The identity hash code keeps names apart between instances, but two instances can still
        // share one.
        return "iterator" + System.identityHashCode(this);
    }
}

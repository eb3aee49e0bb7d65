/*
 * Holds the column pairs of a join condition in one flat list, with pair i's first-table column at
 * position 2i and its second-table column at 2i+1.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.ArrayList;
import java.util.List;

public class JoinColumnInfo {
    private List columns = new ArrayList(4);

    public void add(SQLTableColumn c1, SQLTableColumn c2) {
        columns.add(c1);
        columns.add(c2);
    }

    public int getColumnCount() {
        // add always appends two entries, so the size is even and halving it gives the pair count.
        return columns.size() / 2;
    }

    public SQLTableColumn getFirstTableColumn(int index) {
        return (SQLTableColumn) columns.get(index * 2);
    }

    public SQLTableColumn getSecondTableColumn(int index) {
        return (SQLTableColumn) columns.get(index * 2 + 1);
    }
}

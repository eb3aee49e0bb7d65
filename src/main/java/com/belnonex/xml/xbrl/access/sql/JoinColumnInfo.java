/*
 * Stores the column pairs of a join condition in one flat list.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that define conditions for Join.
 */
public class JoinColumnInfo {
    /**
     * Pair i sits at positions 2i and 2i+1; after two add calls, getSecondTableColumn(1) reads
     * position 3.
     */
    private List columnList = new ArrayList(4);

    public void add(SQLTableColumn t1, SQLTableColumn t2) {
	columnList.add(t1);
	columnList.add(t2);
    }

    public int getColumnCount() {
	return columnList.size() / 2;
    }

    public SQLTableColumn getFirstTableColumn(int index) {
	return (SQLTableColumn) columnList.get(index * 2);
    }

    public SQLTableColumn getSecondTableColumn(int index) {
	return (SQLTableColumn) columnList.get(index * 2 + 1);
    }
}

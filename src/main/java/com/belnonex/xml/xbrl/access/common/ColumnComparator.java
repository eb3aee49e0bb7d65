/*
 * Orders two result objects by a single column, ascending by default; descending order negates the
 * column's comparison result.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

public class ColumnComparator implements Comparator {
    private SQLTableColumn column;
    private boolean asc;
    public ColumnComparator(SQLTableColumn column) {
        this(column, true);
    }
    public ColumnComparator(SQLTableColumn column, boolean asc) {
        this.column = column;
        this.asc = asc;
    }
    public int compare(XBRLQueryContext context, Object t, Object u) {
        int v = column.compare(context, t, u);
        // Only the sign is flipped, so a column result of 3 becomes -3 and 0 stays 0.
        if (!asc) {
            v = -v;
        }
        return v;
    }

}

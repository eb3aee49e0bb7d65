/*
 * Attaches a table name to an existing column: it reports that name as its table while taking its
 * own name from the wrapped column.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

public class TableColumnDelegate extends TableColumnDelegateBase {

    public TableColumnDelegate(String tableName, SQLTableColumn column) {
        super(tableName,column);
    }

    public String getName() {
        return column.getName();
    }

    public String getTableName() {
        return tableName;
    }

}

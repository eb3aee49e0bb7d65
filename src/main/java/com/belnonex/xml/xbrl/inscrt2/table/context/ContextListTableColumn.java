/*
 * A filterable table column that also reports an ID and a display name.
 */
package com.belnonex.xml.xbrl.inscrt2.table.context;

public interface ContextListTableColumn extends com.belnonex.xml.xbrl.swing.table.FilterTableColumn {

    String getColumnId();

    String getColumnName();
}

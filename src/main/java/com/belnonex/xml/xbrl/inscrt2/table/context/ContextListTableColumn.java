package com.belnonex.xml.xbrl.inscrt2.table.context;

public interface ContextListTableColumn {

    String getColumnId();

    String getColumnName();
}

/*
 * Records one table placed on a sheet: the table model, its key, an optional z-axis header string,
 * and the row and column of its top-left cell. All of these are fixed in the constructor and have
 * no setters.
 */
package com.belnonex.xml.xbrl.tool.renderingTL.mapping;

import com.belnonex.xml.xbrl.table.model.layout.Table;

/**
 * シートの上に置いた一つの表 (表のモデルと、その左上のセルの位置)。
 */
public class MappingTableInfo {

    private Table table;

    private String tableKey;

    private String zHeaderString;

    private int startRow;

    private int startColumn;

    public MappingTableInfo(Table table, String tableKey, int startRow, int startColumn) {
        // Passes a null z-axis header, so getTableStopper returns null for a table built this way.
        this(table, tableKey, null, startRow, startColumn);
    }

    /**
     * @param zHeaderString 表の上に書いた z 軸の見出し
     */
    public MappingTableInfo(Table table, String tableKey, String zHeaderString, int startRow, int startColumn) {
        this.table = table;
        this.tableKey = tableKey;
        this.zHeaderString = zHeaderString;
        this.startRow = startRow;
        this.startColumn = startColumn;
    }

    public Table getTable() {
        return table;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getStratColumn() {
        return startColumn;
    }

    /**
     * 表の上に書いた z 軸の見出し。前の表の繰り返しはこの文字列のセルで止まる。
     */
    public String getTableStopper() {
        return zHeaderString;
    }
}

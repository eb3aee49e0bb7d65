/*
 * Holds a fixed-size grid of objects as a list of rows, each row a list of cells that grows only
 * as far as the highest column written. The constructor creates every row empty, setValue pads a
 * row with nulls up to the target column, and getValue returns null both for cells never written
 * and for indexes outside the grid.
 */
package com.belnonex.xml.xbrl.inscrt2.trans;

import java.util.ArrayList;
import java.util.List;

/**
 * シンプルなリストによるObjectSheetの実装です.
 */
public class DefaultObjectSheet implements ObjectSheet {

    /**
     * 行のリストです. このリストの要素は各行のセルの値を格納する列のリストです.
     */
    private List rowList;
    /**
     * 行の個数です.
     */
    private int rowSize;
    /**
     * 列の個数です.
     */
    private int columnSize;

    /**
     * コンストラクタです.
     * @param rowSize 行数
     * @param columnSize 列数
     */
    public DefaultObjectSheet(int rowSize, int columnSize) {
        // The sizes are only capacities, so every row list starts with no cells.
        rowList = new ArrayList(rowSize);
        this.rowSize = rowSize;
        this.columnSize = columnSize;
        for (int i = 0; i < rowSize; i++) {
            rowList.add(new ArrayList(columnSize));
        }
    }

    /**
     * このテーブルの列数を通知します.
     */
    public int getColumnCount() {
        return columnSize;
    }

    /**
     * このテーブルの行数を通知します.
     */
    public int getRowCount() {
        return rowSize;
    }

    /**
     * 指定した行列の値を取得します.
     * @param row 行
     * @param column 列
     * @return 指定したセルの値です.
     */
    public Object getValue(int row, int column) {
        // Out-of-range indexes give null instead of an exception.
        if (row < 0 || row >= getRowCount()) return null;
        if (column < 0 || column >= getColumnCount()) return null;
        List rowData = (List) rowList.get(row);
        // Cells past the row's current length were never written.
        if (column >= rowData.size()) {
            return null;
        } else {
            return rowData.get(column);
        }
    }

    /**
     * 指定した行列に値を設定します.
     * @param row 行
     * @param column 列
     * @param v セルの値
     */
    public void setValue(int row, int column, Object v) {
        // There is no range check here: a row outside 0..rowSize-1 makes the list throw, and a
        // column at or past columnSize is stored but getValue reports null for it.
        List rowData = (List) rowList.get(row);
        if (column >= rowData.size()) {
            // Example: with a row holding one cell, writing column 3 adds nulls at columns 1 and 2
            // and then appends v at column 3.
            for (int i = rowData.size(); i < column; i++) {
                rowData.add(null);
            }
            rowData.add(v);
        } else {
            rowData.set(column, v);
        }
    }
}

/*
 * Table model for a list of files, each row holding a file name and a system ID as an ArrayList in
 * column order. Rows are inserted and deleted by index, and each change fires the matching row
 * event. setValueAt remembers the cell and the value it replaces, which lets rollBack undo the
 * latest cell edit. The typed getters and setters map to column 0 and column 1.
 */
package com.belnonex.xml.xbrl.swing.table;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * パラメタのリストのファイル(ファイル名、システムID)の一覧のテーブルモデルです。
 */
public final class ParameterManageTableModel extends ScalableTableModel {

    /** カラム名 */
    private static final String[] columnNames = {"File Name", "System ID"};

    /** データ(各行は列の順の値のリスト) */
    private ArrayList m_rows = new ArrayList();

    /** ロールバックのため、直前の書き換えを保持する */
    private int m_oldRow, m_oldCol;
    /**
     * Before the first edit, the remembered row and column are 0 and the value is null, so an
     * early rollBack writes null into the first file name.
     */
    private Object m_oldValue;

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Class getColumnClass(int column) {
        return String.class;
    }

    public int getRowCount() {
        return m_rows.size();
    }

    public Object getValueAt(int row, int column) {
        return ((ArrayList)m_rows.get(row)).get(column);
    }

    public void setValueAt(Object value, int row, int column) {
        ArrayList rowData = (ArrayList)m_rows.get(row);
        // The old value and position are saved before the overwrite, so only the most recent edit
        // can be undone.
        m_oldValue = rowData.get(column);
        m_oldRow = row;
        m_oldCol = column;
        rowData.set(column, value);
        fireTableCellUpdated(row, column);
    }

    /**
     * 直前の書き換えをロールバックします。
     */
    public void rollBack() {
        // rollBack goes through setValueAt, so it records the value it replaces, and a second call
        // puts the edit back.
        setValueAt(m_oldValue, m_oldRow, m_oldCol);
    }

    /**
     * 指定した位置に行を追加します。
     */
    public void addEntry(int index, String fileName, String systemId) {
        ArrayList row = new ArrayList();
        row.add(fileName);
        row.add(systemId);
        // The index may run from 0 to the current row count; the new row goes before the row that
        // was at that index.
        m_rows.add(index, row);
        fireTableRowsInserted(index, index);
    }

    /**
     * 指定した行を削除します。
     */
    public void removeEntry(int row) {
        m_rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    /**
     * 指定した行を全て削除します。
     */
    public void removeEntries(int[] rows) {
        // A copy is sorted so the caller's array keeps its order; removing from the highest index
        // down keeps the lower indices valid, so {1, 3} removes row 3 first and then row 1.
        int[] sorted = rows.clone();
        Arrays.sort(sorted);
        for (int i = sorted.length - 1; i >= 0; i--) {
            m_rows.remove(sorted[i]);
            fireTableRowsDeleted(sorted[i], sorted[i]);
        }
    }

    /**
     * 指定行のファイル名を取得します。
     */
    public String getFileName(int row) {
        // The cast relies on column values being Strings, as getColumnClass reports.
        return (String)getValueAt(row, 0);
    }

    /**
     * 指定行にファイル名を設定します。
     */
    public void setFileName(int row, String fileName) {
        setValueAt(fileName, row, 0);
    }

    /**
     * 指定行のシステムIDを取得します。
     */
    public String getSystemId(int row) {
        return (String)getValueAt(row, 1);
    }

    /**
     * 指定行にシステムIDを設定します。
     */
    public void setSystemId(int row, String systemId) {
        setValueAt(systemId, row, 1);
    }
}

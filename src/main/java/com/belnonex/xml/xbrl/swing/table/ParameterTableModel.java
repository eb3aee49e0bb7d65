/*
 * Table model for parameters, where each row is an ArrayList of namespace URI, local name and
 * value in column order. Rows are added and removed by index, and each change fires the matching
 * row event. setValueAt saves the previous value and position of a cell, so rollBack can restore
 * the latest edit. The typed accessors address columns 0, 1 and 2.
 */
package com.belnonex.xml.xbrl.swing.table;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * パラメタ(名前空間URI、ローカル名、値)の一覧のテーブルモデルです。
 */
public final class ParameterTableModel extends ScalableTableModel {

    /** カラム名 */
    private static final String[] columnNames = {"Namespace URI", "Local Name", "Value"};

    /** データ(各行は列の順の値のリスト) */
    private ArrayList m_rows = new ArrayList();

    /** ロールバックのため、直前の書き換えを保持する */
    private int m_oldRow, m_oldCol;
    /**
     * Until the first edit, the saved position is row 0, column 0 with a null value, so rollBack
     * at that point writes null into the first namespace URI.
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
        // The previous value is taken before the set, which is why only one level of undo exists.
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
        // Because this calls setValueAt, the undone value becomes the new saved value, and calling
        // rollBack twice repeats the original edit.
        setValueAt(m_oldValue, m_oldRow, m_oldCol);
    }

    /**
     * 指定した位置に行を追加します。
     */
    public void addParameter(int index, String namespaceURI, String localName, String value) {
        ArrayList row = new ArrayList();
        row.add(namespaceURI);
        row.add(localName);
        row.add(value);
        // Valid indices are 0 through getRowCount(); an index equal to the count appends the row
        // at the end.
        m_rows.add(index, row);
        fireTableRowsInserted(index, index);
    }

    /**
     * 指定した行を削除します。
     */
    public void removeParameter(int row) {
        m_rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    /**
     * 指定した行を全て削除します。
     */
    public void removeParameters(int[] rows) {
        // The array is cloned before sorting so the caller's array is left alone; deleting the
        // largest index first means, for {0, 2}, that row 2 is removed before row 0 shifts
        // anything.
        int[] sorted = rows.clone();
        Arrays.sort(sorted);
        for (int i = sorted.length - 1; i >= 0; i--) {
            m_rows.remove(sorted[i]);
            fireTableRowsDeleted(sorted[i], sorted[i]);
        }
    }

    /**
     * 指定行の名前空間URIを取得します。
     */
    public String getNamespaceURI(int row) {
        // These casts assume every stored value is a String or null, which matches the declared
        // column class.
        return (String)getValueAt(row, 0);
    }

    /**
     * 指定行に名前空間URIを設定します。
     */
    public void setNamespaceURI(int row, String namespaceURI) {
        setValueAt(namespaceURI, row, 0);
    }

    /**
     * 指定行のローカル名を取得します。
     */
    public String getLocalName(int row) {
        return (String)getValueAt(row, 1);
    }

    /**
     * 指定行にローカル名を設定します。
     */
    public void setLocalName(int row, String localName) {
        setValueAt(localName, row, 1);
    }

    /**
     * 指定行の値を取得します。
     */
    public String getValue(int row) {
        return (String)getValueAt(row, 2);
    }

    /**
     * 指定行に値を設定します。
     */
    public void setValue(int row, String value) {
        setValueAt(value, row, 2);
    }
}

/*
 * Serves a table model whose names and cells come from arrays that subclasses supply, and derives
 * the column and row counts from those arrays on every call. Editing is governed by a model-wide
 * flag together with a per-row flag array that is sized lazily and reset to all true whenever the
 * row count changes.
 */
package com.belnonex.xml.xbrl.swing.table;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.table.AbstractTableModel;

/**
 * カラム数・行数が変わらないテーブルモデル実装。
 * 必要最低限の実装機能だけを実装したモデル。
 * 
 *
 */
public abstract class FixedSizeTableModel extends AbstractTableModel {

	static {
		// Registers the resource bundle once, when the class loads.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}
	
    /**
     * 列名を返す。
     * 
     * 継承者が列名を返すため、中身は継承者が実装する。
     * 
     * 
     * @return 列名.
     */
    protected abstract String[] getColumnNames();

    /**
     * 表に格納されている値を返す。
     * 
     * 継承者が値を返すため、中身は継承者が実装する。
     * 
     * 
     * @return 値.
     */
    protected abstract Object[][] getData();

    /**
     * 列数を返す。
     * 
     * {@inheritDoc}
     */
    public final int getColumnCount() {
        // Counts columns by column names only, so every data row needs at least that many entries
        // for getValueAt to stay in range.
        return getColumnNames().length;
    }

    
    /**
     * 指定された列番号の列名を返す。
     * 
     * {@inheritDoc}
     */
    public final String getColumnName(int columnIndex) {
        return getColumnNames()[columnIndex];
    }

    /**
     * 指定された行列番号の値を返す。
     * 
     * {@inheritDoc}
     */ 
    public final Object getValueAt(int rowIndex, int columnIndex) {
        return getData()[rowIndex][columnIndex];
    }

    
    /**
     * 行数を返す。
     * 
     * {@inheritDoc}
     */
    public final int getRowCount() {
        // Counts rows from whatever getData returns at the time of the call.
        return getData().length;
    }

    /**
     * 指定された行列番号に値を設定する。
     * 
     * {@inheritDoc}
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // The write lasts only if getData returns the same stored array each time; the
        // cell-updated event then makes views read it again.
        getData()[rowIndex][columnIndex] = value;
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * 全体のモデルの編集が可能かつ、
     * 指定された行の編集が可能な場合に編集可能にしている。
     * {@inheritDoc}
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        // Both the model-wide flag and the row's own flag must be true for a cell to be editable.
        return m_editable && isRowEditable(rowIndex);
    }

    /**
     * テーブルモデル全体の編集可能性を設定する。
     * 
     */
    public synchronized void setEditable(boolean editable) {
        m_editable = editable;
        // The update is skipped for an empty model, because firing rows 0 to -1 would be an
        // invalid range.
        if (getRowCount() > 0) {
            fireTableRowsUpdated(0, getRowCount() - 1);
        }
    }

    /**
     * テーブルモデル全体の編集可能性を取得する。
     * 
     */
    public synchronized boolean isEditable() {
        return m_editable;
    }

    /**
     * 対象となる行を編集可能にするか不可にするかを設定する。
     * 
     */
    public synchronized void setRowEditable(int rowIndex, boolean value) {
        // Resizes the flag array first, so the row index is checked against the current row count.
        ensureRowEditableLength();
        m_rowEditable[rowIndex] = value;
        fireTableRowsUpdated(rowIndex, rowIndex);
    }

    /**
     * 対象となる行が編集可能かどうかを取得する。
     * 
     */
    public synchronized boolean isRowEditable(int rowIndex) {
        ensureRowEditableLength();
        return m_rowEditable[rowIndex];
    }

    /**
     * {@link #m_rowEditable}の配列長が、行数と対応しているか確認し、
     * もし行数と対応していなければ行単位の編集可能性を保持する作業バッファを初期化する。
     * 既存の値は破棄する。新しい行に対応する要素は全てtrueで初期化する。
     * 
     */
    private void ensureRowEditableLength() {
        // Example: with 3 rows where row 1 is set to false, growing the data to 4 rows rebuilds
        // the array as four true values, and row 1's false is lost.
        int rowCount = getRowCount();
        if (m_rowEditable == null || m_rowEditable.length != rowCount) {
            m_rowEditable = new boolean[rowCount];
            for (int i = 0; i < rowCount; i++) {
                m_rowEditable[i] = true;
            }
        }
    }
    
    
    //行単位、あるいはモデル全体での編集可否を制御するためのフラグ
    private boolean m_editable = true;
    /**
     * Stays null until the first per-row query or update.
     */
    private boolean m_rowEditable[];

}

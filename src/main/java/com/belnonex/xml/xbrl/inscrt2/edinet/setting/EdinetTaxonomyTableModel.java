/*
 * Swing table model that shows EDINET taxonomy entries in two String columns, description and
 * folder, read directly from an EdinetTaxonomyOptionModel with one row per entry. setModel swaps
 * the backing model and fires a full data-changed event. While no model is set, the table has zero
 * rows.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.setting;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;

/**
 * EDINETタクソノミの一覧のテーブルモデルです。
 */
public final class EdinetTaxonomyTableModel extends ScalableTableModel {

    /**
     * 列名です。
     */
    private static final String[] columnNames = new String[] { "説明", "フォルダ" };

    /**
     * 列のデータタイプです。
     */
    private static final Class[] columnClasses = new Class[] { String.class, String.class };

    private EdinetTaxonomyOptionModel model;

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col) {
        // Column 0 is the description; any other column index returns the folder.
        if (col == 0) {
            return model.getTaxonomyDescription(row);
        }
        return model.getTaxonomyFolder(row);
    }

    public int getRowCount() {
        return (model != null) ? model.size() : 0;
    }

    public Class getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }

    public EdinetTaxonomyOptionModel getModel() {
        return model;
    }

    public void setModel(EdinetTaxonomyOptionModel model) {
        this.model = model;
        // No row data is cached here, so this event tells listening tables to reread every row
        // from the new model.
        this.fireTableDataChanged();
    }
}

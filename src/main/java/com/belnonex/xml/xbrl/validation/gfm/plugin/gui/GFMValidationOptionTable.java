/*
 * Table that lists every supported section as a row holding a check box, the section id and the
 * rule text, with the check box reading and writing the target sections of the option passed to
 * setOption. The inner model reads the outer table's option and editable fields directly, so both
 * take effect on the next model update. setEditable rebuilds the columns and then reapplies the
 * fixed widths from COLUMN_FIXED_WIDTH. After each data refresh the row heights are recomputed.
 */
package com.belnonex.xml.xbrl.validation.gfm.plugin.gui;

import com.belnonex.xml.xbrl.swing.table.MultiLineTable;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;
import com.belnonex.xml.xbrl.validation.gfm.impl.GFMValidationKeywordsImpl;
import com.belnonex.xml.xbrl.validation.gfm.impl.GFMValidationSectionInfo;
import com.belnonex.xml.xbrl.validation.gfm.res.GFMResourceKeys;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 *
 * 検証オプションを選択するためのテーブル。
 *
 *
 */

public class GFMValidationOptionTable extends MultiLineTable {

    static {
        // Runs at class initialization, before any constructor builds the model, whose
        // COLUMN_NAMES look up labels through MessageCreator.
        MessageCreator.addResourceBundle( GFMResourceKeys.RESOURCE_NAME,
                GFMResourceKeys.class.getClassLoader());
    }

    /**
     * モデル。
     */
    private GFMValidationOptionTableModel model;

    /**
     * 選択型の検証オプション。
     */
    private GFMValidationOption option;

    /**
     * 編集可能かどうか。
     */
    private boolean editable = true;

    /**
     * インスタンスを初期化する。
     */
    public GFMValidationOptionTable() {

        model = new GFMValidationOptionTableModel();
        setModel(model);

        // Fixing the column order keeps view column i the same as model column i, which
        // updateColumnWidths relies on when it pairs them by index.
        getTableHeader().setReorderingAllowed(false);
    }

    /**
     * カラム幅を更新する。
     */
    private void updateColumnWidths() {

        TableColumnModel model = getColumnModel();

        int cnt = model.getColumnCount();
        for (int i = 0; i < cnt; i++) {
            TableColumn column = model.getColumn(i);
            // Only positive widths are pinned; with { 30, 60, -1 } the check box and section
            // columns are fixed and the rule column takes the rest.
            int width = this.model.getColumnFixedWidth(i);
            if (width > 0) {
                column.setMaxWidth(width);
                column.setMinWidth(width);
            }
        }
        // Row heights are recomputed because the column widths have changed.
        updateRowHeights();
    }

    /**
     * 選択型の検証オプションを取得する。
     *
     * @return 選択型の検証オプション
     */
    public GFMValidationOption getOption() {

        return option;
    }

    /**
     * 検証オプションを設定する。
     *
     * @param option 選択型の検証オプション
     */
    public void setOption(GFMValidationOption option) {

        // The option is stored as given and the model then fires a data change so every check box
        // reads the new option.
        this.option = option;
        model.update();
        updateRowHeights();
    }

    /**
     * テーブルを再描画する。
     *
     */
    public void updateTable() {

        model.update();
        updateRowHeights();
    }

    /**
     * 編集可能かどうかを取得する。
     *
     * @return 編集可能な場合 <code>true</code>
     */
    public boolean isEditable() {

        return editable;
    }

    /**
     * 編集可能かどうかを設定する。
     *
     * @param editable 編集可能な場合 <code>true</code>
     */
    public void setEditable(boolean editable) {

        this.editable = editable;
        model.update();
        // A structure change makes JTable rebuild its TableColumns by default, which drops the
        // pinned widths, so updateColumnWidths must run after it.
        model.fireTableStructureChanged();
        updateColumnWidths();
    }

    /**
     * この検証オプションテーブルのテーブルモデルを定義する。
     *
     */
    private class GFMValidationOptionTableModel extends AbstractTableModel {

        /**
         * 列名。
         */
        private final String[] COLUMN_NAMES = { " ",
                MessageCreator.createMessage("gfm.labelSection"),
                MessageCreator.createMessage("gfm.labelRule") };

        /**
         * 列幅の固定値 ( -1の場合はどれにでも合わせられる)。
         */
        private final int[] COLUMN_FIXED_WIDTH = { 30, 60, -1 };

        /**
         * 表示対象の全条文データ。
         */
        private final GFMValidationSectionInfo[] allSectionData =
            GFMValidationKeywordsImpl.getSupportedSections();

        /**
         * この検証オプションテーブルに現在表示されている条項データ
         */
        private GFMValidationSectionInfo[] sectionData = allSectionData;

        /**
         * 再描画する。
         *
         */
        public void update() {

            // Resets the displayed rows to the full section list before notifying listeners.
            sectionData = allSectionData;
            fireTableDataChanged();
        }

        /**
         * カラム数を取得する。
         */
        public int getColumnCount() {

            return COLUMN_NAMES.length;
        }

        /**
         * 行数を取得する。
         */
        public int getRowCount() {

            return sectionData.length;
        }

        /**
         * 指定されたセルの値を取得する。
         */
        public Object getValueAt(int rowIndex, int columnIndex) {

            // rowIndex indexes sectionData, the rows currently shown.
            GFMValidationSectionInfo info = sectionData[rowIndex];
            switch (columnIndex) {
            case 0:
                // With no option set, every check box shows unchecked.
                if (option != null) {
                    return Boolean.valueOf(option.isTargetSection(info.getSection()));
                } else {
                    return Boolean.FALSE;
                }
            case 1:
                return info.getSection();
            case 2:
                return info.getText();
            default:
                return "";
            }
        }

        /**
         * クラスを指定する。
         */
        public Class getColumnClass(int columnIndex) {

            // Declaring Boolean makes JTable render and edit column 0 as a check box.
            if (columnIndex == 0) {
                return Boolean.class;
            } else {
                return String.class;
            }
        }

        /**
         * カラム名を取得する。
         */
        public String getColumnName(int columnIndex) {

            return COLUMN_NAMES[columnIndex];
        }

        /**
         * セルが編集可能か判定する。
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {

            // Only the check box column can be edited, and only while the table is editable.
            return editable && (columnIndex == 0);
        }

        /**
         * 指定されたセルの値を変更する。
         */
        public void setValueAt(Object value, int rowIndex, int columnIndex) {

            // Values that are not Boolean are ignored; a Boolean in column 0 needs a non-null
            // option from setOption, since it is dereferenced here. No change event is fired, so
            // callers repaint to show the new state.
            GFMValidationSectionInfo info = sectionData[rowIndex];
            if (columnIndex == 0) {
                if (value instanceof Boolean) {
                    if (((Boolean) value).booleanValue()) {
                        option.addTargetSection(info.getSection());
                    } else {
                        option.removeTargetSection(info.getSection());
                    }
                }
            }
        }

        /**
         * 列幅の固定値を取得する。
         */
        public int getColumnFixedWidth(int column) {

            // column must be 0, 1 or 2.
            return COLUMN_FIXED_WIDTH[column];
        }
    }
}

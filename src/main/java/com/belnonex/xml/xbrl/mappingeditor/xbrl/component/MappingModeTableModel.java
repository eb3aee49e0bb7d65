/*
 * A table model holding two parallel lists, where row i pairs values.get(i) with modes.get(i).
 * Every method that changes the lists changes both together, keeping them the same length, and
 * then fires a full table-data change. addRow treats the special value as a key, so each value
 * appears in at most one row.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 特殊値と処理モードのペアのリストを管理するテーブルモデルです。
 *
 */
public class MappingModeTableModel extends AbstractTableModel {

    static {
        // Static initializers run in source order, so the bundle is added before the column-name
        // array below resolves its messages.
        MessageCreator.addResourceBundle(MappingEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * The header texts are resolved once, when the class is loaded.
     */
    private static final String[] columnNames = new String[] {
        MessageCreator.createMessage("mappingeditor.labelValue"),
        MessageCreator.createMessage("mappingeditor.labelProcessingMode")
    };

    /**
     * Column indexes into columnNames and the getValueAt switch: 0 is the value and 1 is the mode.
     */
    public static final int COLUMN_VALUE = 0;
    public static final int COLUMN_MODE = 1;

    /**
     * Parallel lists; the same index in both forms one row.
     */
    private List values = new ArrayList(5);
    private List modes = new ArrayList(5);

    /**
     * 指定された位置のカラム名を返します。
     *
     * @param column 位置
     * @return カラム名
     */
    public String getColumnName(int column) {
        // A column outside 0 to 1 throws ArrayIndexOutOfBoundsException.
        return columnNames[column];
    }

    /**
     * テーブルのカラム数を返します。
     *
     * @return テーブルのカラム数
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * テーブルの行数を返します。
     *
     * @return テーブルの行数
     */
    public int getRowCount() {
        // The row count is taken from values alone, which works because the two lists are always
        // the same length.
        return values.size();
    }

    /**
     * 指定された位置のオブジェクトを返します。
     *
     * @param rowIndex 行位置
     * @param columnIndex 列位置
     *
     * @return 指定された位置のオブジェクト
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The literals 0 and 1 match COLUMN_VALUE and COLUMN_MODE; any other column yields null.
        if (columnIndex == 0) {
            return (String) values.get(rowIndex);
        }
        if (columnIndex == 1) {
            return (String) modes.get(rowIndex);
        }
        return null;
    }

    /**
     * リストを消去します。
     */
    public void clear() {
        values.clear();
        modes.clear();
        fireTableDataChanged();
    }

    /**
     * 指定された位置の特殊値の文字列表現を返します。
     *
     * @param rowIndex 位置
     * @return 特殊値の文字列表現
     */
    public String getSpecialValue(int rowIndex) {
        return (String) values.get(rowIndex);
    }

    /**
     * 指定された位置の処理モードの文字列表現を返します。
     *
     * @param rowIndex 位置
     * @return 処理モードの文字列表現
     */
    public String getMappingMode(int rowIndex) {
        return (String) modes.get(rowIndex);
    }

    /**
     * 指定された位置のペアを削除します。
     *
     * @param rowIndex 位置
     */
    public void removeRow(int rowIndex) {
        values.remove(rowIndex);
        // Removes the same index from both lists so the remaining pairs stay aligned.
        modes.remove(rowIndex);

        fireTableDataChanged();
    }

    /**
     * ペアを追加します。
     *
     * @param specialValue 特殊値
     * @param mappingMode 処理モード
     */
    public void addRow(String specialValue, String mappingMode) {
        // Matching uses equals. For example, with the row ("NA", m1), calling addRow("NA", m2)
        // leaves a single row ("NA", m2), and the row count stays 1.
        if (values.contains(specialValue)) {
            // 同じ値が登録されている場合、処理モードのみを書き換え
            int index = values.indexOf(specialValue);
            modes.set(index, mappingMode);
        } else {
            values.add(specialValue);
            modes.add(mappingMode);
        }
        // Fires in both the replace and the append case.
        fireTableDataChanged();
    }
}

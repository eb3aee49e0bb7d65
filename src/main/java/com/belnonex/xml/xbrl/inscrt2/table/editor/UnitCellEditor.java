/*
 * Combo box cell editor for choosing the unit of a numeric item. On each edit it refills the combo
 * box with every unit of the cell's instance, without filtering, and selects the item's current
 * unit. The renderer shows each unit by its id and adds a tooltip when the id is as wide as the
 * combo box or wider.
 */
package com.belnonex.xml.xbrl.inscrt2.table.editor;

import com.belnonex.xml.xbrl.inscrt2.component.UnitComboBox;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

/**
 * プロパティテーブルのユニット編集用コンボボックスエディタです。
 *
 */
public class UnitCellEditor extends AbstractComboBoxCellEditor {

    /**
     * 非編集可のフィールドを表すコンボボックスを作成します。<br>
     *
     * @return <u>非</u>編集可のフィールドを表すコンボボックス
     */
    @Override
    protected JComboBox createComboBox() {
        // ユニットコンボボックス
        JComboBox comboBox = new UnitComboBox();
        // 外枠をブランクに
        comboBox.setBorder(null);
        // レンダラを設定
        comboBox.setRenderer(new CellEditorUnitComboBoxRenderer());
        return comboBox;
    }

    /**
     * コンボボックスの状態を更新します。
     *
     * @param comboBox コンボボックス
     * @param table テーブル
     * @param value テーブルセルの値
     * @param row テーブルセルの行
     * @param column テーブルセルの列
     */
    @Override
    protected void updateComboBox(JComboBox comboBox, JTable table,
            Object value, int row, int column) {

        // The list is cleared first so that units from the previously edited cell do not remain. A
        // value that is not an InstanceSheetValue leaves the box empty.
        comboBox.removeAllItems();

        if (value instanceof InstanceSheetValue) {
            InstanceSheetValue sheetValue = (InstanceSheetValue)value;

            // インスタンスからユニットリストを取得
            Instance instance = sheetValue.getInstance();
            sheetValue.getElementDecl();
            UnitList units = instance.getUnits();

            int size = units.size();
            for (int i = 0; i < size; i++) {
                // Every unit is offered in the instance's list order, whatever the element's type.
                comboBox.addItem(units.get(i));
            }
            UserElement userElement = sheetValue.getUserElement();
            // This cast requires the user element of a unit cell to be a NumericItem, and throws
            // ClassCastException otherwise.
            NumericItem item = (NumericItem)userElement;
            comboBox.setSelectedItem(item.getUnit());
        }
    }

    /**
     * コンボボックスのレンダラです。
     */
    private class CellEditorUnitComboBoxRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
             super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
             // The text is cleared first, so entries that are not a Unit show blank.
             setText("");
             if (value instanceof Unit) {
                 String id = ((Unit)value).getId();
                 // A unit without an id is shown as empty text.
                 if (id == null) id = "";
                 setText(id);
                 // ボタンの幅が不足する場合、ツールチップを設定
                 FontMetrics fm = getFontMetrics(getFont());
                 int comboWidth = comboBox.getWidth();
                 // A tooltip is set when the id's pixel width is at least the combo box width, and
                 // cleared on all three components otherwise.
                 if (fm.stringWidth(id) >= comboWidth) {
                     comboBox.setToolTipText(id);
                     table.setToolTipText(id);
                     this.setToolTipText(id);
                 } else {
                     comboBox.setToolTipText(null);
                     table.setToolTipText(null);
                     this.setToolTipText(null);
                 }
             }
             return this;
        }
    }
}

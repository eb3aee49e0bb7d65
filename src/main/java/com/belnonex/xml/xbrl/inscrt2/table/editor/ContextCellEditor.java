/*
 * Combo box cell editor for choosing an item's context. On each edit it refills the combo box with
 * the contexts of the cell's instance whose period kind fits the element declaration, and then
 * selects the item's current context. An "instant" declaration keeps only instant contexts, and a
 * "duration" declaration keeps every non-instant context. The renderer shows each context by its
 * id and sets a tooltip when the id does not fit the combo box width.
 */
package com.belnonex.xml.xbrl.inscrt2.table.editor;

import com.belnonex.xml.xbrl.inscrt2.component.ContextComboBox;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

/**
 * プロパティテーブルのコンテキスト編集用エディタです。
 */
public class ContextCellEditor extends AbstractComboBoxCellEditor {

    /**
     * 非編集可のフィールドを表すコンボボックスを作成します。<br>
     *
     * @return <u>非</u>編集可のフィールドを表すコンボボックス
     */
    @Override
    protected JComboBox createComboBox() {
        // コンテキストコンボボックス
        JComboBox comboBox = new ContextComboBox();
        // 外枠をブランクに
        comboBox.setBorder(null);
        // レンダラを設定
        comboBox.setRenderer(new CellEditorContextComboBoxRenderer());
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

        // The list is cleared first so that contexts from the previously edited cell do not
        // remain. A value that is not an InstanceSheetValue leaves the box empty.
        comboBox.removeAllItems();

        if (value instanceof InstanceSheetValue) {
            InstanceSheetValue sheetValue = (InstanceSheetValue)value;

            // インスタンスからコンテキストリストを取得
            Instance instance = sheetValue.getInstance();
            ElementDecl elementDecl = sheetValue.getElementDecl();
            ContextList contexts = instance.getContexts();

            int size = contexts.size();
            for (int i = 0; i < size; i++) {
                Context context = contexts.get(i);
                // For example, an "instant" declaration keeps an instant context and skips a
                // duration context. A period type other than "instant" or "duration" adds no
                // contexts at all.
                if ("instant".equals(elementDecl.getPeriodType())
                        && context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
                    // 期間の種類が時点の場合
                    comboBox.addItem(context);
                } else if ("duration".equals(elementDecl.getPeriodType())
                        && context.getPeriod().getPeriodType() != Period.PERIOD_TYPE_INSTANT) {
                    // 期間の種類が期間の場合
                    comboBox.addItem(context);
                }
            }
            UserElement userElement = sheetValue.getUserElement();
            // This cast requires the user element of a context cell to be an Item, and throws
            // ClassCastException otherwise.
            Item item = (Item)userElement;
            comboBox.setSelectedItem(item.getContext());
        }
    }

    /**
     * コンボボックスのレンダラです。
     */
    private class CellEditorContextComboBoxRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
             super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
             // The text is cleared first, so entries that are not a Context, such as a null empty
             // selection, show blank.
             setText("");
             if (value instanceof Context) {
                 String id = ((Context)value).getId();
                 // A context without an id is shown as empty text.
                 if (id == null) id = "";
                 setText(id);
                 // ボタンの幅が不足する場合、ツールチップを設定
                 FontMetrics fm = getFontMetrics(getFont());
                 int comboWidth = comboBox.getWidth();
                 // A tooltip appears when the id's pixel width reaches or exceeds the combo box
                 // width. For example, an id 120 px wide in a 100 px box gets one. Otherwise all
                 // three tooltips are cleared, so that one from an earlier long id does not
                 // linger.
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

/*
 * Base cell editor that edits through one combo box, built at the first edit and reused for every
 * cell; subclasses create the box and fill it for each cell, and the selected item becomes the
 * editor value. Picking an item stops editing at once, except while the box is being refilled, so
 * the refill's own selection changes do not end the edit early.
 */
package com.belnonex.xml.xbrl.inscrt2.table.editor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * コンボボックスで値を選ぶセルエディタの基底クラスです。選んだ項目がエディタの値になります。
 */
public abstract class AbstractComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor {

    /** 編集に使うコンボボックスです。最初の編集のときに作ります。 */
    protected JComboBox comboBox;

    /** 編集中のテーブルです。 */
    protected JTable table;

    /** updateComboBoxの間は選択の変化で編集を終えないためのフラグです。 */
    private boolean updating;

    /** コンボボックスを作ります。 */
    protected abstract JComboBox createComboBox();

    /** 編集するセルの値に合わせてコンボボックスの項目と選択を設定します。 */
    protected abstract void updateComboBox(JComboBox comboBox, JTable table,
            Object value, int row, int column);

    /**
     * マウスではダブルクリックで編集を始めます。
     */
    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            // A single click leaves the cell unedited; keyboard and other events start editing
            // right away.
            return ((MouseEvent) anEvent).getClickCount() >= 2;
        }
        return true;
    }

    public Object getCellEditorValue() {
        // Null before the first edit, as the combo box does not exist yet.
        return (comboBox == null) ? null : comboBox.getSelectedItem();
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        this.table = table;
        if (comboBox == null) {
            comboBox = createComboBox();
            comboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (!updating) {
                        stopCellEditing();
                    }
                }
            });
        }
        updating = true;
        try {
            updateComboBox(comboBox, table, value, row, column);
        } finally {
            updating = false;
        }
        return comboBox;
    }
}

/*
 * Supplies a read-only table column for tuple rows, whose text comes entirely from
 * TupleTableCellRenderer. It has no editor, never reports a cell as editable, and produces no
 * commands or transfer values. The only outside state it takes is the editor view, which it
 * forwards to the renderer.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.TupleTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Tuple カラム
 */
public class TupleColumn implements InstanceElementColumn {
    /** カラム名 */
    public static final String NAME = "Tuple";

    TupleTableCellRenderer renderer = new TupleTableCellRenderer();

    public TupleColumn() {
    }

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    /**
     * No editor is supplied, which matches isCellEditable always returning false.
     */
    public TableCellEditor getEditor() {
        return null;
    }

    public Command setValue(InstanceTableModel model, InstanceSheetValue sheetValue, Object value) {
        return null;
    }

    /**
     * Copying from this column yields null for every row.
     */
    public Object getTransferValue(InstanceSheetValue sheetValue) {
        return null;
    }

    public boolean isAcceptableValue(Object value) {
        return false;
    }

    public String getName() {
        return NAME;
    }

    public String getStringValue(ValueHandlerManager handlerManager, InstanceSheetValue sheetValue) {
        return renderer.getStringValue(sheetValue);
    }

    public boolean isCellEditable(InstanceTableModel model, InstanceSheetValue sheetValue) {
        return false;
    }

    /**
     * Compares by class only, so any two TupleColumn instances are equal.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return this.getClass().equals(obj.getClass());
    }

    public Command removeValue(InstanceTableModel model, InstanceSheetValue sheetValue) {
        return null;
    }

    /**
     * The view is forwarded because the renderer uses it, while the mark manager below is ignored.
     */
    public void setEditorView(EditorView view) {
        renderer.setEditorView(view);
    }

    public void setObjectMarkManager(ObjectMarkManager omm) {
    }

    public int getPreferredWidth() {
        return 100;
    }

    public boolean isFixedWidth() {
        return false;
    }

}

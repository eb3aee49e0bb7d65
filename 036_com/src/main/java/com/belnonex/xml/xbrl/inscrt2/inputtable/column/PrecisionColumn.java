/*
 * Supplies the table column that shows and edits the precision attribute of numeric items. Only
 * numeric items whose declaration is not a fraction item take part: setValue, isCellEditable and
 * getTransferValue each apply that same filter, and setValue turns an accepted edit into an
 * EditValuePrecisionDecimalCommand. A null result from setValue means no command is produced.
 * Display text comes from the same renderer instance that getRenderer hands to the table, so cell
 * painting and getStringValue give the same text.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.command.EditValuePrecisionDecimalCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.editor.PrecisionCellEditor;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.PrecisionTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * 精度カラム
 */
public class PrecisionColumn implements InstanceElementColumn {
    /** カラム名 */
    public static final String NAME = "Precision";

    /**
     * One renderer and one editor are created per column and reused for every cell in it.
     */
    PrecisionTableCellRenderer renderer = new PrecisionTableCellRenderer();
    PrecisionCellEditor editor = new PrecisionCellEditor();

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    public TableCellEditor getEditor() {
        return editor;
    }

    /**
     * Returns null, so no change is made, for a non-numeric element, a fraction item, a non-String
     * or empty value, and an unchanged precision.
     */
    public Command setValue(InstanceTableModel model, InstanceSheetValue sheetValue, Object value) {
        UserElement e = sheetValue.getUserElement();
        if (!(e instanceof NumericItem)) {
            return null;
        }
        NumericItem i = (NumericItem) e;
        // Fraction items are excluded here just as in isCellEditable, so a value that reaches this
        // method by another path still cannot change them.
        if (i.getElementDecl().isFractionItemDecl()) {
            return null;
        }
        String oldPrecision = i.getPrecision();
        // Only a non-empty String is accepted, so clearing the cell cannot remove a precision
        // here, and removeValue also returns null. Example: with the old precision "2", the value
        // "2" gives null and "3" gives a command carrying "3".
        if ((value instanceof String) && ((String) value).length() > 0) {
            String newPrecision = (String) value;
            if (newPrecision.equals(oldPrecision)) {
                return null;
            }
            else {
                return new EditValuePrecisionDecimalCommand(this, i, newPrecision, null);
            }
        }
        else {
            return null;
        }
    }

    /**
     * Yields the precision string for copying, or null for an empty cell, a non-numeric element, a
     * fraction item or an item with no precision.
     */
    public Object getTransferValue(InstanceSheetValue sheetValue) {
        if (!sheetValue.isEmpty()) {
            UserElement ue = sheetValue.getUserElement();
            if (ue instanceof NumericItem) {
                NumericItem nItem = (NumericItem) ue;
                if (nItem.getElementDecl().isFractionItemDecl()) {
                    return null;
                }
                String p = nItem.getPrecision();
                if (p != null) {
                    return p;
                }
            }
        }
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
        if (sheetValue.isEmpty()) {
            return false;
        }
        UserElement ue = sheetValue.getUserElement();
        if (!(ue instanceof NumericItem)) {
            return false;
        }
        NumericItem i = (NumericItem) ue;
        if (i.getElementDecl().isFractionItemDecl()) {
            return false;
        }
        return true;
    }

    /**
     * Compares by class only, so any two PrecisionColumn instances are equal whatever their state.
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
     * The column uses neither the mark manager nor the editor view, so both setters do nothing.
     */
    public void setObjectMarkManager(ObjectMarkManager omm) {
    }

    public void setEditorView(EditorView view) {
    }

    /**
     * Preferred width is 50, and the column stays resizable because isFixedWidth returns false.
     */
    public int getPreferredWidth() {
        return 50;
    }

    public boolean isFixedWidth() {
        return false;
    }
}

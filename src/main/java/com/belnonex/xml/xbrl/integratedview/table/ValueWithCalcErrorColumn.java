/*
 * Supplies the editable value column of an instance table and turns user edits into Command
 * objects. It hands cells to a renderer that flags calculation errors and to a shared cell editor.
 * setValue and setValueToNil handle tuple rows directly with tuple commands. Item cells are first
 * gated through isCellEditable, and the change itself is delegated to the ValueHandler that the
 * table model's ValueHandlerManager picks for the cell. setEditorView and setDisplayPartOfLongText
 * push the same setting into both renderer and editor, and getStringValue lends the stored view to
 * the handler before formatting.
 */
package com.belnonex.xml.xbrl.integratedview.table;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.command.NewTupleCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveTupleCommand;
import com.belnonex.xml.xbrl.inscrt2.command.SetTupleToNilCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.MultiLineInstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.editor.ValueCellEditor;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.ValueTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The "Value" column.
 * Values with calculation errors are marked by its renderer.
 */
public class ValueWithCalcErrorColumn implements MultiLineInstanceElementColumn {

    public static final String NAME = "Value";
    /**
     * Renderer and editor live as long as the column, and the setters below forward to them
     * instead of keeping their own copy.
     */
    ValueTableCellRenderer renderer = new ValueWithCalcErrorTableCellRenderer();
    ValueCellEditor editor = new ValueCellEditor();
    /**
     * Stays null until setEditorView is called, so getStringValue may hand a null view to handlers
     * before then.
     */
    EditorView editorView;

    public ValueWithCalcErrorColumn(boolean isNegative) {
        // Long texts are shown whole by default.
        setDisplayPartOfLongText(false);
        // Only columns built with isNegative false turn on the renderer's sign flip by negated
        // label; true leaves the renderer's default.
        if (!isNegative) {
            renderer.setSignFlipByNegatedLabelEnabled(true);
        }
    }

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    public TableCellEditor getEditor() {
        return editor;
    }

    public Command setValue(InstanceTableModel tableModel, InstanceSheetValue sheetValue, Object value) {

        ElementDecl elementDecl = sheetValue.getElementDecl();

        // On a tuple cell, "add" inserts a new tuple and "remove" removes the tuple.
        if (elementDecl.isTupleDecl()) {
            InstanceElement owner = sheetValue.getParent();
            Tuple tuple = (Tuple) sheetValue.getUserElement();

            // Tuple cells treat the strings "add" and "remove" as row actions; any other value,
            // including the null from removeValue, falls through to the value handler below.
            if ("add".equals(value)) {
                Tuple tupleRow = owner.getOwnerInstance().createTuple(elementDecl);
                // With an existing tuple the new one goes right after it, e.g. a tuple at index 2
                // gives insertion at index 3; without one the command is built with no index.
                if (tuple != null) {
                    return new NewTupleCommand(
                            this,
                            owner,
                            tupleRow,
                            XWandUtils.getTupleIndex(tuple) + 1);
                } else {
                    return new NewTupleCommand(
                            this,
                            owner,
                            tupleRow);
                }

            } else if ("remove".equals(value)) {
                return new RemoveTupleCommand(this, tuple);
            }
        }

        // editable
        if (!isCellEditable(tableModel, sheetValue)) {
            // A null result tells the caller there is no change to apply.
            return null;
        }

        // The handler chosen for this cell builds the Command from the raw value and the model's
        // item creator.
        return tableModel.getValueHandlerManager().getValueHandler(sheetValue).setValue(
        		tableModel.getItemCreator(),
                sheetValue, value);
    }

    public Command setValueToNil(InstanceTableModel tableModel, InstanceSheetValue sheetValue) {
        ElementDecl elementDecl = sheetValue.getElementDecl();

        // tuple
        if (elementDecl.isTupleDecl()) {
            // existing cell and  nillable
            if (!sheetValue.isEmpty() && elementDecl.isNillable()) {
                // Reached only for an existing, nillable tuple; every other tuple cell gets null,
                // meaning no command.
                return new SetTupleToNilCommand(
                        this,
                        (Tuple) sheetValue.getUserElement(),
                        true);
            }

            return null;
        }

        // An item needs both an editable cell and a nillable declaration before its handler is
        // asked for a nil command.
        if (!isCellEditable(tableModel, sheetValue) || elementDecl.isTupleDecl()
                || !elementDecl.isNillable()) {
            return null;
        }

        return tableModel.getValueHandlerManager().getValueHandler(sheetValue).setValueToNil(
        		tableModel.getItemCreator(),
                sheetValue);
    }

    public Object getTransferValue(InstanceSheetValue sheetValue) {
        return sheetValue.getUserElement();
    }

    public boolean isAcceptableValue(Object value) {
        return false;
    }

    public String getName() {
        return NAME;
    }

    public String getStringValue(ValueHandlerManager valueHandlerManager, InstanceSheetValue sheetValue) {
        ValueHandler handler = valueHandlerManager.getValueHandler(sheetValue);
        // Handlers that hold an editor view get this column's view set just before formatting, so
        // their text reflects the current view.
        if (handler instanceof EditorViewHolder) {
            ((EditorViewHolder) handler).setEditorView(this.editorView);
        }
        return handler.getViewStringValue(sheetValue);
    }

    public boolean isCellEditable(InstanceTableModel tableModel, InstanceSheetValue sheetValue) {

        if (sheetValue == null) {
            return false;
        }

        // Tuple declarations return true before the sheet value's editable flag is read, so that
        // flag never blocks the add and remove actions.
        ElementDecl elementDecl = sheetValue.getElementDecl();

        // tuple cells are always editable.
        if (elementDecl.isTupleDecl()) {
            return true;
        }

        // when editable flag is off, this cell is not editable.
        if (!sheetValue.isEditable()) {
            return false;
        }

        // Only concrete item declarations get past this check; abstract or non-item declarations
        // are read-only.
        if (elementDecl.isTupleDecl() || elementDecl.isAbstract() || !elementDecl.isItemDecl()) {
            return false;
        }

        // An empty cell is editable only when the item creator returns 0 for this parent and
        // context; any other result, e.g. 1, makes it read-only, and with no creator the cell
        // counts as editable.
        if (sheetValue.isEmpty()) {
        	InstanceItemCreator creator = tableModel.getItemCreator();
            if (creator != null) {
                int fact = creator.getItemCreatable(
                        sheetValue.getParent(),
                        elementDecl,
                        sheetValue.getContextFilter(),
                        sheetValue.getContextCondition());
                return fact == 0;
            }
        }

        // item
        return true;
    }

    /**
     * Equality is by runtime class alone, so any two instances match whatever their isNegative
     * setting or attached views; hashCode follows the same rule.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            return getClass().equals(obj.getClass());
        }
    }

    public int hashCode() {
        return getClass().hashCode();
    }

    public Command removeValue(InstanceTableModel tableModel, InstanceSheetValue sheetValue) {
        // Removal is an edit with a null value, so it obeys the same tuple and editability rules
        // as setValue.
        return setValue(tableModel, sheetValue, null);
    }

    public int getPreferredRowHeight(InstanceSheetValue sheetValue, int height) {
        return renderer.getPreferredRowHeight(sheetValue, height);
    }

    public void setObjectMarkManager(ObjectMarkManager objectMarkManager) {
        renderer.setObjectMarkManager(objectMarkManager);
    }

    public void setEditorView(EditorView view) {
        this.editorView = view;
        renderer.setEditorView(this.editorView);
        editor.setEditorView(this.editorView);
    }

    public int getPreferredWidth() {
        return 100;
    }

    public boolean isFixedWidth() {
        return false;
    }

    public boolean isDisplayPartOfLongText() {
        return renderer.isDisplayPartOfLongText();
    }

    /**
     * Renderer and editor are kept in step so editing shows as much of a long text as the drawn
     * cell does.
     */
    public void setDisplayPartOfLongText(boolean displayPart) {
        renderer.setDisplayPartOfLongText(displayPart);
        editor.setDisplayPartOfLongText(displayPart);
    }
}

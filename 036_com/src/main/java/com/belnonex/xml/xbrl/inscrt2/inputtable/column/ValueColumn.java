/*
 * Supplies the main value column of the instance input table, covering both item values and tuple
 * rows. For tuple declarations, setValue treats the strings "add" and "remove" as row operations
 * and builds NewTupleCommand or RemoveTupleCommand. Every other edit is passed to the ValueHandler
 * that the model's ValueHandlerManager picks for the sheet value, and that handler also produces
 * the display text. setEditorView fans the view out to the renderer, the editor and the handlers
 * used in getStringValue. The long-text display switch is kept in step between the renderer and
 * the editor.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.command.NewTupleCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveTupleCommand;
import com.belnonex.xml.xbrl.inscrt2.command.SetTupleToNilCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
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
 * Implementing the multi-line column type adds getPreferredRowHeight, which here comes from the
 * renderer.
 */
public class ValueColumn implements MultiLineInstanceElementColumn {
    /** カラム名 */
    public static final String NAME = "Value";

    ValueTableCellRenderer renderer = new ValueTableCellRenderer();
    ValueCellEditor editor = new ValueCellEditor();

    /**
     * Stays null until setEditorView runs. getStringValue passes it to each EditorViewHolder
     * handler on every call.
     */
    EditorView editorView;

    /**
     * Partial display of long text starts off in both the renderer and the editor.
     */
    public ValueColumn() {
        setDisplayPartOfLongText(false);
    }

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    public TableCellEditor getEditor() {
        return editor;
    }

    public Command setValue(InstanceTableModel model, InstanceSheetValue sheetValue, Object value) {
        ElementDecl decl = sheetValue.getElementDecl();
        if (decl.isTupleDecl()) {
            InstanceElement parent = sheetValue.getParent();
            Tuple tuple = (Tuple) sheetValue.getUserElement();
            // The new tuple is created from the parent's owner instance. When the row already has
            // a tuple it goes right after it, so a tuple at index 2 gives an insert at index 3;
            // otherwise NewTupleCommand is built without an index.
            if ("add".equals(value)) {
                Tuple newTuple = parent.getOwnerInstance().createTuple(decl);
                // 新規タプルを作成してから、その後に追加する。
                if (tuple != null) {
                    int index = XWandUtils.getTupleIndex(tuple);
                    return new NewTupleCommand(this, parent, newTuple, index + 1);
                }
                else {
                    return new NewTupleCommand(this, parent, newTuple);
                }
            }
            else if ("remove".equals(value)) {
                return new RemoveTupleCommand(this, tuple);
            }
        }
        // A tuple row with any other value falls through, and because isCellEditable returns true
        // for tuple declarations, that value goes to the handler.
        if (!isCellEditable(model, sheetValue)) {
            return null;
        }
        // The handler builds the command with the model's item creator, so the model must supply
        // both the handler manager and the creator.
        ValueHandler handler = model.getValueHandlerManager().getValueHandler(sheetValue);
        return handler.setValue(model.getItemCreator(), sheetValue, value);
    }

    public Command setValueToNil(InstanceTableModel model, InstanceSheetValue sheetValue) {
        ElementDecl decl = sheetValue.getElementDecl();
        // A tuple row becomes nil only when it already holds a tuple and its declaration is
        // nillable; any other tuple row yields null.
        if (decl.isTupleDecl()) {
            if (!sheetValue.isEmpty()) {
                if (decl.isNillable()) {
                    return new SetTupleToNilCommand(this, (Tuple) sheetValue.getUserElement(), true);
                }
            }
            return null;
        }
        if (!isCellEditable(model, sheetValue)) {
            return null;
        }
        if (decl.isTupleDecl()) {
            return null;
        }
        // An item row needs both an editable cell and a nillable declaration before the handler is
        // asked for a nil command.
        if (!decl.isNillable()) {
            return null;
        }

        ValueHandler handler = model.getValueHandlerManager().getValueHandler(sheetValue);
        return handler.setValueToNil(model.getItemCreator(), sheetValue);
    }

    /**
     * The transfer value is the user element itself, not its text.
     */
    public Object getTransferValue(InstanceSheetValue sheetValue) {
        return sheetValue.getUserElement();
    }

    public boolean isAcceptableValue(Object value) {
        return false;
    }

    public String getName() {
        return NAME;
    }

    public String getStringValue(ValueHandlerManager handlerManager, InstanceSheetValue sheetValue) {
        ValueHandler handler = handlerManager.getValueHandler(sheetValue);
        // The handler is given the view before it renders, so text that depends on the view is
        // correct only after setEditorView.
        if (handler instanceof EditorViewHolder) {
            ((EditorViewHolder) handler).setEditorView(editorView);
        }
        String s = handler.getViewStringValue(sheetValue);

        return s;
    }

    /**
     * Checks run in order. Null gives false. A tuple declaration gives true whatever its
     * editability. Otherwise the row must be editable, not abstract and an item declaration.
     */
    public boolean isCellEditable(InstanceTableModel model, InstanceSheetValue sheetValue) {
        if (sheetValue == null) {
            return false;
        }
        ElementDecl decl = sheetValue.getElementDecl();
        if (decl.isTupleDecl()) {
            return true;
        }
        if (!sheetValue.isEditable()) {
            return false;
        }
        if (decl.isTupleDecl()) {
            return false;
        }
        if (decl.isAbstract()) {
            return false;
        }
        if (!decl.isItemDecl()) {
            return false;
        }
        // An empty cell stays editable only if no item creator is set or getItemCreatable returns
        // 0. Any non-zero result makes it read-only.
        if (sheetValue.isEmpty()) {
            InstanceItemCreator creator = model.getItemCreator();
            if (creator != null) {
                int creatable = creator.getItemCreatable(sheetValue.getParent(), sheetValue
                        .getElementDecl(), sheetValue.getContextFilter(), sheetValue.getContextCondition());
                if (creatable != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return this.getClass().equals(obj.getClass());
    }

    /**
     * Clearing reuses setValue with null. On a tuple row null matches neither "add" nor "remove",
     * so it also goes to the handler.
     */
    public Command removeValue(InstanceTableModel model, InstanceSheetValue sheetValue) {
        return setValue(model, sheetValue, null);
    }

    public int getPreferredRowHeight(InstanceSheetValue sheetValue, int rowHeight) {
        return renderer.getPreferredRowHeight(sheetValue, rowHeight);
    }

    public void setObjectMarkManager(ObjectMarkManager omm) {
        renderer.setObjectMarkManager(omm);
    }

    /**
     * The same view goes to the stored field, the renderer and the editor, so all three are in
     * step after one call.
     */
    public void setEditorView(EditorView view) {
        editorView = view;
        renderer.setEditorView(view);
        editor.setEditorView(view);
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
     * Both the renderer and the editor are set so that display and editing agree. The getter reads
     * only the renderer.
     */
    public void setDisplayPartOfLongText(boolean displayPartOfLongText) {
        renderer.setDisplayPartOfLongText(displayPartOfLongText);
        editor.setDisplayPartOfLongText(displayPartOfLongText);
    }

    public boolean isSignFlipByNegatedLabelEnabled() {
        return renderer.isSignFlipByNegatedLabelEnabled();
    }

    /**
     * Only the renderer is told about sign flipping; the editor is not.
     */
    public void setSignFlipByNegatedLabelEnabled(boolean signFlipByNegatedLabelEnabled) {
        renderer.setSignFlipByNegatedLabelEnabled(signFlipByNegatedLabelEnabled);
    }
}

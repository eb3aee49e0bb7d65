/*
 * Defines a column whose cells show element values. Editing is allowed only where isCellEditable
 * says so, and setValue or removeValue return a Command that carries out the change.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import javax.swing.table.TableCellEditor;

public interface InstanceElementColumn extends InstanceTableColumn {

    TableCellEditor getEditor();

    String getName();

    int getPreferredWidth();

    /**
     * Implementations may ignore the handler manager, and the read-only columns shown pass null
     * for it.
     */
    String getStringValue(ValueHandlerManager valueManager, InstanceSheetValue sheetValue);

    Object getTransferValue(InstanceSheetValue sheetValue);

    boolean isCellEditable(InstanceTableModel model, InstanceSheetValue sheetValue);

    Command removeValue(InstanceTableModel model, InstanceSheetValue sheetValue);

    void setEditorView(EditorView editorView);

    void setObjectMarkManager(ObjectMarkManager objectMarkManager);

    /**
     * In the implementations shown, null means the value was rejected or unchanged and there is
     * nothing to apply.
     */
    Command setValue(InstanceTableModel model, InstanceSheetValue sheetValue, Object value);

    boolean isAcceptableValue(Object value);
}

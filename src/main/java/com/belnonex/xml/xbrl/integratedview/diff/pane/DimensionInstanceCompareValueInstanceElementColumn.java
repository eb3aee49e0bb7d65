/*
 * Defines a read-only table column that shows how many facts each instance-sheet cell holds, as
 * text such as 1 Fact or 3 Facts. getStringValue and getFactCount count the same way: an empty
 * value counts as zero, a DimensionalInstanceSheetMultipleValue contributes its user element
 * count, and any other value counts as one. Every editing hook refuses or does nothing: cells are
 * not editable, no value is accepted, and set, remove and transfer return null.
 */
package com.belnonex.xml.xbrl.integratedview.diff.pane;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionalInstanceSheetMultipleValue;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class DimensionInstanceCompareValueInstanceElementColumn implements InstanceElementColumn {

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#getEditor()
     */
    public TableCellEditor getEditor() {
        return null;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#getName()
     */
    public String getName() {
        return "Facts";
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#getPreferredWidth()
     */
    public int getPreferredWidth() {
        return 100;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#getRenderer()
     */
    public TableCellRenderer getRenderer() {
        return null;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#getStringValue(com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue)
     */
    public String getStringValue(ValueHandlerManager valueHandlerManager,
            InstanceSheetValue value) {
        // This is checked before the type test, so an empty multiple value shows an empty string
        // rather than a count.
        if (value.isEmpty()) {
            return "";
        }
        
        if (value instanceof DimensionalInstanceSheetMultipleValue) {
            DimensionalInstanceSheetMultipleValue instanceSheetValue = (DimensionalInstanceSheetMultipleValue) value;
            // The singular form is used only for exactly one; a count of 0 or 2 gives 0 Facts or 2
            // Facts.
            if (instanceSheetValue.getUserElementCount() == 1) {
                return "1 Fact";
            }
            return instanceSheetValue.getUserElementCount() + " Facts";
        } else {
            return "1 Fact";
        }
    }

    /**
     * Numeric form of getStringValue: an empty value gives 0, a multiple value with 4 user
     * elements gives 4, and any other non-empty value gives 1.
     */
    public int getFactCount(InstanceSheetValue value) {
        if (value.isEmpty()) {
            return 0;
        }
        
        if (value instanceof DimensionalInstanceSheetMultipleValue) {
            DimensionalInstanceSheetMultipleValue instanceSheetValue = (DimensionalInstanceSheetMultipleValue) value;
            return instanceSheetValue.getUserElementCount();
        } else {
            return 1;
        }
    }
    
    public Object getTransferValue(InstanceSheetValue value) {
        return null;
    }
    
    public boolean isAcceptableValue(Object object) {
        return false;
    }
    
    /**
     * Returns false for any model and value, which matches the null editor, the null result of
     * setValue and the null transfer value.
     */
    public boolean isCellEditable(InstanceTableModel model,
            InstanceSheetValue value) {
        return false;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#isFixedWidth()
     */
    public boolean isFixedWidth() {
        return false;
    }
    
    public Command removeValue(InstanceTableModel model, InstanceSheetValue value) {
        return null;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn#setEditorView(com.belnonex.xml.xbrl.swing.xwand.EditorView)
     */
    public void setEditorView(EditorView editorView) {
    }

    /**
     * Ignores the manager; this column keeps no state.
     */
    public void setObjectMarkManager(ObjectMarkManager manager) {
    }
    
    /**
     * Returns null for any input and leaves the value untouched.
     */
    public Command setValue(InstanceTableModel model, InstanceSheetValue value, Object argValue) {
        return null;
    }
    
}

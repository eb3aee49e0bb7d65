package com.belnonex.xml.xbrl.tool.dimension.table.listview;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * This is a cell editor that is able to edit dimension component of {@link DimensionComponentInstanceElementColumn}.
 */
public class DimensionComponentCellEditor extends AbstractCellEditor implements TableCellEditor {
    private DimensionComponentInstanceElementColumn column;
    private JComboBox comboBox;
    private ActionListener actionListener;
    private JPanel panel = new JPanel(new BorderLayout());

    public DimensionComponentCellEditor(DimensionComponentInstanceElementColumn column) {
        this.column = column;

        comboBox = new JComboBox(new DefaultComboBoxModel());

        comboBox.setRenderer(new MyComboBoxRenderer());

        // Tells the look and feel that this combo box is a table cell editor, which changes how it
        // reacts to keys.
        comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        comboBox.setBorder(BorderFactory.createEmptyBorder());

        // Choosing an item ends the edit at once. The listener is kept in a field so it can be
        // detached while the combo box is refilled.
        actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        };
        comboBox.addActionListener(actionListener);

        panel.add(BorderLayout.CENTER, comboBox);
    }

    /**
     * Rebuilds the item list from scratch with the non-abstract descendants of the column's
     * category root, in iterator order.
     */
    private void updateComboBox(DimensionComponentInstanceElementColumn column) {
        comboBox.removeAllItems();

        DimensionComponentIterator it = column.getCategory().getRootStructuredDimensionComponent().
        getDescendants(false, 0);
        while (it.hasNext()) {
            StructuredDimensionComponent c = (StructuredDimensionComponent) it.next();
            DimensionComponent dc = c.getDimensionComponent();
            if (dc.isAbstract()) continue;
            comboBox.addItem(dc);
        }
    }

    /**
     * Determines if editing may start for the specified event. Mouse events start editing only
     * when their click count is at least 2; all other events start editing.
     */
    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            MouseEvent me = (MouseEvent)anEvent;
            // Allow editing only after two clicks
            if (me.getClickCount() < 2) return false;
            // Consumes the double click so the table does not handle it again.
            me.consume();
        }
        return true;
    }

    /**
     * Returns true to indicate that the editing cell may be selected. The same as for
     * TreeCellEditor.shouldSelectCell(java.util.EventObject).
     */
    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    /**
     * Ends editing session by firing CellEditor.editingStopped() and clearing comboBox.
     */
    public boolean stopCellEditing() {
        // Listeners are notified before the list is cleared, because JTable reads
        // getCellEditorValue while handling editingStopped. Clearing first would hand it no
        // selection.
        fireEditingStopped();
        clean();
        return true;
    }

    /**
     * Returns the value of the edited cell.
     */
    public Object getCellEditorValue() {
        return comboBox.getSelectedItem();
    }

    /**
     * Returns the JPanel wrapping the JComboBox.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // For other value types the panel is returned without refilling the combo box.
        if (value instanceof InstanceSheetValue) {
            // Detach first: removing, adding and selecting items fire action events, which would
            // call stopCellEditing and empty the list before editing starts.
            comboBox.removeActionListener(actionListener);

            updateComboBox(this.column);

            InstanceSheetValue iv = (InstanceSheetValue)value;

            DimensionComponent dc = this.column.getDimensionComponent(iv);
            // After refilling, the model has already selected the first item. A component equal to
            // no item leaves that selection in place.
            comboBox.setSelectedItem(dc);

            comboBox.addActionListener(actionListener);
        }

        return panel;
    }

    /**
     * Cancels editing. Clears comboBox and calls CellEditor.fireEditingCanceled.
     */
    public void cancelCellEditing() {
        // The listener is detached while clearing, since clearing would otherwise end editing.
        comboBox.removeActionListener(actionListener);
        clean();
        comboBox.addActionListener(actionListener);
        fireEditingCanceled();
    }

    //
    // Helper method
    //
    private void clean() {
        comboBox.removeAllItems();
    }

    /**
     * Inner class which is used for cell renderer.
     */
    private class MyComboBoxRenderer extends DefaultListCellRenderer {
        /**
         * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
         */
        public Component getListCellRendererComponent(JList list, Object value
                , int index, boolean isSelected, boolean cellHasFocus) {
            // The superclass sets the text from toString(). It is replaced with the converter
            // string so the list shows the same text as the cell.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            setOpaque(true);
            setIcon(null);
            setText("");
            setToolTipText(null);

            // Unselected entries are forced to black on white. Selected entries keep the list
            // selection colours set by the superclass.
            if (!isSelected) {
                setForeground(Color.black);
                setBackground(Color.white);
            }

            if (value instanceof DimensionComponent) {
                DimensionComponent dc = (DimensionComponent)value;
                if (dc != null) {
                    String text = column.getHeaderStringConverter().getString(dc);
                    setText(text);
                    setToolTipText(text);
                }

            }
            return this;
        }

    }
}

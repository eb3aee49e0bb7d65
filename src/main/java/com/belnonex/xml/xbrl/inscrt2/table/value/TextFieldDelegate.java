/*
 * Edits a cell value in a borderless single-line text field placed in the cell. The text is
 * aligned left for non-numeric items and right for numeric ones, and Enter commits the edit
 * through stopCellEditing.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * EditComponentDelegate for a JTextField.
 */
public class TextFieldDelegate extends TextComponentDelegate {

    private JTextField field;

    /**
     * constructor
     *
     * @param valueHandler ValueHandler
     */
    public TextFieldDelegate(ValueHandler valueHandler) {
        super(valueHandler);
    }

    /**
     * initialize value
     *
     * @param table JTable
     * @param editor TableCellEditor
     * @param sheetValue InstanceSheetValue
     */
    public void initialize(final JTable table, TableCellEditor editor, InstanceSheetValue sheetValue) {
        super.initialize(table, editor, sheetValue);
        // Alignment is set on every initialize, because the same field serves every cell this
        // delegate edits.
        if (!sheetValue.getElementDecl().isNumericItemDecl()) {
            field.setHorizontalAlignment(SwingConstants.LEFT);
        } else {
            field.setHorizontalAlignment(SwingConstants.RIGHT);
        }
    }

    /**
     * get Component
     *
     * @return Component
     */
    public Component getComponent() {
        return field;
    }

    /**
     * get Text component.
     *
     * @return JTextComponent
     */
    protected JTextComponent getTextComponent() {
        if (field == null) {
            field = new JTextField();
            // Removes the border so the field fits flush inside the cell.
            field.setBorder(null);

            // A text field fires its action on Enter, which here commits the edit.
            field.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                     stopCellEditing();
                 }
            });
        }
        return field;
    }
}

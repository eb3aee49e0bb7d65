/*
 * Swing cell editor for link-table columns that edits through either a combo box or a borderless
 * text field, lets the owning column prime the editor component with the cell value, and
 * preselects any text so typing replaces it.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.editor;

import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class LinkTableCellEditor extends DefaultCellEditor {
    private TreeTableColumn _column;

    public LinkTableCellEditor(TreeTableColumn col, JComboBox combo) {
        super(combo);
        _column = col;
        // Raises the combo editor's default of one click to a double-click, matching the
        // text-field editor.
        setClickCountToStart(2);
    }

    public LinkTableCellEditor(TreeTableColumn col) {
        super(new JTextField());
        _column = col;
        ((JTextField) this.getComponent()).setBorder(null);
    }

    public java.awt.Component getTableCellEditorComponent(JTable table,
            Object value, boolean isSelected, int row, int column) {

        Component cmp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // Runs after the superclass has loaded the value, so whatever the column sets up here
        // takes precedence.
        _column.iniEditorComponent(value, cmp);
        if (cmp instanceof javax.swing.text.JTextComponent) {
            ((javax.swing.text.JTextComponent) cmp).selectAll();
        }
        return cmp;
    }
}

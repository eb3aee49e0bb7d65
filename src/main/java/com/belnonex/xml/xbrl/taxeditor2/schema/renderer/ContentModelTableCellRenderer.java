package com.belnonex.xml.xbrl.taxeditor2.schema.renderer;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer
 */
public final class ContentModelTableCellRenderer
    extends DefaultTableCellRenderer
    implements EditorViewHolder {

    private EditorView m_editorView;

    public ContentModelTableCellRenderer() {
    }

    /**
     * Returns the default table cell renderer.
     * @param table  the <code>JTable</code>
     * @param columnValue the value of the cell to render
     * @param isSelected true if cell is selected
     * @param hasFocus true if cell has focus
     * @param row the row of the cell to render
     * @param column the column of the cell to render
     * @return the default table cell renderer
     * @see DefaultTableCellRenderer#getTableCellRendererComponent
     */
    public Component getTableCellRendererComponent(JTable table,
        Object columnValue,
        boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass call sets the text, font and border from the value first. The lines below
        // override colors and alignment, so they must run after it.
        super.getTableCellRendererComponent(table, columnValue, isSelected, hasFocus, row, column);

        // This renderer instance is reused for every cell, so alignment is reset on each call.
        // Otherwise the right alignment from an Integer cell would carry over to the next cell.
        setHorizontalAlignment(LEADING);

        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());

            // non-editable cells are shown in gray
            if (table.isCellEditable(row, column) == false) {
                // This light gray is applied only when the cell is not selected, so the selection
                // colors always win.
                setBackground(new Color(0xE0, 0xE0, 0xE0));
            }
        }

        // Integer cells are right-aligned like numbers. Any negative value, for example -1, is
        // shown as "unbounded" instead of the number.
        if (columnValue instanceof Integer) {
            if (((Integer) columnValue).intValue() < 0) {
                this.setText("unbounded");
            }
            setHorizontalAlignment(RIGHT);
        }

        return this;
    }

    /**
     * Sets the EditorView
     */
    public void setEditorView(EditorView editorView) {
        m_editorView = editorView;
    }

    /**
     * Returns the EditorView
     */
    public EditorView getEditorView() {
        return m_editorView;
    }
}

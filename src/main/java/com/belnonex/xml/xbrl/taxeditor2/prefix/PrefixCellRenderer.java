/*
 * Paints prefix table cells in the table's selection or normal colours, and gives a grey
 * background to unselected cells that the table reports as not editable.
 */
package com.belnonex.xml.xbrl.taxeditor2.prefix;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PrefixCellRenderer extends DefaultTableCellRenderer {

    public PrefixCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {

        // The superclass call sets the cell text from the value; the colours it chose are then
        // replaced below.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            // Colours are reset on every call because this one component paints every cell, so the
            // grey of an earlier non-editable cell would otherwise carry over.
            setForeground(table.getForeground());
            setBackground(table.getBackground());
            // non-editable cells are shown greyed out
            if (!table.isCellEditable(row, column)) {
                setBackground(new Color(224, 224, 224));
            }
        }
        return this;
    }
}

/*
 * Shows a labeled-column sheet in a scrollable table, naming each labeled column after its label
 * and shading light gray the unselected, unfocused cells of any column the table reports as
 * unnamed. setSheet fills in the names before installing the renderer, which then reads the names
 * back from the panel's own table.
 */
package com.belnonex.xml.xbrl.inscrt2.dataimport.wizard;

import com.belnonex.xml.xbrl.swing.csv.SheetTable;
import com.belnonex.xml.xbrl.util.csv.LabeledColumnSheet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class GeneralImportPreviewPanel extends JPanel {
    private SheetTable table;

    public GeneralImportPreviewPanel() {
        this.setLayout(new BorderLayout());

        table = new SheetTable();

        JScrollPane scroll = new JScrollPane(table);

        // JPanel defaults to FlowLayout, so the scroll pane keeps its preferred size instead of
        // stretching to fill the centre region.
        JPanel inner = new JPanel();
        inner.add(scroll);

        this.add(inner, BorderLayout.CENTER);
    }

    public void setSheet(LabeledColumnSheet sheet) {
        table.setSheet(sheet);
        // The raw iterator yields each label as a String, and each label is mapped back to its
        // index so the table header shows the label at the right position.
        Iterator it = sheet.getColumnLabels();
        while(it.hasNext()) {
            String columnLabel = (String)it.next();
            int columnIndex = sheet.getColumnIndex(columnLabel);
            table.setColumnName(columnIndex,columnLabel);
        }

        table.setDefaultRenderer(Object.class,new SheetRenderer(sheet));
        table.setModel(table.getModel());
    }

    private class SheetRenderer extends DefaultTableCellRenderer {
        private LabeledColumnSheet sheet;
        SheetRenderer(LabeledColumnSheet sheet) {
            this.sheet = sheet;
        }
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
            // Selected or focused cells keep the colours set by the superclass call; only plain
            // cells are reset to white or shaded.
            if(! isSelected && ! hasFocus) {
                this.setBackground(Color.white);
                if(! GeneralImportPreviewPanel.this.table.isColumnNameSpecified(column)) {
                    this.setBackground(Color.lightGray);
                }
            }
            return this;
        }
    }
}

/*
 * Shows a sheet in a scrollable table in which the columns named by an ImportPositionInfo get
 * fixed header names, such as Element URI, Value or Unit. Unselected, unfocused cells are white
 * only inside the import's row range and in a named column; every other such cell is shaded light
 * gray.
 */
package com.belnonex.xml.xbrl.inscrt2.dataimport.wizard;

import com.belnonex.xml.xbrl.inscrt2.dataimport.ImportPositionInfo;
import com.belnonex.xml.xbrl.inscrt2.dataimport.ValuePositionInfo;
import com.belnonex.xml.xbrl.swing.csv.SheetTable;
import com.belnonex.xml.xbrl.util.csv.Sheet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ValueImportPreviewPanel extends JPanel {

    private SheetTable table;

    public ValueImportPreviewPanel()
    {
        setLayout(new BorderLayout());
        table = new SheetTable();
        JScrollPane scroll = new JScrollPane(table);
        // The default FlowLayout keeps the scroll pane at its preferred size rather than filling
        // the centre.
        JPanel inner = new JPanel();
        inner.add(scroll);
        add(inner, BorderLayout.CENTER);
    }

    public void setSheet(Sheet sheet, ImportPositionInfo posInfo)
    {
        table.setSheet(sheet);
        table.setColumnName(posInfo.getElementURIColumn(), "Element URI");
        table.setColumnName(posInfo.getElementNameColumn(), "Element Name");
        int valueCount = posInfo.getValuePositionInfoCount();
        // Every value position labels its own columns with the same set of names, so a sheet with
        // several value groups shows several "Value" or "Unit" columns.
        for (int i = 0; i < valueCount; i++) {
            ValuePositionInfo valueInfo = posInfo.getValuePositionInfo(i);
            table.setColumnName(valueInfo.getValueColumn(), "Value");
            table.setColumnName(valueInfo.getContextColumn(), "Context");
            table.setColumnName(valueInfo.getUnitColumn(), "Unit");
            table.setColumnName(valueInfo.getPrecisionColumn(), "Precision");
            table.setColumnName(valueInfo.getDecimalsColumn(), "Decimals");
            table.setColumnName(valueInfo.getLangColumn(), "Lang");
            table.setColumnName(valueInfo.getTupleColumn(), "Tuple");
            table.setColumnName(valueInfo.getNilColumn(), "Nil");
        }

        // The renderer gets the position info so it can shade rows outside the import range.
        table.setDefaultRenderer(Object.class, new SheetRenderer(posInfo));
        table.setModel(table.getModel());
    }

    private class SheetRenderer extends DefaultTableCellRenderer {

        private ImportPositionInfo posInfo;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (!isSelected && !hasFocus) {
                setBackground(Color.white);
                // The bounds are inclusive: with start row 2 and end row 10, rows 0 to 1 and 11
                // onward are shaded, while rows 2 to 10 stay white only in named columns.
                if (row < posInfo.getStartRow())
                    setBackground(Color.lightGray);
                else
                if (row > posInfo.getEndRow())
                    setBackground(Color.lightGray);
                else
                if (!ValueImportPreviewPanel.this.table.isColumnNameSpecified(column))
                    setBackground(Color.lightGray);
            }
            return this;
        }

        SheetRenderer(ImportPositionInfo posInfo)
        {
            this.posInfo = posInfo;
        }
    }

}

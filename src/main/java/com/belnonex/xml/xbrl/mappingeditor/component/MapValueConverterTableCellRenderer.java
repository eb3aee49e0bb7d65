/*
 * Table renderer that shows a converter cell as the converter's name and a null cell as blank
 * text.
 */
package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class MapValueConverterTableCellRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row , int col) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
        // Non-null values that are not converters keep the text set by the super call.
        if(value == null) {
            setText("");
        }
        else if(value instanceof MapValueConverter) {
            setText(((MapValueConverter)value).getName());
        }

        return this;
    }
}

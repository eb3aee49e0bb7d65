/*
 * Single-column table model holding converters in insertion order. Cells stay non-editable, as
 * AbstractTableModel's default. clear and addMapValueConverter change the list without firing
 * events, so the caller must fire one afterwards, as MapValueConverterTable does.
 */
package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class MapValueConverterTableModel extends AbstractTableModel {
    /**
     * The header text is localized once, when the class is loaded.
     */
    private static final String[] columnNames = new String[]{
            MessageCreator.createMessage("mappingeditor.labelConverter")
    };
    private static final Class[] columnClasses = new Class[]{
            MapValueConverter.class
    };

    private List converters = new ArrayList();


    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return converters.size();
    }

    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Returns the converter object itself, not its name, so the renderer registered for the class
     * formats it.
     */
    public Object getValueAt(int row, int col) {
        MapValueConverter mc = (MapValueConverter)converters.get(row);
        switch(col) {
            case 0:
                return mc;

            default:
                return null;
        }
    }

    public void clear() {
        converters.clear();
    }

    public MapValueConverter getMapValueConverter(int row) {
        return (MapValueConverter)converters.get(row);
    }

    public void addMapValueConverter(MapValueConverter mc) {
        converters.add(mc);
    }

    /**
     * Returns true only for column 0.
     */
    public boolean isFromMapLocationColumn(int col) {
        return col == 0;
    }

}

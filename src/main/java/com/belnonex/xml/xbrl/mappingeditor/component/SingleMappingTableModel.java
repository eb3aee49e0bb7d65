/*
 * Holds the SingleMapping rows shown by SingleMappingTable, with From, To and converter columns
 * read from each mapping. Rows change only through clear and addSingleMapping. Neither of these
 * notifies listeners, so the table fires the change after refilling.
 */
package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The table model for mapping list.
 * 
 */
public class SingleMappingTableModel extends AbstractTableModel {
    /**
     * The converter header is looked up through MessageCreator once, when the class is
     * initialized; the other two headers are fixed.
     */
    private static final String[] COLUMN_NAMES = new String[] { "From", "To",
            MessageCreator.createMessage("mappingeditor.labelConverter") };
    /**
     * Parallel to COLUMN_NAMES by index. These classes pick the renderers the table registers for
     * SingleMapLocation and MapValueConverter.
     */
    private static final Class[] COLUMN_CLASSES = new Class[] { SingleMapLocation.class, SingleMapLocation.class,
            MapValueConverter.class };

    private List singleMappings = new ArrayList();

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public int getRowCount() {
        return singleMappings.size();
    }

    @Override
    public Class getColumnClass(int column) {
        return COLUMN_CLASSES[column];
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        SingleMapping aMapping = (SingleMapping) singleMappings.get(rowIndex);
        switch (columnIndex) {
            case 0:
                // true selects the From location, the column that isFromMapLocationColumn reports
                // as 0.
                return aMapping.getMapLocation(true);
            case 1:
                return aMapping.getMapLocation(false);
            case 2:
                // The converter object itself is the cell value, drawn by the renderer registered
                // for MapValueConverter.
                return aMapping.getConverter();
            default:
                return null;
        }
    }

    public void clear() {
        singleMappings.clear();
    }

    public SingleMapping getSingleMapping(int row) {
        return (SingleMapping) singleMappings.get(row);
    }

    public void addSingleMapping(SingleMapping mapping) {
        singleMappings.add(mapping);
    }

    public boolean isFromMapLocationColumn(int column) {
        return (column == 0);
    }

    public int getMappingIndex(Mapping mapping) {

        // Matches by equals and returns -1 when the mapping is not in the list.
        return singleMappings.indexOf(mapping);
    }

}

/*
 * Table with one column of converters taken from the list given to setConverterList. updateTable
 * empties the model, lets the list creator pass each list element through the handler into the
 * model, then fires a data-change event so the view redraws. The list is read again on each
 * update, so later changes to it show only after updateTable is called again.
 */
package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mappingeditor.MappingManager;
import com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.ListCreator;
import com.belnonex.xml.xbrl.util.modelcreate.SortableListCreator;
import com.belnonex.xml.xbrl.util.modelcreate.SortableListCreatorHelper;

import java.util.List;

import javax.swing.JTable;

public class MapValueConverterTable extends JTable {
    /**
     * A single shared empty array is returned whenever no row is selected.
     */
    private static final MapValueConverter[] emptyConverters = new MapValueConverter[0];

    private MapValueConverterTableModel tableModel = new MapValueConverterTableModel();

    private MappingManager mappingManager;

    private RootMapping rootMapping;

    private List converters;
    private SortableListCreator listCreator;
    private ListCreateHandler listCreateHandler;

    public MapValueConverterTable() {
        setModel(tableModel);
        // The inner creator reads the converters field at each createList call, not a copy taken
        // here.
        listCreator = new SortableListCreatorHelper(new MapValueConverterListCreator());

        // Each object the creator produces is cast to MapValueConverter and appended to the model,
        // so the list must hold only converters.
        listCreateHandler = new ListCreateHandler(){
            public void add(Object obj) {
                tableModel.addMapValueConverter((MapValueConverter)obj);
            }
        };

        // The model reports MapValueConverter as its column class, so this renderer shows the
        // converter names.
        setDefaultRenderer(MapValueConverter.class, new MapValueConverterTableCellRenderer());
    }

    public void setConverterList(List converters) {
        this.converters = converters;
        updateTable();
    }

    public void updateTable() {
        tableModel.clear();
        listCreator.createList(listCreateHandler);
        // clear and addMapValueConverter fire no events, so this call is what makes the table show
        // the new rows.
        tableModel.fireTableDataChanged();
    }

    /**
     * Returns one converter per selected row, in the order getSelectedRows gives them.
     */
    public MapValueConverter[] getSelectedConverters() {
        int[] rows = getSelectedRows();
        if(rows.length == 0) {
            return emptyConverters;
        }

        int len = rows.length;
        MapValueConverter[] converters = new MapValueConverter[len];
        for(int i = 0; i < converters.length; ++i) {
            converters[i] = tableModel.getMapValueConverter(rows[i]);
        }

        return converters;
    }

    private class MapValueConverterListCreator implements ListCreator {
        public void createList(ListCreateHandler listCreateHandler) {
            // A null list leaves the table empty.
            if(converters == null) {
                return;
            }
            for(int i = 0; i < converters.size(); ++i) {
                listCreateHandler.add((MapValueConverter)converters.get(i));
            }
        }
    }
}

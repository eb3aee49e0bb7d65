/*
 * Lists the SingleMapping objects nested under a root mapping in a table with From, To and
 * converter columns, and scrolls it during drag and drop. updateTable empties the
 * SingleMappingTableModel and refills it through SingleMappingListCreator, which is wrapped in a
 * SortableListCreatorHelper. The anonymous ListCreateHandler passes each mapping found to the
 * model. Location cells get their text and tooltip from the MappingManager once setMappingManager
 * has run. The Autoscroll methods use margin to set bands along the visible edges, and each call
 * moves one row.
 */
package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mappingeditor.MappingManager;
import com.belnonex.xml.xbrl.swing.general.MSTable;
import com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.ListCreator;
import com.belnonex.xml.xbrl.util.modelcreate.SortableListCreator;
import com.belnonex.xml.xbrl.util.modelcreate.SortableListCreatorHelper;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Mapping list for a container mapping table.
 * 
 */
public class SingleMappingTable extends MSTable implements Autoscroll {
    private static final Mapping[] EMPTY_MAPPINGS = new Mapping[0];
    private SingleMappingTableModel tableModel = new SingleMappingTableModel();
    private MappingManager mappingManager;
    private RootMapping rootMapping;
    private SortableListCreator listCreator;
    private ListCreateHandler listCreateHandler;
    /**
     * Width in pixels of the edge bands used by both autoscroll and getAutoscrollInsets.
     */
    private int margin = 12;

    public SingleMappingTable() {
        setModel(tableModel);
        listCreator = new SortableListCreatorHelper(new SingleMappingListCreator());
        listCreateHandler = new ListCreateHandler() {
            public void add(Object mapping) {
                tableModel.addSingleMapping((SingleMapping) mapping);
            }
        };
        setDefaultRenderer(SingleMapLocation.class, new MapLocationCellRenderer());
        // The converter column reports MapValueConverter as its class, so it gets its own
        // renderer.
        setDefaultRenderer(MapValueConverter.class, new MapValueConverterTableCellRenderer());
    }

    /**
     * Returns the mapping editor which holds this table.
     */
    public MappingManager getMappingManager() {
        return mappingManager;
    }

    /**
     * Initializing.
     */
    public void setMappingManager(MappingManager manager) {
        mappingManager = manager;
        // manager must be non-null, because the root is read from it; the rows are then rebuilt at
        // once.
        rootMapping = manager.getRootMapping();
        updateTable();
    }

    /**
     * Returns the root mapping of current mapping model.
     */
    public RootMapping getRootMapping() {
        return rootMapping;
    }

    /**
     * Sets the root mapping of current mapping model.
     */
    public void setRootMapping(RootMapping mapping) {
        rootMapping = mapping;
        updateTable();
    }

    /**
     * Updates the tablemodel based on the mapping model.
     */
    public void updateTable() {
        tableModel.clear();
        listCreator.createList(listCreateHandler);
        // Fired after refilling, so the view picks up the new rows in one notification.
        tableModel.fireTableDataChanged();
    }

    /**
     * Returns the selected mappings. This method never returns null.
     */
    public Mapping[] getSelectedMappings() {
        int[] rows = getSelectedRows();

        if (rows.length == 0) {
            return EMPTY_MAPPINGS;
        }
        Mapping[] result = new Mapping[rows.length];
        for (int i = 0; i < result.length; i++) {
            // Selected row numbers are used directly as model indices.
            result[i] = tableModel.getSingleMapping(rows[i]);
        }
        return result;
    }

    /**
     * Returns the index in the mapping list.
     */
    public int getMappingIndex(Mapping mapping) {
        return tableModel.getMappingIndex(mapping);
    }

    /**
     * Returns the mapping which is at the specified row.
     */
    public SingleMapping getSingleMapping(int row) {
        return tableModel.getSingleMapping(row);
    }

    private class SingleMappingListCreator implements ListCreator {
        public void createList(ListCreateHandler listCreateHandler) {
            if (rootMapping == null) return;
            collectSingleMappings(rootMapping, listCreateHandler);
        }

        private void collectSingleMappings(MappingContainer container, ListCreateHandler listCreateHandler) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                Mapping mapping = container.getChild(i);
                // This is an else-if, so a container is only searched and never listed itself. The
                // leaves are listed in depth-first order.
                if (mapping instanceof MappingContainer) {
                    collectSingleMappings((MappingContainer) mapping, listCreateHandler);
                }
                else if (mapping instanceof SingleMapping) {
                    listCreateHandler.add(mapping);
                }
            }
        }
    }

    /**
     * The cell renderer.
     */
    private class MapLocationCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value instanceof SingleMapLocation) {
                if (mappingManager == null) {
                    /* not initialized yet */
                    return this;
                }

                SingleMapLocation mapLocation = (SingleMapLocation) value;
                String description = mappingManager.getMapLocationRenderer(mapLocation).getDescription(
                        tableModel.getSingleMapping(row), mapLocation, tableModel.isFromMapLocationColumn(column));
                setText(description);
                // The tooltip repeats the whole description, which a narrow cell may cut off.
                setToolTipText(getText());

            }
            return this;
        }
    }

    public void autoscroll(Point cursorLocn) {
        // rowAtPoint gives -1 outside any row. When rows exist, both branches below turn that into
        // row 0.
        int selectRow = rowAtPoint(cursorLocn);

        Rectangle rect = this.getBounds();
        // Adding bounds.y gives the cursor's distance from the parent's top edge. If the table
        // sits in a parent scrolled 200 pixels down, bounds.y is -200, so a cursor at table y 205
        // gives 5 <= 12 and scrolls up. Any other position scrolls down one row, stopping at the
        // last row.
        if (cursorLocn.y + rect.y <= margin) {
            // The user is dragging to the upper direction
            // so decrement the row
            if (selectRow < 1)
                selectRow = 0;
            else
                selectRow = selectRow - 1;
        }
        else {
            // The user is dragging to the down direction
            // so increment the row
            if (selectRow < getRowCount() - 1)
                selectRow = selectRow + 1;
            else
                selectRow = selectRow;
        }
        // The whole cell rect of column 0 in the chosen row, spacing included, is scrolled into
        // view.
        Rectangle outer = getCellRect(selectRow, 0, true);
        scrollRectToVisible(outer);
    }// end of autoscroll

    public Insets getAutoscrollInsets() {
        Rectangle outer = getBounds();
        Rectangle inner = getParent().getBounds();
        // The insets form a margin-wide band inside each visible edge of the parent, in table
        // coordinates. For example, parent bounds (0,0,300,200) and table bounds (0,-200,300,1000)
        // give top 212, left 12, bottom 612 and right 12. So the top band is y 200 to 212 and the
        // bottom band is y 388 to 400. The table must have a parent.
        return new Insets(inner.y - outer.y + margin, inner.x - outer.x + margin, outer.height - inner.height
                - inner.y + outer.y + margin, outer.width - inner.width - inner.x + outer.x + margin);
    }// end of getAutoscrollInsets
}

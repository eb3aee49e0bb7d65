/*
 * Adapts an InstanceTableModel to StructuredTableHeaderProvider. Row and column counts come
 * straight from the model, each column header is built fresh on every call as a list-view header
 * list, and row headers are taken from the sheet's own row header objects.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing;

import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceTableColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionComponentCategoryListViewStructuredHeaderList;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionComponentInstanceElementColumn;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.InstanceTableColumnListViewStructuredHeaderList;

public class InstanceTableModelStructuredTableHeaderProvider implements StructuredTableHeaderProvider {

    private InstanceTableModel tableModel;

    public InstanceTableModelStructuredTableHeaderProvider(InstanceTableModel tableModel) {
        this.tableModel = tableModel;
    }

    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    /**
     * Returns null for an index at or past the column count; negative indexes are not checked
     * here.
     */
    public StructuredHeaderList getColumnHeader(int columnIndex) {
        if (columnIndex >= tableModel.getColumnCount()) {
            return null;
        }
        InstanceTableColumn instanceTableColumn = tableModel.getColumn(columnIndex);
        // Dimension component columns get a header built from their category; any other column is
        // wrapped together with its sheet header text.
        if (instanceTableColumn instanceof DimensionComponentInstanceElementColumn) {
            DimensionComponentInstanceElementColumn column = (DimensionComponentInstanceElementColumn)instanceTableColumn;
            return new DimensionComponentCategoryListViewStructuredHeaderList(column.getCategory());
        } else {
            // The table index is mapped to a sheet column before the header is looked up; if the
            // sheet is not a HeaderInstanceSheet, the text stays empty.
            int columnindex = tableModel.getSheetColumnFromTableColumn(columnIndex);
            String headerStr = "";
            if (tableModel.getSheet() instanceof HeaderInstanceSheet) {
                headerStr = ((HeaderInstanceSheet)tableModel.getSheet()).getColumnHeader(columnindex).getHeaderObject().toString();
            }
            return new InstanceTableColumnListViewStructuredHeaderList(instanceTableColumn, headerStr);
        }
    }

    public int getRowCount() {
        return tableModel.getRowCount();
    }

    /**
     * Requires the sheet to be a HeaderInstanceSheet whose row header objects are
     * StructuredHeaderLists; otherwise the casts throw ClassCastException, and the index is not
     * bounds-checked.
     */
    public StructuredHeaderList getRowHeader(int rowIndex) {
        return (StructuredHeaderList)((HeaderInstanceSheet)tableModel.getSheet()).getRowHeader(rowIndex).getHeaderObject();
    }
}

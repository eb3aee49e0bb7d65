package com.belnonex.xml.xbrl.swing.xwand.search.label;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.ConceptInfoTableColumn;
import com.belnonex.xml.xbrl.util.xwand.search.label.res.LabelSearchResourceKeys;

import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * Table model that files search columns.
 */
public class ConceptInfoTableColumnTableModel extends AbstractTableModel {

    static {
        MessageCreator.addResourceBundle(LabelSearchResourceKeys.RESOURCE_NAME,
                LabelSearchResourceKeys.class.getClassLoader());
    }

    /**
     * Resolved once when the class loads; static initializers run in text order, so the bundle
     * block above must stay first.
     */
    private static final String[] columnHeaders = {
        MessageCreator.createMessage("labelsearch.labelSearch"),
        MessageCreator.createMessage("labelsearch.labelContent")
    };

    /**
     * Indexes match the headers. Boolean makes JTable draw and edit column 0 as a checkbox.
     */
    private static final Class[] columnClasses = {
        Boolean.class, String.class
    };

    /**
     * Kept by reference and changed by callers in place; it must hold only ConceptInfoTableColumn
     * objects.
     */
    private List columnList;
    private Set searchColumnSet;

    /**
     * Returns the number of columns.
     * @return number of columns
     */
    @Override
    public int getColumnCount() {
        return columnHeaders.length;
    }

    /**
     * Returns the number of rows.
     * @return number of rows
     */
    @Override
    public int getRowCount() {
        // A null list shows an empty table.
        return(columnList != null) ? columnList.size() : 0;
    }

    /**
     * The value of the argument coordinates is returned.
     * @param row row (index starts from 0)
     * @param col column (index starts from 0)
     * @return value of the coordinates
     */
    @Override
    public Object getValueAt(int row, int col) {

        ConceptInfoTableColumn valueObj = getConceptInfoTableColumn(row);

        if(col == 0) {
            // With no search set, every row shows unchecked.
            return
                (searchColumnSet != null) ?
                    searchColumnSet.contains(valueObj) : false;

        } else {
            return valueObj.getColumnName();
        }
    }

    /**
     * The column name is returned.
     * @param col column (index starts from 0)
     * @return column name
     */
    @Override
    public String getColumnName(int col) {
        return columnHeaders[col];
    }

    /**
     * Returns the column class.
     * @param col column (index starts from 0)
     * @return column class
     */
    @Override
    public Class getColumnClass(int col) {
        return columnClasses[col];
    }

    /**
     * Returns the editing availability of the corresponding column.
     * @param row row (index starts from 0)
     * @param col column (Editing true is supported only for the first column)
     * @return true: editing enabled, false: editing disabled
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        return col == 0;
    }

    /**
     * Updates the value of the corresponding coordinate.
     * @param value value of the coordinate (applied only for the first column when it is a Boolean)
     * @param row row (index starts from 0)
     * @param col column (index starts from 0)
     */
    @Override
    public void setValueAt(Object value, int row, int col) {

        // Edits are ignored without a set or for non-Boolean values. Otherwise the shared set
        // itself is changed.
        if(col == 0
            && searchColumnSet != null
            && value instanceof Boolean) {

            if(((Boolean)value).booleanValue()) {
                searchColumnSet.add(getConceptInfoTableColumn(row));
            } else {
                searchColumnSet.remove(getConceptInfoTableColumn(row));
            }
        }
    }

    /**
     * Returns the column object of the corresponding row.
     * @param row row (index starts from 0)
     * @return column object
     */
    public ConceptInfoTableColumn getConceptInfoTableColumn(int row) {
        // Throws for a row outside the list.
        return (ConceptInfoTableColumn)columnList.get(row);
    }

    /**
     * Returns a list of column objects.
     * @return a list of column objects
     */
    public List getColumnList() {
        // The live list, not a copy.
        return columnList;
    }

    /**
     * Set list of column objects.
     * @param list list of column objects
     */
    public void setColumnList(List list) {
        this.columnList = list;
        // A full change makes any JTable on this model re-query all rows and drop its selection.
        fireTableDataChanged();
    }

    /**
     * Returns the column search object.
     * @return column set
     */
    public Set getSearchColumnSet() {
        return searchColumnSet;
    }

    /**
     * Set column search target object.
     * @param set column set
     */
    public void setSearchColumnSet(Set set) {
        this.searchColumnSet = set;
        fireTableDataChanged();
    }
}

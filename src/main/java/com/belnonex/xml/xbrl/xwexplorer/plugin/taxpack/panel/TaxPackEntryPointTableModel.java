/*
 * Holds an editable three-column table of entry points, each row a list of name, description and
 * path in column order. Changes are reported only to Swing table listeners. The named getters and
 * setters map to columns 0, 1 and 2. indexOf finds a row by name, and setValueAt keeps a one-step
 * undo record that rollBack re-applies.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.util.ArrayList;
import java.util.List;

public class TaxPackEntryPointTableModel extends ScalableTableModel {

    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    private static final long serialVersionUID = -2964502282454644831L;

    private static final String[] COLUMN_NAMES = {
        "name", "description", "path"
    };

    private static final Class[] COLUMN_CLASSES = {
        String.class, String.class, String.class
    };

    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    private List m_rows = new ArrayList();

    private int m_oldRow;
    private int m_oldCol;
    private Object m_oldValue;

    public int getColumnCount() {

        return COLUMN_NAMES.length;
    }

    public String getColumnName(int column) {

        return COLUMN_NAMES[column];
    }

    public Object getValueAt(int row, int column) {

        return ((ArrayList) m_rows.get(row)).get(column);
    }

    public int getRowCount() {

        return m_rows.size();
    }

    /**
     * Scans linearly from row 0, comparing with XWandUtils.equals. It returns the first match, so
     * with duplicate names the lowest row wins, or -1 when none matches.
     */
    public int indexOf(String name) {

        int rowCount = getRowCount();

        for (int i = 0; i < rowCount; i++) {
            if (XWandUtils.equals(name, getName(i))) {
                return i;
            }
        }

        return -1;
    }

    public void setValueAt(Object value, int row, int column) {

        ArrayList list = (ArrayList) m_rows.get(row);

        // Saved for rollBack; unlike CatalogTableModel, no extra listener is told, and only
        // fireTableCellUpdated runs.
        m_oldValue = list.get(column);
        m_oldRow = row;
        m_oldCol = column;

        list.set(column, value);

        fireTableCellUpdated(row, column);
    }

    public Class getColumnClass(int column) {

        return COLUMN_CLASSES[column];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return (super.isCellEditable(row, column));
    }

    public void rollBack() {

        // Calls setValueAt, which stores the value being replaced, so a second rollBack restores
        // the edit.
        setValueAt(m_oldValue, m_oldRow, m_oldCol);
    }

    public void addTaxPack(String name, String description, String href) {

        addTaxPack(getRowCount(), name, description, href);
    }

    public void addTaxPack(int index, String name, String description, String href) {

        ArrayList list = new ArrayList();

        list.add(name);
        list.add(description);
        list.add(href);

        // An index above the current row count makes ArrayList.add throw before any event is
        // fired.
        m_rows.add(index, list);

        fireTableRowsInserted(index, index);
    }

    public boolean removeTaxPack(int index) {

        // Rows are never null because addTaxPack stores a list, so this returns true or throws for
        // an index out of range.
        if (m_rows.remove(index) != null) {
            fireTableRowsDeleted(index, index);
            return true;
        }

        return false;
    }

    /**
     * Indices must be ascending: removing from the end keeps earlier indices valid, and each
     * removed row is fired as it goes. Empty input fires nothing.
     */
    public void removeTaxPacks(int[] indices) {

        for (int i = indices.length - 1; 0 <= i; i--) {
            removeTaxPack(indices[i]);
        }
    }

    public String getName(int row) {

        return (String) getValueAt(row, 0);
    }

    public void setName(int row, String name) {

        setValueAt(name, row, 0);
    }

    public String getDescription(int row) {

        return (String) getValueAt(row, 1);
    }

    public void setDescription(int row, String description) {

        setValueAt(description, row, 1);
    }

    public String getHref(int row) {

        return (String) getValueAt(row, 2);
    }

    public void setHref(int row, String href) {

        setValueAt(href, row, 2);
    }
}

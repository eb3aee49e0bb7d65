/*
 * Holds an editable two-column table of catalog rewrite rules, each row pairing a uriStartString
 * with a rewritePrefix. Every change is reported twice: to Swing table listeners through the base
 * model's fire methods, and to registered CatalogListeners through added, removed and changed.
 * Rows are stored as two-element lists in column order, so the typed getters and setters just call
 * getValueAt and setValueAt with column 0 or 1. Each setValueAt records the cell's previous value
 * and position, and rollBack re-applies them.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

public final class CatalogTableModel extends ScalableTableModel {

    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    private static final long serialVersionUID = 458459049614503419L;

    /**
     * These are the literal column headers. Index 0 is the uriStartString column and index 1 the
     * rewritePrefix column, matching the order in which addCatalog adds values.
     */
    private static final String[] COLUMN_NAMES = {
        "@uriStartString", "@rewritePrefix"
    };

    private static final Class<?>[] COLUMN_CLASSES = {
        String.class, String.class
    };

    private List<List<Object>> m_rows = new ArrayList<List<Object>>();

    private List<CatalogListener> m_catalogListenerList = new ArrayList<CatalogListener>();

    /**
     * Undo state for the most recent setValueAt only; before any edit it points at row 0, column 0
     * with a null value.
     */
    private int m_oldRow;
    private int m_oldCol;
    private Object m_oldValue;

    public CatalogTableModel() {
    }

    public int getColumnCount() {

        return COLUMN_NAMES.length;
    }

    public String getColumnName(int column) {

        return COLUMN_NAMES[column];
    }

    public Object getValueAt(int row, int column) {

        return m_rows.get(row).get(column);
    }

    public int getRowCount() {

        return m_rows.size();
    }

    public void setValueAt(Object value, int row, int column) {

        List<Object> list = m_rows.get(row);

        // Captured before the write so rollBack can restore it; a later edit overwrites it, so
        // only one step can be undone.
        m_oldValue = list.get(column);
        m_oldRow = row;
        m_oldCol = column;

        list.set(column, value);

        // Swing listeners are notified first; catalog listeners then get an event whose type names
        // the column.
        fireTableCellUpdated(row, column);

        changed(new int[] { row }, column);
    }

    public Class<?> getColumnClass(int column) {

        return COLUMN_CLASSES[column];
    }

    public void rollBack() {

        // Goes through setValueAt, so it fires the usual events and saves the current value as the
        // new undo state; calling rollBack twice swaps the cell back to the edited value.
        setValueAt(m_oldValue, m_oldRow, m_oldCol);
    }

    public void addCatalog(String uriStartString, String rewritePrefix) {

        addCatalog(getRowCount(), uriStartString, rewritePrefix);
    }

    public void addCatalog(int index, String uriStartString, String rewritePrefix) {

        List<Object> list = new ArrayList<Object>();

        list.add(uriStartString);
        list.add(rewritePrefix);

        m_rows.add(index, list);

        fireTableRowsInserted(index, index);

        added(new int[] { index });
    }

    public boolean removeCatalog(int index) {

        // List.remove(int) returns the removed row, which is never null because addCatalog always
        // stores a list; an index out of range throws IndexOutOfBoundsException instead of
        // returning false.
        if (m_rows.remove(index) != null) {
            fireTableRowsDeleted(index, index);
            removed(new int[] { index });

            return true;
        }

        return false;
    }

    /**
     * Indices must be sorted ascending. Removal runs from the last one so earlier indices still
     * point at the same rows; for {1, 3}, row 3 goes before row 1. Each removed row is reported
     * as it goes, and empty input fires nothing.
     */
    public void removeCatalogs(int[] indices) {

        for (int i = indices.length - 1; 0 <= i; i--) {
            int index = indices[i];
            m_rows.remove(index);
            fireTableRowsDeleted(index, index);
        }

        if (0 < indices.length) {
            // Catalog listeners get one event carrying the whole original array after all rows are
            // gone, whereas table listeners got one event per row.
            removed(indices);
        }
    }

    public String getUriStartString(int row) {

        return (String) getValueAt(row, 0);
    }

    public void setUriStartString(int row, String uriStartString) {

        setValueAt(uriStartString, row, 0);
    }

    public String getRewritePrefix(int row) {

        return (String) getValueAt(row, 1);
    }

    public void setRewritePrefix(int row, String rewritePrefix) {

        setValueAt(rewritePrefix, row, 1);
    }

    public CatalogListener[] getCatalogListeners() {

        // Returns a copy, so callers can change the array without touching the registered list.
        CatalogListener[] lists = new CatalogListener[m_catalogListenerList.size()];
        m_catalogListenerList.toArray(lists);
        return lists;
    }

    public void addCatalogListener(CatalogListener l) {

        // Duplicates, compared by equals, are ignored, so a listener is never notified twice for
        // one change.
        if (!m_catalogListenerList.contains(l)) {
            m_catalogListenerList.add(l);
        }
    }

    public void removeCatalogListener(CatalogListener l) {

        m_catalogListenerList.remove(l);
    }

    private void added(int[] indices) {

        int type = 0;

        for (int i = 0; i < m_catalogListenerList.size(); i++) {
            CatalogListener l = m_catalogListenerList.get(i);
            // Each listener gets its own event object; additions and removals both use type 0.
            l.added(new CatalogEvent(this, type, indices));
        }
    }

    private void removed(int[] indices) {

        int type = 0;

        for (int i = 0; i < m_catalogListenerList.size(); i++) {
            CatalogListener l = m_catalogListenerList.get(i);
            l.removed(new CatalogEvent(this, type, indices));
        }
    }

    private void changed(int[] indices, int column) {

        // event type: 1 for the uriStartString column, 2 for the rewritePrefix column
        int type = 0;

        switch (column) {

        case 0:
            type = 1;
            break;

        case 1:
            type = 2;
            break;
        }

        for (int i = 0; i < m_catalogListenerList.size(); i++) {
            CatalogListener l = m_catalogListenerList.get(i);
            l.changed(new CatalogEvent(this, type, indices));
        }
    }
}

/*
 * Shows a filtered view of a list of row objects in a Swing table, with one optional filter per
 * column set from the table header. Each FilterTableColumn turns a row object into display text,
 * and filters are stored by column id. updateFilteredRowObjects combines the filters of the
 * current columns into one AndFilter and rebuilds the visible rows, so every change to columns,
 * rows or filters ends by calling it. Once a header is attached with setTableHeader, a popup
 * trigger on it records the clicked model column, which the dialog and clear actions then act on.
 * The header renderer paints filtered column names blue.
 */
package com.belnonex.xml.xbrl.swing.table;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.modelcreate.AndFilter;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * フィルター設定用UIコンポーネントを取り込むことでフィルター機能を持たせた{@link FilterTableColumn}用のモデルである。
 * 
 */
public class FilterTableModel extends AbstractTableModel {

    static {
        // Registers the resource bundle when the class loads, before any constructor looks up the
        // popup menu labels.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    /**
     * カラムリスト。
     */
    private List m_columnList = new ArrayList();

    /**
     * Holds every row object given to setAllRowObjects; the second list holds the subset the
     * current filters accept, in the same order, and table row indices always refer to that second
     * list.
     */
    private List m_valueList = new ArrayList();
    private List m_filteredValueList = new ArrayList();

    /** 各カラムIDに対するフィルタを格納する。 */
    private Map columnIdFilterMap = new HashMap();

    /**
     * The header, listener and popup work as a set: the listener stays unattached until
     * setTableHeader receives a non-null header.
     */
    private JTableHeader tableHeader;
    private MouseListener mouseListener;
    private JPopupMenu popupMenuForHeader;

    /** ヘッダ領域で右クリックされたカラムへのインデックス。 */
    private int rightMenuColumnIndex = -1;

    /**
     * Passed unchanged to each FilterSettingPanel, which defines what each value means; it starts
     * at 1.
     */
    private int keywordMatchingMode = 1;

    /**
     * Same as the no-argument constructor, followed by attaching the listener and renderer to the
     * given header.
     */
    public FilterTableModel(JTableHeader tableHeader) {
        this();
        setTableHeader(tableHeader);
    }

    /**
     * Builds the two-item header popup and its mouse listener once, so setTableHeader can move
     * them from one header to another.
     */
    public FilterTableModel() {
        super();
        popupMenuForHeader = new JPopupMenu();
        JMenuItem filterMenuItem = new JMenuItem(
                MessageCreator.createMessage("swing.labelFilter") + "..."); //$NON-NLS-1$
        filterMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showFilterDialog();
            }
        });
        popupMenuForHeader.add(filterMenuItem);

        JMenuItem clearFilterMenuItem = new JMenuItem(MessageCreator
                .createMessage("swing.labelClearFilter")); //$NON-NLS-1$
        clearFilterMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearColumnFilter();
            }
        });
        popupMenuForHeader.add(clearFilterMenuItem);

        // Both press and release are handled because Swing reports isPopupTrigger on press on some
        // platforms and on release on others.
        mouseListener = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showHeaderPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showHeaderPopup(e);
            }
        };
    }

    /**
     * 指定された値を取得する。
     * 
     * @param rowIndex
     *            行番号.
     * @param colIndex
     *            列番号.
     * @return 値.
     */
    public Object getValueAt(int rowIndex, int colIndex) {
        // rowIndex points into the filtered rows, and the column's string conversion is returned,
        // which matches getColumnClass returning String.
        return getColumn(colIndex).getValueAsString(getRowValue(rowIndex));
    }

    public String getValueAsString(int rowIndex, int colIndex) {
        return getColumn(colIndex).getValueAsString(getRowValue(rowIndex));
    }

    /**
     * 行数を取得する。
     * 
     * @return 行数.
     */
    public int getRowCount() {
        // Counts only the rows that pass the filters.
        return m_filteredValueList.size();
    }

    /**
     * 列数を取得する。
     * 
     * @return 列数.
     */
    public int getColumnCount() {
        return m_columnList.size();
    }

    /**
     * 指定された列名を取得する。
     * 
     * @param columnIndex
     *            列番号。
     * @return 対応する列名.
     */
    public String getColumnName(int columnIndex) {
        return getColumn(columnIndex).getColumnName();
    }

    /**
     * 指定した行・列番号のセルが編集可能かどうかを返す。
     * 
     * @param rowIndex
     *            セルのの行番号。
     * @param columnIndex
     *            セルの列番号。
     * @return セルが編集可能なら<code>true</code>、不可能なら<code>false</code>。
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * 指定された列に格納された型を取得する。
     * 
     * @param columnIndex
     *            列番号.
     * @return 型.
     */
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    /**
     * カラム配列を設定する。.
     * 
     * @param newColumns
     *            新しいカラムの配列.
     */
    public void setColumns(FilterTableColumn[] newColumns) {
        // Replaces all columns, then refilters, because which filters apply depends on which
        // columns are present.
        m_columnList.clear();
        for (int i = 0; i < newColumns.length; i++) {
            FilterTableColumn col = newColumns[i];
            m_columnList.add(col);
        }
        fireTableStructureChanged();
        updateFilteredRowObjects();
    }

    /**
     * カラムを追加する。
     * 
     * @param column
     *            追加するカラム.
     */
    public void addColumn(FilterTableColumn column) {
        insertColumn(column, null);
    }

    /**
     * カラムを追加する。
     * 
     * @param column
     *            追加するカラム.
     * @param nextTo 挿入位置設定用カラム. カラムリスト中のこのカラムの直前に追加される。
     *            nullの場合はリストの最後に追加される。
     */
    public void insertColumn(FilterTableColumn column, FilterTableColumn nextTo) {
        // Example: with columns [A, B, C] and nextTo B, indexOf gives 1 and the result is [A, new,
        // B, C]; a nextTo that is not in the list appends like null.
        int targetIdx = m_columnList.size();
        if (nextTo != null) {
            targetIdx = m_columnList.indexOf(nextTo);
            if (targetIdx < 0) {
                targetIdx = m_columnList.size();
            }
        }
        m_columnList.add(targetIdx, column);
        fireTableStructureChanged();
        updateFilteredRowObjects();
    }

    /**
     * 指定されたインデックスに対応するカラムを取得する。
     * 
     * @param index
     *            インデックス.
     * @return カラム.
     */
    public FilterTableColumn getColumn(int index) {
        return (FilterTableColumn) m_columnList.get(index);
    }

    /**
     * 指定されたカラムを持っているかどうかを判定する。
     * 
     * @param col
     *            カラム.
     * @return 持っていれば true.
     */
    public boolean containsColumn(FilterTableColumn col) {
        return m_columnList.contains(col);
    }

    /**
     * 指定したカラムを削除する。
     * 
     * @param column
     *            削除するカラム.
     */
    public void removeColumn(FilterTableColumn column) {
        m_columnList.remove(column);
        fireTableStructureChanged();
        updateFilteredRowObjects();
    }

    /**
     * フィルタリング済みの値たちのリストを取得する。
     * 
     * @return 値のリスト.
     */
    public List getFilteredRowObjects() {
        // Returns a copy, so callers can change the list without changing the model.
        return new ArrayList(m_filteredValueList);
    }

    public List getAllRowObjects() {
        return new ArrayList(m_valueList);
    }

    /**
     * 指定されたインデックスにある値を取得する。
     * 
     * @param index
     *            インデックス.
     * @return 値.
     */
    public Object getRowValue(int index) {
        return m_filteredValueList.get(index);
    }

    /**
     * 値のセットをリストから設定する。
     * 
     * @param valueList
     *            値のリスト.
     */
    public void setAllRowObjects(List valueList) {
        // Copies the caller's list, so later changes to it only take effect on the next call here.
        m_valueList = new ArrayList(valueList);

        updateFilteredRowObjects();
    }

    /**
     * 内部で保持されているフィルタに基づいて、行の更新を行う。
     */
    public void updateFilteredRowObjects() {
        m_filteredValueList.clear();
        // Only filters for columns still in the model are combined; a removed column's filter
        // stays in the map but is ignored here.
        AndFilter af = new AndFilter();
        int count = getColumnCount();
        for (int i = 0; i < count; i++) {
            Filter filter = getFilter(getColumn(i));
            if (filter != null) {
                af.addFilter(filter);
            }
        }

        // Walks rows in their original order, so filtering never reorders rows.
        int c = m_valueList.size();
        for (int i = 0; i < c; i++) {
            Object rowObject = m_valueList.get(i);
            if (af.accept(rowObject)) {
                m_filteredValueList.add(rowObject);
            }
        }

        fireTableDataChanged();
    }

    /**
     * カラムに対するフィルタを設定する。
     * 
     * @param col
     *            フィルタ対象のカラム.
     * @param filter
     *            設定するフィルタ. nullの場合、フィルタが削除される。
     * @param update
     *            行内容の再更新を行う場合は true、そうでなければ false.
     */
    public void setFilter(FilterTableColumn col, Filter filter, boolean update) {
        // Filters are keyed by getColumnId, so two column objects with the same id share one
        // filter.
        if (filter == null) {
            this.columnIdFilterMap.remove(col.getColumnId());
        } else {
            this.columnIdFilterMap.put(col.getColumnId(), filter);
        }

        // Passing false lets a caller set several filters and then refilter once.
        if (update) {
            updateFilteredRowObjects();
        }
    }

    /**
     * 指定されたカラムに対して現在設定されているフィルタを取得する。
     * 
     * @param col
     *            対象となるカラム.
     * @return フィルタ. フィルタ設定されていない場合は null.
     */
    public Filter getFilter(FilterTableColumn col) {
        return (Filter) this.columnIdFilterMap.get(col.getColumnId());
    }

    /**
     * Iterates over the map's live values, including filters kept for columns that have since been
     * removed.
     */
    public Iterator getAllFilters() {
        return this.columnIdFilterMap.values().iterator();
    }

    /**
     * Returns the table header.
     * 
     * @return tableHeader.
     */
    public JTableHeader getTableHeader() {
        return tableHeader;
    }

    /**
     * TableHeaderを設定する。これはこのモデルを使うTableと連動している必要がある。
     * JTable#getTableHeaderとこの引数のJTableHeaderは同じものを使う必要がある。
     * 
     * @param tableHeader
     *            tableHeaderとして設定するJTableHeader。
     */
    public void setTableHeader(JTableHeader tableHeader) {
        // header renderer.
        if (this.tableHeader != null) {
            // Detaches from the old header and puts back the renderer that was wrapped, so
            // switching headers never nests one FilterHeaderRenderer inside another.
            this.tableHeader.removeMouseListener(this.mouseListener);
            TableCellRenderer renderer = this.tableHeader.getDefaultRenderer();
            if (renderer instanceof FilterHeaderRenderer) {
                TableCellRenderer delegate = ((FilterHeaderRenderer) renderer).delegate;
                this.tableHeader.setDefaultRenderer(delegate);
            }
        }
        this.tableHeader = tableHeader;
        if (this.tableHeader != null) {
            tableHeader.addMouseListener(this.mouseListener);
            // Wraps whatever renderer the header currently uses, so its look is kept and only the
            // foreground colour is changed.
            FilterHeaderRenderer r = new FilterHeaderRenderer(this.tableHeader
                    .getDefaultRenderer());
            this.tableHeader.setDefaultRenderer(r);
        }
    }

    /**
     * ヘッダに関して右クリックした場合に表示されるメニューを取得する。 このメニューを変更することで動作を変更することが出来る。
     * 
     * @return メニュー.
     */
    public JPopupMenu getPopupMenu() {
        return this.popupMenuForHeader;
    }

    /**
     * キーワードマッチング動作モードを取得する。
     * 
     * @return 動作モード。
     */
    public int getKeywordMatchingMode() {
        return this.keywordMatchingMode;
    }

    /**
     * キーワードマッチングの動作を設定する。
     * 
     * @param mode
     *            動作モード。
     */
    public void setKeywordMatchingMode(int mode) {
        this.keywordMatchingMode = mode;
    }

    /**
     * ヘッダ領域で右クリックされたカラムにフィルターをかけるためのダイアログを表示する。
     * 実際にどのカラムかを特定するのはshowHeaderPopupで行われる
     */
    private void showFilterDialog() {
        // The index is -1 before any popup has appeared, or when the click hit no column, because
        // columnAtPoint returns -1 and convertColumnIndexToModel passes negatives through.
        if (rightMenuColumnIndex < 0 || rightMenuColumnIndex >= getColumnCount()) {
            return;
        }

        FilterTableColumn column = getColumn(rightMenuColumnIndex);
        // The panel gets all rows, not just the filtered ones, so its choices include values
        // hidden by other columns' filters.
        final FilterSettingPanel panel = new FilterSettingPanel(column, this.m_valueList.toArray());
        panel.setKeywordMatchingMode(this.keywordMatchingMode);
        Filter filter = getFilter(column);
        if (filter != null) {
            panel.setFilter(filter);
        }

        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils
                .getFrameAncestor(tableHeader), MessageCreator.createMessage("swing.labelFilter"), panel);

        // Puts initial focus in the keyword field so the user can type right away.
        dialog.setFocusTraversalPolicy(new LayoutFocusTraversalPolicy() {

            public Component getInitialComponent(Window window) {
                return panel.getKeywordField();
            }

        });
        dialog.pack();
        SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(tableHeader), dialog);
        dialog.setVisible(true);
        // The dialog's outcome is read after setVisible returns and the dialog is disposed.
        dialog.dispose();
        if (dialog.isAccepted()) {
            // Stores whatever the panel builds and refilters; a null from createFilter removes the
            // column's filter, as in setFilter.
            setFilter(column, panel.createFilter(), true);
            // Repaints the header as well as the table so the blue name matches the new filter
            // state.
            tableHeader.getTable().revalidate();
            tableHeader.getTable().repaint();
            tableHeader.revalidate();
            tableHeader.repaint();
        }
    }

    /**
     * ヘッダ領域で右クリックされたカラムのフィルターをクリアする。
     * 実際にどのカラムかを特定するのはshowHeaderPopupで行われる
     */
    private void clearColumnFilter() {
        if (rightMenuColumnIndex < 0 || rightMenuColumnIndex >= getColumnCount()) {
            return;
        }

        FilterTableColumn column = getColumn(rightMenuColumnIndex);
        getFilter(column);
        // A null filter removes this column's entry from the map before the rows are rebuilt.
        setFilter(column, null, true);
        tableHeader.getTable().revalidate();
        tableHeader.getTable().repaint();
        tableHeader.revalidate();
        tableHeader.repaint();
    }

    /**
     * 指定されたカラムに対して右クリックされたかどうかを判定し、メニューを表示する。
     * 
     * @param e
     *            マウスイベント。
     */
    private void showHeaderPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        // Only the x coordinate is used, with y fixed at 0, and the view index is converted to a
        // model index so that columns the user has dragged still map to the right column.
        rightMenuColumnIndex = tableHeader.getTable().convertColumnIndexToModel(
                tableHeader.getTable().columnAtPoint(new Point(e.getX(), 0)));
        popupMenuForHeader.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * カラム名からフィルタが設定されている場合はカラム名の色を変更するカラムヘッダーレンダラ。
     * 
     */
    private class FilterHeaderRenderer implements TableCellRenderer {

        /**
         * The header renderer that was in place when this one was installed; setTableHeader puts
         * it back on detach.
         */
        private TableCellRenderer delegate;

        public FilterHeaderRenderer(TableCellRenderer delegate) {
            this.delegate = delegate;
        }

        /**
         * {@inheritDoc}
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            // The wrapped renderer draws the normal header look first; this renderer only changes
            // the colour afterwards.
            Component comp = this.delegate.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);

            // Converts the view column to a model column so the colour follows the column after it
            // is moved.
            FilterTableColumn c = getColumn(table.convertColumnIndexToModel(column));
            Filter f = getFilter(c);
            if (f != null) {
                comp.setForeground(Color.BLUE);
            }
            return comp;
        }
    }
}

package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.xwand.transfer.StringTransferable;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.find.WordFindOption;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * This class is an item selection panel.
 */
public class ItemSelectionTablePanel extends FormValidationPanel {
    private static final long serialVersionUID = 8164617956244308750L;

    public static final int DESCENDING = -1;
    public static final int NOT_SORTED = 0;
    public static final int ASCENDING = 1;

    static {
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    private JLabel m_wordLb = new JLabel(MessageCreator.createMessage("common_xwand.filter"));
    private JTextField m_wordTf = new JTextField();
    private JButton m_closeBtn = new JButton(Icons.COLLAPSE_ICON);
    private JTable m_itemTable;

    /**
     * The model starts with one empty row; the updateDisplay call at the end of the constructor
     * removes it. The single column is what getRow, ListModelWrapper and the sort-status methods
     * assume when they use column 0.
     */
    private DefaultTableModel m_model = new MyTableModel(this, new Object[]{MessageCreator.createMessage("swing.labelItem")}, 1);
    private TableSorter m_sorter = new TableSorter(m_model);

    private List m_list = new ArrayList();
    private WordFindOption m_option = new WordFindOption();

    /**
     * Constructor.
     */
    public ItemSelectionTablePanel() {
        JPanel ups = new JPanel(new BorderLayout());
        JPanel downs = new JPanel(new BorderLayout());
        // The table views the model through the sorter, so every row index taken from m_itemTable
        // is a sorted view row, not an index into m_list.
        m_itemTable = new JTable(m_sorter);

        // Fixed 18x18 size keeps the collapse button from stretching the filter row's height.
        m_closeBtn.setPreferredSize(new Dimension(18, 18));
        m_itemTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_itemTable.getTableHeader().setReorderingAllowed(false);

        JScrollPane scroll = new JScrollPane(m_itemTable);

        ups.setBorder(BorderFactory.createEtchedBorder());
        downs.setBorder(BorderFactory.createEtchedBorder());
        ups.add(m_wordLb, BorderLayout.WEST);
        ups.add(m_wordTf, BorderLayout.CENTER);
        ups.add(m_closeBtn, BorderLayout.EAST);
        downs.add(scroll, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(ups, BorderLayout.NORTH);
        add(downs, BorderLayout.CENTER);

        // Every edit to the filter text rebuilds the rows, so the filter applies as the user
        // types.
        m_wordTf.getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {
                    updateDisplay();
                }

                public void insertUpdate(DocumentEvent e) {
                    updateDisplay();
                }

                public void removeUpdate(DocumentEvent e) {
                    updateDisplay();
                }
            });

        m_closeBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Clearing the text turns the filter off and shows every item again.
                    setWord(null);
                }
            });

        // Each selection change re-runs validation, so the form knows whether an item is chosen.
        m_itemTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    validateForms();
                }
            });

        m_sorter.setTableHeader(m_itemTable.getTableHeader());

        // Replaces the initial empty row with the contents of the empty list and sets the close
        // button's visibility.
        updateDisplay();
    }

    /**
     * Gets the word that filters items.
     * <p>
     * @return word.
     *
     * @see #setWord(String)
     */
    public String getWord() {
        return m_wordTf.getText();
    }

    /**
     * Sets the word that filters items.
     * <p>
     * @param word   word.
     *
     * @see #getWord()
     */
    public void setWord(String word) {
        m_wordTf.setText(word);
        updateDisplay();
    }

    /**
     * Gets the JTextField which is a word.
     * <p>
     * @return tf  the JTextField.
     */
    public JTextField getWordTextField() {
        return m_wordTf;
    }

    /**
     * Gets the item table.
     * <p>
     * @return itemTable   the item table in this object.
     */
    public JTable getItemTable() {
        return m_itemTable;
    }

    /**
     * Gets the selected item object.
     * If no item is selected, null is returned.
     * <p>
     * @return selectedItem   the selected item object.
     *
     * @see #setSelectedItem(Object)
     */
    public Object getSelectedItem() {
        Object selectedItem = null;
        int row = m_itemTable.getSelectedRow();
        int col = m_itemTable.getSelectedColumn();
        // Bounds are checked because the selection can briefly point past the rows while they are
        // being rebuilt.
        if (row >= 0 && row < m_itemTable.getRowCount() && col >= 0 && col < m_itemTable.getColumnCount()) {
            selectedItem = m_itemTable.getValueAt(row, col);
        }
        return selectedItem;
    }

    /**
     * Selects the item.
     * If a specified item does not exist, all items are deselected.
     * <p>
     * @param o    the item object to be selected.
     *
     * @see #getSelectedItem()
     */
    public void setSelectedItem(Object o) {
        // getRow matches by identity, so an equal but distinct object is not found and the
        // selection is cleared.
        int idx = getRow(o);
        if (idx >= 0 && idx < m_itemTable.getRowCount()) {
            JTableUtils.select(m_itemTable, idx);
        } else {
            m_itemTable.clearSelection();
        }
        // Runs on every call, including when the selection did not change.
        validateForms();
    }

    /**
     * Gets all listed item object.
     * <p>
     * @return an item list.
     *
     * @see #setItems(List)
     */
    public List getItems() {
        // Returns the held list itself. Changes made to it show only after the next rebuild, for
        // example through setWord or setItems.
        return m_list;
    }

    /**
     * Sets all list item object.
     * <p>
     * @param list     an item list.
     *
     * @see #getItems()
     */
    public void setItems(List list) {
        // A null list is treated as empty. A non-null list is kept by reference.
        if (list == null) {
            list = new ArrayList();
        }
        m_list = list;
        // Clearing first means updateDisplay captures no selection, so an item that also appears
        // in the new list is not reselected.
        setSelectedItem(null);
        updateDisplay();
    }

    /**
     * Gets the word find option.
     * <p>
     * @return option   the word find option.
     *
     * @see #setOption(WordFindOption)
     */
    public WordFindOption getOption() {
        return m_option;
    }

    /**
     * Sets the word find option.
     * <p>
     * @param option   the word find option.
     *
     * @see #getOption()
     */
    public void setOption(WordFindOption option) {
        // A new option takes effect on the next rebuild; the current rows are not filtered again.
        if (option == null) {
            option = new WordFindOption();
        }
        m_option = option;
    }

    /**
     * Sets the table object renderer.
     * <p>
     * @param renderer     the table renderer.
     */
    public void setRenderer(TableCellRenderer renderer) {
        setDefaultRenderer(Object.class, renderer);
    }

    /**
     * Sets the list object renderer.
     * <p>
     * @param renderer     the list renderer.
     */
    public void setRenderer(ListCellRenderer renderer) {
        if (renderer != null) {
            // The wrapper is given the sorter, not the model, so list indices match the view rows
            // passed to the renderer.
            setDefaultRenderer(Object.class, new TableCellRendererWrapper(m_sorter, renderer));
        } else {
            setDefaultRenderer(Object.class, null);
        }
    }

    /**
     * Gets the column sorting status.
     * Number value should be one of DESCENDING, NOT_SORTED, ASCENDING.
     * <p>
     * @return sortingStatus   the column sorting status.
     *
     * @see #setSortingStatus(int)
     */
    public int getSortingStatus() {
        return m_sorter.getSortingStatus(0);
    }

    /**
     * Sets the column sorting status.
     * Number value should be one of DESCENDING, NOT_SORTED, ASCENDING.
     * <p>
     * @param sortingStatus   the column sorting status.
     *
     * @see #getSortingStatus()
     */
    public void setSortingStatus(int sortingStatus) {
        m_sorter.setSortingStatus(0, sortingStatus);
    }

    /**
     * Sets the comparator.
     * <p>
     * @param comparator     the comparator.
     */
    public void setComparator(Comparator comparator) {
        // Keyed by Object.class, the column class this model reports for its only column.
        m_sorter.setColumnComparator(Object.class, comparator);
    }

    /**
     * Sets the default renderer.
     * <p>
     * @param type        the object class.
     * @param renderer    the default renderer for the specified class.
     */
    private void setDefaultRenderer(Class type, TableCellRenderer renderer) {
        m_itemTable.setDefaultRenderer(type, renderer != null ? renderer : new javax.swing.table.DefaultTableCellRenderer.UIResource());

        // renderer == null: no drag.
        if (renderer != null) {
            // The copy handler uses the same renderer, so copied text matches the displayed text.
            // A null renderer removes drag and copy support.
            m_itemTable.setTransferHandler(new TransferHandlerWrapper(renderer));
        } else {
            m_itemTable.setTransferHandler(null);
        }
    }

    /**
     * Updates the table view.
     */
    private void updateDisplay() {
        // Taken before the rows are removed, because clearing the model loses the selection.
        Object sel = getSelectedItem();

        // Rows are removed from the last one down, so the indices still to be removed do not
        // shift.
        for (int i = m_model.getRowCount() - 1; i >= 0; --i) {
            m_model.removeRow(i);
        }

        String word = getWord();

        int size = m_list.size();
        for (int i = 0; i < size; ++i) {
            Object o = m_list.get(i);
            // An empty word shows every item. Rows are added in list order, and the sorter applies
            // any ordering.
            if (word == null || word.length() == 0 || match(o, word)) {
                m_model.addRow(new Object [] { o });
            }
        }

        m_model.fireTableDataChanged();
        // Restores the earlier item if it is still shown, otherwise clears the selection. Either
        // way, validation runs again.
        setSelectedItem(sel);
        // The close button is visible only while a filter word is set.
        m_closeBtn.setVisible(word != null && word.length() > 0);
    }

    /**
     * Returns true if the object matches the word.
     * <p>
     * @param o       the object instance.
     * @param word    the word.
     * <p>
     * @return        true if the object matches the word.
     */
    private boolean match(Object o, String word) {
        // The item is matched on its rendered text, with case sensitivity and regex use taken from
        // the current option.
        return StringUtils.accept(getString(o), word, m_option.isCaseSensitive(), m_option.isUseRegexp());
    }

    /**
     * Gets the string of the object.
     * <p>
     * @param o       the object.
     */
    private String getString(Object o) {
        String t = null;
        try {
            // Uses the displayed label text so the filter matches what the user sees. A missing
            // renderer, or any exception, falls through to toString. o must not be null, because
            // the fallback calls toString on it.
            TableCellRenderer renderer = m_itemTable.getDefaultRenderer(o.getClass());
            // Row and column 0 are fixed placeholders, since the item is not tied to a row here.
            Component comp = renderer.getTableCellRendererComponent(m_itemTable, o, false, false, 0, 0);
            if (comp instanceof JLabel) {
                t = ((JLabel)comp).getText();
            }
        } catch (Exception ignore_e) {
            // falls back to toString() below
        }
        if (t == null || t.length() == 0) {
            t = o.toString();
        }
        return t;
    }

    /**
     * Returns the row number that contains the specified object.
     * Returns -1 if no row contains the specified object.
     * <p>
     * @param o     the object.
     * <p>
     * @return the row number that contains the specified object.
     */
    private int getRow(Object o) {
        int size = m_itemTable.getRowCount();
        for (int i = 0; i < size; ++i) {
            Object t = m_itemTable.getValueAt(i, 0);
            // Identity comparison against view rows, so the index returned is in sorted order.
            if (t == o) {
                return i;
            }
        }
        return -1;
    }

    public void validateForms() {
        // Reports an error tied to the table while nothing is selected, and a plain event
        // otherwise.
        if (getSelectedItem() == null) {
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("swing.msgChooseItem"), m_itemTable));
        } else {
            notifyValidationResult(new FormValidationEvent(this));
        }
    }

    private static class MyTableModel extends DefaultTableModel {
        private static final long serialVersionUID = -7776602124874075175L;

        private final ItemSelectionTablePanel owner;

        /**
         * Constructor.
         *
         * @param panel          the panel.
         * @param columnNames    column names.
         * @param rowCount       row count.
         */
        public MyTableModel(ItemSelectionTablePanel panel, Object[] columnNames, int rowCount) {
            super(columnNames, rowCount);
            owner = panel;
        }

        /**
         * Cells are read-only, so a double click never opens an editor.
         */
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }

    /**
     * Lets a ListCellRenderer draw table cells. The private JList only serves as the list argument
     * that such renderers receive.
     */
    private static class TableCellRendererWrapper implements TableCellRenderer {
        private final JList m_list;
        private final ListCellRenderer m_renderer;

        /**
         * Constructor.
         * <p>
         * @param model     the table model.
         * @param renderer  the list cell renderer.
         */
        public TableCellRendererWrapper(TableModel model, ListCellRenderer renderer) {
            m_list = new JList(createListModel(model));
            m_renderer = renderer;
        }

        public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelect, boolean isFocus, int row, int col) {
            // The table row becomes the list index, which matches because the list model reads
            // column 0 of the same sorted rows.
            return m_renderer.getListCellRendererComponent(m_list, obj, row, isSelect, isFocus);
        }

        private ListModel createListModel(TableModel model) {
            return new ListModelWrapper(model);
        }
    }

    private static class ListModelWrapper implements ListModel {
        private final TableModel m_model;

        /**
         * Constructor.
         * <p>
         * @param model     the table model.
         */
        public ListModelWrapper(TableModel model) {
            m_model = model;
        }

        /**
         * The wrapped JList is never added to a container, so no listeners need to be kept.
         */
        public void addListDataListener(ListDataListener l) {
        }

        public Object getElementAt(int index) {
            return m_model.getValueAt(index, 0);
        }

        public int getSize() {
            return m_model.getRowCount();
        }

        public void removeListDataListener(ListDataListener l) {
        }
    }

    private static class TransferHandlerWrapper extends TransferHandler {
        private static final long serialVersionUID = 1018031843668267710L;

        private TableCellRenderer m_renderer;

        public TransferHandlerWrapper(TableCellRenderer renderer) {
            m_renderer = renderer;
        }

        protected Transferable createTransferable(JComponent c) {
            JTable table = (JTable)c;
            // With single selection this yields at most one row. The loops still handle several.
            int[] rows = table.getSelectedRows();
            int[] cols = table.getSelectedColumns();

            SequentialSheet tsv = new SequentialSheet();

            for (int i = 0; i < rows.length; ++i) {
                int row = rows[i];
                for (int j = 0; j < cols.length; ++j) {
                    int col = cols[j];
                    Object obj = table.getValueAt(row, col);
                    Component comp = m_renderer.getTableCellRendererComponent(table, obj, false, false, row, col);
                    // A null value copies as an empty string, unless the renderer supplies label
                    // text.
                    String str = obj != null ? obj.toString() : "";
                    if (comp instanceof JLabel) {
                        // Label text replaces toString so the copy matches the display.
                        str = ((JLabel) comp).getText();
                    }
                    tsv.addValue(str);
                }
                tsv.nextRow();
            }

            StringWriter sw = new StringWriter();
            try {
                SheetWriter.writeTSV(tsv, sw, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String str = sw.toString();

            return new StringTransferable(str);
        }

        public int getSourceActions(JComponent c) {
              // Drag and clipboard operations only copy; items are never removed from the table.
              return COPY;
        }
    }
}

/*
 * Shows a list of items as a one-column, read-only, sortable table under a filter text field, and
 * reports through form validation whether an item is selected. Callers hand in the full list with
 * setItems. refreshItems rebuilds the rows from that list, keeping only items whose displayed text
 * passes StringUtils.accept with the filter word and the option's case and regexp settings, and
 * then reselects the previously selected object if it is still shown. The displayed text comes
 * from the table's Object renderer, which setRenderer can replace with a wrapped ListCellRenderer.
 * Filter edits, selection changes and setItems calls all end in validateForms.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.find.WordFindOption;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Panel that selects items in table.<br>
 *
 */
public class ItemSelectionTablePanel extends FormValidationPanel {
    private static final long             serialVersionUID;
    private JLabel                        m_wordLb;
    private JTextField                    m_wordTf;
    private JButton                       m_closeBtn;
    private JTable                        m_itemTable;
    /**
     * Starts with one column and one empty placeholder row; the refreshItems call at the end of
     * the constructor removes that row before any item is shown.
     */
    private javax.swing.table.DefaultTableModel    m_model        = new MyTableModel(new Object[] {MessageCreator.createMessage("swing.labelItem"),
                                                                                                           }, 1);
    /**
     * The table views this sorter, not the model, so row indices read from the table are view
     * positions; getSelectedItem, indexOfItem and the renderer wrapper all use those same
     * positions.
     */
    private TableSorter                   m_sorter       = new TableSorter(m_model);
    /**
     * Holds the caller's list itself, so getItems returns that same list, and later changes to it
     * appear only at the next refresh.
     */
    private java.util.List                         m_list         = new ArrayList();
    private WordFindOption                m_option;

    static {
        serialVersionUID = 8164617956244308750L;
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }


    /**
     * Constructs dialog panel.<br>
     *
     */
    public ItemSelectionTablePanel() {
        m_wordLb = new JLabel(MessageCreator.createMessage("common_xwand.filter"));
        m_wordTf = new JTextField();
        m_closeBtn = new JButton(Icons.COLLAPSE_ICON);

        m_itemTable = new JTable(m_sorter);
        m_option = new WordFindOption();

        m_closeBtn.setPreferredSize(new Dimension(18, 18));
        m_itemTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        m_itemTable.getTableHeader().setReorderingAllowed(false);
        JScrollPane scroll = new JScrollPane(m_itemTable);

        JPanel top = new JPanel(new BorderLayout());
        JPanel center = new JPanel(new BorderLayout());

        top.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        center.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        top.add(m_wordLb, BorderLayout.WEST);
        top.add(m_wordTf, BorderLayout.CENTER);
        top.add(m_closeBtn, BorderLayout.EAST);
        center.add(scroll, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(top, BorderLayout.NORTH);
        add(center, BorderLayout.CENTER);

        // Each insert, removal or change of the filter text refilters at once; a single setText
        // may raise more than one of these events.
        m_wordTf.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                refreshItems();
            }


            public void insertUpdate(DocumentEvent e) {
                refreshItems();
            }


            public void removeUpdate(DocumentEvent e) {
                refreshItems();
            }
        });

        m_closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Setting null empties the field, so no item is excluded and refreshItems hides
                // this button.
                setWord(null);
            }
        });

        m_itemTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Keeps the validation result in step with the selection, including when a refresh
                // clears it.
                validateForms();
            }
        });

        m_sorter.setTableHeader(m_itemTable.getTableHeader());
        // Removes the placeholder row, hides the clear button and sends the first validation
        // result, which reports no selection.
        refreshItems();
    }


    /**
     * Obtains word on conditions.<br>
     *
     * @return
     */
    public String getWord() {
        return m_wordTf.getText();
    }


    /**
     * Sets word on conditions.<br>
     *
     * @param word
     */
    public void setWord(String word) {
        m_wordTf.setText(word);
        refreshItems();
    }


    /**
     * Obtains word text field.<br>
     *
     * @return
     */
    public JTextField getWordTextField() {
        return m_wordTf;
    }


    /**
     * Obtains table component.<br>
     *
     * @return
     */
    public JTable getItemTable() {
        return m_itemTable;
    }


    /**
     * Obtains selected item.<br>
     *
     * @return
     */
    public Object getSelectedItem() {
        Object item = null;
        int row = m_itemTable.getSelectedRow();
        int col = m_itemTable.getSelectedColumn();
        // Returns null unless both a row and a column are selected within bounds; with nothing
        // selected, getSelectedRow gives -1.
        if (0 <= row && row < m_itemTable.getRowCount() && 0 <= col && col < m_itemTable.getColumnCount()) {
            item = m_itemTable.getValueAt(row, col);
        }
        return item;
    }


    /**
     * Sets selected item.<br>
     *
     * @param item
     */
    public void setSelectedItem(Object item) {
        // Matches by identity among the rows now shown, so an item that is filtered out, or only
        // equal to a shown one, clears the selection instead.
        int index = indexOfItem(item);
        if (0 <= index && index < m_itemTable.getRowCount()) {
            JTableUtils.select(m_itemTable, index);
        } else {
            m_itemTable.clearSelection();
        }
        validateForms();
    }


    /**
     * Obtains all items.<br>
     *
     * @return
     */
    public java.util.List getItems() {
        return m_list;
    }


    /**
     * Sets all items.<br>
     *
     * @param list
     */
    public void setItems(java.util.List list) {
        if (list == null) {
            list = new ArrayList();
        }
        m_list = list;
        // Clears the selection first so refreshItems carries nothing over from the old list; an
        // instance present in both lists would otherwise stay selected.
        setSelectedItem(null);
        refreshItems();
    }


    /**
     * Obtains option used for word finder.<br>
     *
     * @return
     */
    public WordFindOption getOption() {
        return m_option;
    }


    /**
     * Set option used for word finder.<br>
     *
     * @param option
     */
    public void setOption(WordFindOption option) {
        if (option == null) {
            option = new WordFindOption();
        }
        m_option = option;
    }


    /**
     * Set Renderer.<br>
     *
     * @param renderer
     */
    public void setRenderer(ListCellRenderer renderer) {
        if (renderer != null) {
            // Registered for Object.class, which JTable falls back to for item classes without a
            // more specific default renderer; rows are not refiltered here, so the new text
            // affects filtering only at the next refresh.
            registerCellRenderer(Object.class, new TableCellRendererWrapper(m_sorter, renderer));
        } else {
            // A null renderer restores a default Object renderer, so item text is shown through
            // toString.
            registerCellRenderer(Object.class, new javax.swing.table.DefaultTableCellRenderer.UIResource());
        }
    }


    private void registerCellRenderer(Class itemClass, TableCellRenderer renderer) {
        m_itemTable.setDefaultRenderer(itemClass, renderer);
    }


    /**
     * Refreshes items in tables.<br>
     *
     */
    private void refreshItems() {
        // Read before the rows are removed, since emptying the model also clears the table
        // selection.
        Object item = getSelectedItem();

        // Removes all items first.
        for (int i = m_model.getRowCount() - 1 ; i >= 0 ; i--) {
            // Rows are removed from the last one down so each remaining index stays valid.
            m_model.removeRow(i);
        }
        String word = getWord();

        // Add stored items in order.
        int size = m_list.size();
        for (int i = 0 ; i < size ; i++) {
            Object storedItem = m_list.get(i);
            // An empty word keeps every item; matches are added in list order, so a list of five
            // items where two pass gives two rows.
            if ((word == null) || (word.length() == 0) || matchesFilter(storedItem, word)) {
                Object[] objs = new Object[1];
                objs[0] = storedItem;
                m_model.addRow(objs);
            }
        }
        m_model.fireTableDataChanged();
        // Reselects the saved object if it survived the filter, otherwise clears the selection;
        // either way validateForms reports the result.
        setSelectedItem(item);

        // Adjusts visibility of clear button.
        m_closeBtn.setVisible(word != null && word.length() > 0);
    }


    /**
     * Tests whether item contains specified string value or not.<br>
     *
     * @param item
     * @param key
     * @return
     */
    private boolean matchesFilter(Object item, String key) {
        String text = getItemText(item);
        return StringUtils.accept(text, key, m_option.isCaseSensitive(), m_option.isUseRegexp());
    }


    private String getItemText(Object item) {
        String text = null;
        try {
            // Asks the renderer JTable finds for the item's class, walking up the class chain,
            // with row and column -1; any exception from the renderer is ignored.
            Component comp = m_itemTable.getDefaultRenderer(item.getClass()).getTableCellRendererComponent(m_itemTable, item, false, false, -1, -1);
            if (comp instanceof JLabel) {
                text = ((JLabel)comp).getText();
            }
        } catch (Exception ex) {
        }
        if (text == null || text.length() == 0) {
            // A renderer that is not a JLabel, or that yields no text, falls back to toString.
            text = item.toString();
        }
        return text;
    }


    /**
     * Obtains index of item.<br>
     *
     * @param item
     * @return
     */
    private int indexOfItem(Object item) {
        int size = m_itemTable.getRowCount();
        for (int i = 0 ; i < size ; i++) {
            // Compares with ==, not equals, and reads column 0, the only column.
            Object rowItem = m_itemTable.getValueAt(i, 0);
            if (rowItem == item) {
                return i;
            }
        }
        return -1;
    }


    /**
     * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
     */
    public void validateForms() {
        if (getSelectedItem() == null) {
            // No selection produces an event carrying the choose-item message and the table; with
            // a selection the one-argument event is sent.
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("swing.msgChooseItem"), m_itemTable));
        } else {
            notifyValidationResult(new FormValidationEvent(this));
        }
    }

    // Inner classes

    private class MyTableModel extends javax.swing.table.DefaultTableModel {
        private static final long serialVersionUID = -7776602124874075175L;

        public MyTableModel(Object[] columnNames, int rowCount) {
            super(columnNames, rowCount);
        }


        public boolean isCellEditable(int row, int col) {
            // No cell is editable, so a double click in the table starts no editor.
            return false;
        }
    }

    /**
     * Exposes column 0 of the given table model as a list model, read live; listener registration
     * is ignored, so no change events are sent.
     */
    private static class ListModelWrapper implements ListModel {
        private final TableModel model;


        public ListModelWrapper(TableModel model) {
            this.model = model;
        }


        public void addListDataListener(ListDataListener l) {
        }


        public Object getElementAt(int index) {
            return model.getValueAt(index, 0);
        }


        public int getSize() {
            return model.getRowCount();
        }


        public void removeListDataListener(ListDataListener l) {
        }
    }

    private static class TableCellRendererWrapper implements TableCellRenderer {
        private final JList           list;
        private final ListCellRenderer renderer;


        public TableCellRendererWrapper(TableModel model, ListCellRenderer renderer) {
            // The JList is never shown; it only fills the list argument the list renderer expects,
            // with its model reading the sorter's rows.
            list = new JList(createListModel(model));
            this.renderer = renderer;
        }


        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The table's row becomes the list index and hasFocus becomes the renderer's focus
            // flag; getItemText passes -1 as the row.
            return renderer.getListCellRendererComponent(list, value, row, isSelected, hasFocus);
        }


        private ListModel createListModel(TableModel model) {
            return new ListModelWrapper(model);
        }
    }
}

package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.IMTable;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

/**
 * A panel that contains a table and buttons for editing data of this table.
 * The user can add/edit/delete a row in the specified dialog by clicking
 * buttons.
 */
public abstract class ScalableEditPanel extends FormValidationPanel {

    private JScrollPane jScrollPane1 = new JScrollPane();

    private BorderLayout borderLayout1 = new BorderLayout();

    private JTable m_table;

    private JPanel m_buttonBasePanel = new JPanel(new BorderLayout());

    private JPanel m_buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,
            5, 3));

    private JButton addButton = new JButton();

    private JButton editButton = new JButton();

    private JButton delButton = new JButton();

    private JPopupMenu m_popupMenu1 = new JPopupMenu();

    private JMenuItem m_addItem = new JMenuItem();

    private JMenuItem m_editItem = new JMenuItem();

    private JMenuItem m_delItem = new JMenuItem();

    private Frame m_parent;

    private Vector m_componentList = new Vector();

    /*
     * table model
     */
    private ScalableTableModel m_tableModel;

    private PopupListener m_popupListener;

    private boolean m_selectNewRow;

    private boolean m_addEnabled = true;

    private boolean m_editEnabled = true;

    private boolean m_delEnabled = true;

    private boolean m_dcEditEnabled = true;    

    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Creates a new panel with specific parent frame.
     * @param parent frame to display dialog
     */
    public ScalableEditPanel(Frame parent) {
        super();
        m_parent = parent;
        try {
            // Order matters: the model and table must exist before initComponents wires them, and
            // userInit runs last. createTableModel, createTable and the isXxxEnabled methods are
            // called from this constructor, before subclass field initializers run. Exceptions are
            // printed and construction continues.
            initTable();
            initComponents();
            userInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes the table (removes all rows).
     */
    public void init() {
        // Builds the indices 0 through n-1 so every row is removed through removeRow.
        int[] rows = new int[getRowCount()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = i;
        removeRows(rows);
        updateButtonsAndMenus();
    }

    /**
     * Returns row count.
     * @return row count
     */
    public int getRowCount() {
        return m_tableModel.getRowCount();
    }

    /**
     * This method must be overrided to remove row related objects from related
     * lists or any others.
     * 
     * @param row index of row to be removed
     */
    public abstract void removeRow(int row);

    /**
     * Removes rows.
     * @param rows indexes of rows
     */
    public void removeRows(int[] rows) {
        // Sorts the caller's array in place, then removes from the highest index down. Removing
        // {1, 3} in ascending order would turn old row 3 into row 2 before it is removed.
        Arrays.sort(rows);
        for (int i = rows.length - 1; i >= 0; i--) {
            removeRow(rows[i]);
        }
        updateButtonsAndMenus();
    }

    /**
     * Disabling the panel also makes it read-only. Enabling it turns all three actions back on.
     */
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        setEditable(flag);
    }

    /**
     * Sets the table as editable or not.
     * @param flag if <code>true</code> the table is editable.
     */
    public void setEditable(boolean flag) {
        // Registered components follow the same flag. All three action flags are set together.
        for (int i = 0; i < m_componentList.size(); i++) {
            ((Component) m_componentList.get(i)).setEnabled(flag);
        }
        setAddButtonEnabled(flag);
        setEditButtonEnabled(flag);
        setDelButtonEnabled(flag);
        m_tableModel.setEditable(flag);
    }

    /**
     * Retunts whether the table is editable.
     * @return <code>true</code> if the table is editable.
     */
    public boolean isEditable() {
        return m_tableModel.isEditable();
    }

    /**
     * Returns whether the button to add a row is enabled.
     * @return <code>true</code> if the button to add a row is enabled.
     */
    public boolean isAddButtonEnabled() {
        return addButton.isEnabled();
    }

    /**
     * Enabled/disabled the button-"Add Row".
     * @param flag enable if true else false
     */
    public void setAddButtonEnabled(boolean flag) {
        addButton.setEnabled(flag);
        m_addItem.setEnabled(flag);
        m_addEnabled = flag;
        updateButtonsAndMenus();
    }
    
    /**
     * Returns whether the button to edit a row is enabled.
     * @return <code>true</code> if the button to edit a row is enabled.
     */
    public boolean isEditButtonEnabled() {
        return editButton.isEnabled();
    }

    /**
     * Enabled/disabled the button-"Edit Row".
     * @param flag enable if true else false
     */
    public void setEditButtonEnabled(boolean flag) {
        // updateButtonsAndMenus immediately re-applies the selection rule, so a true flag still
        // leaves edit disabled until a row is selected. isEditButtonEnabled reports this combined
        // state.
        editButton.setEnabled(flag);
        m_editItem.setEnabled(flag);
        m_editEnabled = flag;
        updateButtonsAndMenus();
    }

    /**
     * Returns whether the button to delete a row is enabled.
     * @return <code>true</code> if the button to delete a row is enabled.
     */
    public boolean isDelButtonEnabled() {
        return delButton.isEnabled();
    }

    /**
     * Enabled/disabled the button-"Delete Row".
     * @param flag enable if true else false
     */
    public void setDelButtonEnabled(boolean flag) {
        // As with edit, delete stays disabled without a selection even when the flag is true.
        delButton.setEnabled(flag);
        m_delItem.setEnabled(flag);
        m_delEnabled = flag;
        updateButtonsAndMenus();
    }

    /**
     * Sets enable/disable for new row selection.
     * @param flag <code>true</code> is enabled selection of new row.
     */
    public void setNewRowSelectionEnabled(boolean flag) {
        m_selectNewRow = flag;
    }

    /**
     * Returns the status of new row selection.
     * @return <code>true</code> is enanbled selection of new row.
     */
    public boolean isNewRowSelectionEnabled() {
        return m_selectNewRow;
    }

    /**
     * Sets enable/disable for double click edit.
     * @param flag <code>true</code> is enabled double click edit.
     */
    public void setDoubleClickEditEnabled(boolean flag) {
        m_dcEditEnabled = flag;
    }

    /**
     * Returns the status of double click edit.
     * @return <code>true</code> if enanbled double click edit.
     */
    public boolean isDoubleClickEditEnabled() {
        return m_dcEditEnabled;
    }

    /**
     * Stops editing.
     */
    public void stopEditing() {
        TableCellEditor editor = m_table.getCellEditor();
        if (editor != null) {
            // Commits a pending in-cell edit. The editor may refuse and keep editing if its value
            // is rejected.
            editor.stopCellEditing();
        }
    }

    /**
     * Returns count of columns.
     * @return count of columns
     */
    protected int getColumnCount() {
        return m_tableModel.getColumnCount();
    }
    
    /**
     * Returns whether the specific cell is editable.
     * @param row row
     * @param column column
     * @return <code>true</code> if editable.
     */
    protected boolean isCellEditable(int row, int column) {
        return m_tableModel.isCellEditable(row, column);
    }

    public JTable getTable() {
        return m_table;
    }

    public JPopupMenu getPopupMenu() {
        return m_popupMenu1;
    }

    /**
     * Returns a parent frame.
     * @return a parent frame.
     */
    protected Frame getParentFrame() {
        // May still return null when the panel has no frame ancestor. displayDialog then centers
        // without a reference frame.
        if (m_parent == null) {
            return SwingUtils.getFrameAncestor(this);
        } else {
            return m_parent;
        }
    }

    /**
     * Returns a table model.
     * @return a table model.
     */
    protected ScalableTableModel getTableModel() {
        return m_tableModel;
    }

    /**
     * Returns a button panel.
     * @return a button panel.
     */
    protected JPanel getButtonBasePanel() {
        return m_buttonBasePanel;
    }

    /**
     * Returns a button panel.
     * @return a button panel.
     */
    protected JPanel getButtonPanel() {
        return m_buttonPanel;
    }

    /**
     * Returns a table model. This method is called in the constructor.
     * @return a table model.
     */
    protected abstract ScalableTableModel createTableModel();

    /**
     * Returns a table. This method is called in the constructor. You can
     * override this method to modify the type of table. The default table is
     * <code>IMTable</code>
     * @return a table.
     * @see com.belnonex.xml.xbrl.swing.general.IMTable
     */
    protected JTable createTable() {
        return new IMTable();
    }

    /**
     * User initialization.
     * @throws Exception
     */
    protected abstract void userInit() throws Exception;

    /**
     * Adds a row to the table.
     */
    protected abstract void add();

    /**
     * Edits a selected row in the table.
     */
    protected abstract void edit();

    /**
     * Deletes a selected row in the table.
     */
    protected void delete() {
        int[] rows = m_table.getSelectedRows();
        removeRows(rows);
        if (rows.length > 0) {
            // rows was sorted by removeRows, so rows[0] is the lowest deleted index. The row that
            // moved into that slot is selected. If the deleted rows were at the end, the new last
            // row is selected instead. Example: with 5 rows, deleting 3 and 4 leaves 3 rows, so
            // row 2 is selected.
            if (rows[0] < m_table.getRowCount()) {
                m_table.addRowSelectionInterval(rows[0], rows[0]);
            } else if (m_table.getRowCount() > 0) {
                m_table.addRowSelectionInterval(m_table.getRowCount() - 1, m_table.getRowCount() - 1);
            }
        }
        updateButtonsAndMenus();
    }

    protected abstract boolean isAddEnabled();

    protected abstract boolean isEditEnabled();

    protected abstract boolean isDelEnabled();

    /**
     * Displays the specified dialog.
     * @param dlg dialog
     */
    protected void displayDialog(Dialog dlg) {
        Frame f = getParentFrame();
        // Packing first fixes the size used for centering. setVisible comes last and blocks until
        // close if the dialog is modal.
        dlg.pack();
        if (f != null) {
            SwingUtils.centeringComponent(f, dlg);
        } else {
            SwingUtils.centeringComponent(dlg);
        }
        dlg.setVisible(true);
    }

    /**
     * Adds a component which is enabled/disabled by this panel status, to the
     * list.
     * @param c component
     */
    protected void addComponent(Component c) {
        // Components listed here are enabled and disabled by setEditable.
        m_componentList.add(c);
    }

    /**
     * Updates the enabled state of the edit/delete buttons and menu items
     * according to the row selection.
     */
    protected void updateButtonsAndMenus() {
        // Edit and delete need both a selected row and their flag. Add does not depend on the
        // selection.
        boolean selected = m_table.getSelectedRowCount() > 0;
        editButton.setEnabled(selected && m_editEnabled);
        delButton.setEnabled(selected && m_delEnabled);
        m_editItem.setEnabled(selected && m_editEnabled);
        m_delItem.setEnabled(selected && m_delEnabled);
    }

    public void validateForms() {
        notifyValidationResult(new FormValidationEvent(this));
    }

    /**
     * テーブルの行の追加(1)、編集(2)、削除(3)の操作を受け取ります。
     */
    public interface TableOperationListener {
        void operated(short operation);
    }

    /**
     * テーブルの操作のリスナを追加します。
     */
    public void addTableOperationListener(TableOperationListener listener) {
        m_tableOperationListeners.add(listener);
    }

    /**
     * テーブルの操作をリスナに通知します。
     * @param operation 追加は1、編集は2、削除は3
     */
    protected void fireTableOperated(short operation) {
        Object[] listeners = m_tableOperationListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((TableOperationListener) listeners[i]).operated(operation);
        }
    }

    private java.util.List m_tableOperationListeners = new java.util.ArrayList();

    private void initTable() throws Exception {
        m_tableModel = createTableModel();
        // New-row selection is on by default.
        m_selectNewRow = true;
        // The listener only reads m_table when events arrive, so the table may be created after
        // it. For an insert, the first new row is selected when m_selectNewRow is set. Every model
        // change refreshes the buttons.
        m_tableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                if (e.getType() == TableModelEvent.INSERT) {
                    if (m_selectNewRow) {
                        int row = e.getFirstRow();
                        JTableUtils.select(m_table, row);
                    }
                }
                updateButtonsAndMenus();
            }
        });
        m_table = createTable();
    }

    private void initComponents() throws Exception {
        this.setLayout(borderLayout1);
        addButton.setActionCommand("addButton");
        addButton.setText(MessageCreator.createMessage("button.add"));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                add();
                fireTableOperated((short) 1);
                updateButtonsAndMenus();
            }
        });
        m_addItem.setActionCommand("addItem");
        m_addItem.setText(MessageCreator.createMessage("button.add"));
        m_addItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                add();
                fireTableOperated((short) 1);
                updateButtonsAndMenus();
            }
        });
        editButton.setActionCommand("editButton");
        editButton.setText(MessageCreator.createMessage("button.edit"));
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                edit();
                fireTableOperated((short) 2);
                updateButtonsAndMenus();
            }
        });
        m_editItem.setActionCommand("editItem");
        m_editItem.setText(MessageCreator.createMessage("button.edit"));
        m_editItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                edit();
                fireTableOperated((short) 2);
                updateButtonsAndMenus();
            }
        });
        delButton.setActionCommand("delButton");
        delButton.setText(MessageCreator.createMessage("button.delete"));
        delButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delete();
                fireTableOperated((short) 3);
                updateButtonsAndMenus();
            }
        });
        m_delItem.setActionCommand("delItem");
        m_delItem.setText(MessageCreator.createMessage("button.delete"));
        m_delItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delete();
                fireTableOperated((short) 3);
                updateButtonsAndMenus();
            }
        });
        m_table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only a double-click on a non-editable cell opens edit(), so a double-click on an
                // editable cell still starts in-place editing. rowAtPoint and columnAtPoint return
                // -1 outside the cells.
                if (e.getClickCount() == 2 && m_dcEditEnabled && m_editEnabled) {
                    Point p = e.getPoint();
                    int row = m_table.rowAtPoint(p);
                    int col = m_table.columnAtPoint(p);
                    if (row >= 0 && row < getRowCount() && col >= 0 && col < getColumnCount()
                            && !isCellEditable(row, col)) {
                        edit();
                        fireTableOperated((short) 2);
                        updateButtonsAndMenus();
                    }
                }
            }
        });
        m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        updateButtonsAndMenus();
                    }
                });
        this.add(m_buttonBasePanel, java.awt.BorderLayout.SOUTH);
        m_buttonPanel.setBorder(new EtchedBorder());
        m_table.setModel(m_tableModel);
        m_table.setRowHeight(m_table.getRowHeight() + 4);
        // Fixed column order keeps view column indices equal to model indices. The double-click
        // check passes view columns straight to the model.
        m_table.getTableHeader().setReorderingAllowed(false);
        this.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        m_popupListener = new PopupListener();
        // Buttons, menu items and the popup listener are installed only for actions the subclass
        // enables, in add, edit, delete order. This is decided once here, and
        // setButtonsAndMenusVisible uses the same test.
        if (isAddEnabled() || isEditEnabled() || isDelEnabled()) {
            m_buttonBasePanel.add(m_buttonPanel, BorderLayout.CENTER);
            m_table.addMouseListener(m_popupListener);
        }
        if (isAddEnabled()) {
            m_buttonPanel.add(addButton, null);
            m_popupMenu1.add(m_addItem);
        }
        if (isEditEnabled()) {
            m_buttonPanel.add(editButton, null);
            m_popupMenu1.add(m_editItem);
        }
        if (isDelEnabled()) {
            m_buttonPanel.add(delButton, null);
            m_popupMenu1.add(m_delItem);
        }
        jScrollPane1.getViewport().add(m_table, null);
        ToolTipManager.sharedInstance().registerComponent(m_table);
        updateButtonsAndMenus();
        addFormComponent(this);
    }

    public void setButtonsAndMenusVisible(boolean visible) {
        if (visible) {
            if (isAddEnabled() || isEditEnabled() || isDelEnabled()) {
                // Identity checks prevent adding the panel or the listener twice when shown
                // repeatedly.
                if (!containsObject(m_buttonBasePanel.getComponents(), m_buttonPanel)) {
                    m_buttonBasePanel.add(m_buttonPanel, BorderLayout.CENTER);
                }
                if (!containsObject(m_table.getMouseListeners(), m_popupListener)) {
                    m_table.addMouseListener(m_popupListener);
                }
            }
        } else {
            // Removing a panel or listener that is not present has no effect, so hiding twice does
            // not fail.
            m_buttonBasePanel.remove(m_buttonPanel);
            m_table.removeMouseListener(m_popupListener);
        }
    }
    
    /*
     * Tests if the specified object exists in the given array.
     */
    private boolean containsObject(Object[] objects, Object object) {
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] == object) {
                return true;
            }
        }
        return false;
    }

    private class PopupListener extends MouseAdapter {
        /**
         * The popup trigger fires on press on some platforms and on release on others, so both are
         * checked.
         */
        public void mousePressed(MouseEvent e) {
            handlePopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            handlePopup(e);
        }

        private void handlePopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                int row = m_table.rowAtPoint(e.getPoint());
                // A right-click on an unselected row selects it first, so the menu acts on that
                // row. A right-click inside an existing selection keeps the multi-row selection.
                if (row >= 0 && row < m_table.getRowCount() && !m_table.isRowSelected(row)) {
                    JTableUtils.select(m_table, row);
                }
                m_popupMenu1.show(e.getComponent(), e.getX(), e.getY());
            }
        }

    }

}

/*
 * Lets the user split label-search columns between an unused list on the left and two ordered
 * lists on the right: columns shown in the result table and columns shown for the selected
 * element. setColumnLayout loads the three lists and the shared search set from a ColumnLayout
 * into the table models. The arrow buttons in each right-hand panel move selected rows between
 * that panel and the left list. getColumnLayout writes the current lists back into the same
 * ColumnLayout object, so setColumnLayout must be called first. Each move re-runs validateForms,
 * which requires at least one table column.
 */
package com.belnonex.xml.xbrl.swing.xwand.search.label;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.search.label.ColumnLayout;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.ConceptInfoTableColumn;
import com.belnonex.xml.xbrl.util.xwand.search.label.res.LabelSearchResourceKeys;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A toplevel panel for layout sorting with tables
 */
public class ColumnLayoutPanel extends FormValidationPanel {

    static {
        // Registers the label-search bundle when the class loads, before the constructor looks up
        // its titles with createMessage.
        MessageCreator.addResourceBundle(LabelSearchResourceKeys.RESOURCE_NAME,
                LabelSearchResourceKeys.class.getClassLoader());
    }

    /**
     * Left-hand table of columns not currently displayed; both right-hand panels move rows to and
     * from it.
     */
    private ConceptInfoTableColumnTable selectableColumnTable;
    private ConceptInfoTableColumnTableModel selectableColumnTableModel;

    /**
     * Panel for columns shown in the result table; validateForms checks only this panel's list.
     */
    private DisplayColumnPanel tableColumnPanel;
    private DisplayColumnPanel detailColumnPanel;
    /**
     * Held from setColumnLayout so getColumnLayout can write the edited lists back into the same
     * object.
     */
    private ColumnLayout columnLayout;

    /**
     * Creates the panel with the selectable, table and detail column lists.
     */
    public ColumnLayoutPanel() {
        super();

        // One row with as many columns as there are children, so the left list and the right-hand
        // stack each take half the width.
        setLayout(new GridLayout(1, 0, 5, 5));

        selectableColumnTable = new ConceptInfoTableColumnTable();
        selectableColumnTableModel = selectableColumnTable.getConceptInfoTableColumnTableModel();

        JScrollPane selectableColumnTableScrollPane = new JScrollPane(selectableColumnTable);

        // Both right-hand right-arrow buttons depend on this shared selection, so both panels
        // refresh. The listener only fires after the constructor has assigned the two panels
        // below.
        selectableColumnTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent ev) {
                tableColumnPanel.updateButtons();
                detailColumnPanel.updateButtons();
            }
        });

        JPanel panelForLabelDisplayNotTable = new JPanel(new BorderLayout());
        panelForLabelDisplayNotTable.setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage("labelsearch.labelContentsNotToDisplay")));
        panelForLabelDisplayNotTable.add(selectableColumnTableScrollPane);

        add(panelForLabelDisplayNotTable);

        tableColumnPanel = new DisplayColumnPanel(
                MessageCreator.createMessage("labelsearch.labelContentsToDisplayOnTheTable"));

        detailColumnPanel = new DisplayColumnPanel(
                MessageCreator.createMessage("labelsearch.labelContentsToDisplayForSelectedElement"));

        // A single column, so the table panel sits above the detail panel.
        JPanel panelForRightTables = new JPanel(new GridLayout(0, 1));
        panelForRightTables.add(tableColumnPanel);
        panelForRightTables.add(detailColumnPanel);

        add(panelForRightTables);
    }

    /**
     * Validate inputs
     */
    @Override
    public void validateForms() {
        // An empty detail list is allowed, but the result table needs at least one column; the
        // failure is reported with code 0.
        if (tableColumnPanel.getTableModel().getColumnList().size() == 0) {
            notifyValidationResult(new FormValidationEvent(this,
                    0,
                    "Select contents to display"));
        } else {
            notifyValid();
        }
    }

    /**
     * get ColumnLayout
     * @return column layout updated from the current tables
     */
    public ColumnLayout getColumnLayout() {
        // Copies the lists the models hold now, after any moves, into the stored layout before
        // returning it.
        columnLayout.setSelectableColumnList(selectableColumnTableModel.getColumnList());
        columnLayout.setTableColumnList(tableColumnPanel.getTableModel().getColumnList());
        columnLayout.setDetailColumnList(detailColumnPanel.getTableModel().getColumnList());

        return columnLayout;
    }

    /**
     * set ColumnLayout
     * @param columnLayout (ColumnLayout)
     */
    public void setColumnLayout(ColumnLayout columnLayout) {
        this.columnLayout = columnLayout;

        // Each model receives the same search set, so a search checkbox toggled in any of the
        // three tables changes that one set.
        selectableColumnTableModel.setColumnList(columnLayout.getSelectableColumnList());
        selectableColumnTableModel.setSearchColumnSet(columnLayout.getSearchColumnSet());

        tableColumnPanel.getTableModel().setColumnList(columnLayout.getTableColumnList());
        tableColumnPanel.getTableModel().setSearchColumnSet(columnLayout.getSearchColumnSet());

        detailColumnPanel.getTableModel().setColumnList(columnLayout.getDetailColumnList());
        detailColumnPanel.getTableModel().setSearchColumnSet(columnLayout.getSearchColumnSet());

        // Reports whether the loaded layout already satisfies the non-empty table-column rule.
        validateForms();
    }

    /**
     * Table display sorted panel.
     */
    private class DisplayColumnPanel extends JPanel {

        /**
         * Supplies this panel's titled, reorderable table, from which the table and its model are
         * taken.
         */
        private OrderModifirableConceptInfoTableColumnTablePanel tablePanel;

        private JButton leftButton;
        private JButton rightButton;

        private ConceptInfoTableColumnTable table;
        private ConceptInfoTableColumnTableModel tableModel;

        /**
         * Creates the panel with the given title.
         * @param title (Title of display sorted panel)
         */
        public DisplayColumnPanel(String title) {
            super();

            setLayout(new BorderLayout(5, 5));

            // Moves this panel's selected rows back to the left-hand list.
            leftButton = new JButton(Icons.LEFT_ICON);
            leftButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ev) {
                    moveColumnsToLeft();
                }
            });

            // Moves the rows selected in the shared left-hand table into this panel.
            rightButton = new JButton(Icons.RIGHT_ICON);
            rightButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ev) {
                    moveColumnsToRight();
                }
            });

            Box buttonBox = Box.createVerticalBox();
            buttonBox.add(rightButton);
            buttonBox.add(leftButton);

            Box horizontalBox = Box.createHorizontalBox();
            horizontalBox.add(buttonBox);

            add(horizontalBox, BorderLayout.WEST);

            tablePanel = new OrderModifirableConceptInfoTableColumnTablePanel(title);
            table = tablePanel.getColumnTable();

            table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent ev) {
                    updateButtons();
                }
            });

            tableModel = table.getConceptInfoTableColumnTableModel();

            add(tablePanel, BorderLayout.CENTER);

            // Sets the initial enabled state; with no selection yet, both buttons start disabled.
            updateButtons();
        }

        /**
         * Rows are collected by index first and removed by object afterwards, because removing
         * inside the first loop would shift the indices still to be read. For example, with [A, B,
         * C, D] and rows 1 and 3 selected, B and D are appended to the left list and this list
         * becomes [A, C].
         */
        protected void moveColumnsToLeft() {
            List<ConceptInfoTableColumn> to = selectableColumnTableModel.getColumnList();
            List<ConceptInfoTableColumn> from = tableModel.getColumnList();
            int[] selectedRows = table.getSelectedRows();
            ConceptInfoTableColumn[] columns = new ConceptInfoTableColumn[selectedRows.length];
            for(int i = 0; i < columns.length; i++) {
                columns[i] = from.get(selectedRows[i]);
                to.add(columns[i]);
            }
            for(int i = 0; i < columns.length; i++) {
                from.remove(columns[i]);
            }
            // Setting each list again fires a data-changed event, so both views redraw after the
            // in-place edits.
            selectableColumnTableModel.setColumnList(to);
            tableModel.setColumnList(from);
            validateForms();
        }

        /**
         * Same two-pass move in the other direction, reading the selection of the shared left-hand
         * table. Moved columns are appended at the end of this panel's order.
         */
        protected void moveColumnsToRight() {
            List<ConceptInfoTableColumn> to = tableModel.getColumnList();
            List<ConceptInfoTableColumn> from = selectableColumnTableModel.getColumnList();
            int[] selectedRows = selectableColumnTable.getSelectedRows();
            ConceptInfoTableColumn[] columns = new ConceptInfoTableColumn[selectedRows.length];
            for(int i = 0; i < columns.length; i++) {
                columns[i] = from.get(selectedRows[i]);
                to.add(columns[i]);
            }
            for(int i = 0; i < columns.length; i++) {
                from.remove(columns[i]);
            }
            selectableColumnTableModel.setColumnList(from);
            tableModel.setColumnList(to);
            // After a single-row move, the appended row is selected. For example, a list that
            // grows from 2 to 3 entries selects row 2, so it can be reordered at once.
            if(selectedRows.length == 1) {
                table.setRowSelectionInterval(
                    to.size() - 1, to.size() - 1);
            }
            validateForms();
        }

        /**
         * Enables the move buttons according to the current selections.
         */
        public void updateButtons() {
            JTable table = tablePanel.getColumnTable();

            // Left needs a selection in this panel's own table. Right needs a selection in the
            // left-hand table, so both panels' right buttons enable together.
            leftButton.setEnabled(table.getSelectedRowCount() > 0);

            rightButton.setEnabled(selectableColumnTable.getSelectedRowCount() > 0);
        }

        public JTable getTable() {
            return table;
        }

        public ConceptInfoTableColumnTableModel getTableModel() {
            return tableModel;
        }
    }
}

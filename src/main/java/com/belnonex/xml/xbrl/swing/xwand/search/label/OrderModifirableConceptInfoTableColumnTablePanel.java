package com.belnonex.xml.xbrl.swing.xwand.search.label;

import com.belnonex.xml.xbrl.swing.image.Icons;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel showing a ConceptInfo column table whose row order can be changed
 * with up and down buttons.
 */
public class OrderModifirableConceptInfoTableColumnTablePanel extends JPanel
{

    /** Table of ConceptInfo columns */
    protected ConceptInfoTableColumnTable columnTable = new ConceptInfoTableColumnTable();

    /** Model of the column table */
    private ConceptInfoTableColumnTableModel tableModel = columnTable
            .getConceptInfoTableColumnTableModel();

    /** Button moving the selected column up */
    protected JButton colUpButton;
    /** Button moving the selected column down */
    protected JButton colDownButton;
    /** Panel holding the buttons */
    private JPanel buttonPanel;

    /** Action run on a double click in the table */
    private Action doubleClickAction;

    /**
     * Creates the panel with no border title and no extra action buttons.
     */
    public OrderModifirableConceptInfoTableColumnTablePanel()
    {
        this(null);
    }

    /**
     * @param title
     *            border title, or null for none
     */
    public OrderModifirableConceptInfoTableColumnTablePanel(String title)
    {
        // A null title adds no border, and a null action array adds no extra buttons.
        this(title, null);
    }

    private JScrollPane tableScrollPane;

    /**
     * @param title
     *            border title, or null for none
     * @param actions
     *            actions shown as extra buttons above the up and down buttons
     */
    public OrderModifirableConceptInfoTableColumnTablePanel(String title,
            Action[] actions)
    {
        // Every selection change recomputes which move buttons are enabled.
        columnTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListenerImpl());
        columnTable.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // Only an exact double click fires the action, so a triple click does not. Nothing
                // happens until setDoubleClickAction has been called.
                if (e.getClickCount() == 2 && doubleClickAction != null)
                {
                    // The event source is the table, not this panel.
                    ActionEvent ev = new ActionEvent(e.getSource(),
                            ActionEvent.ACTION_PERFORMED, "doubleclicked");
                    doubleClickAction.actionPerformed(ev);
                }
            }
        });

        tableScrollPane = new JScrollPane(columnTable);
        tableScrollPane.setPreferredSize(new Dimension(200, 150));

        setLayout(new BorderLayout());

        JPanel centerPanel = new JPanel(new BorderLayout());
        // A null or empty title leaves the table without a border.
        if (title != null && title.length() > 0)
        {
            centerPanel.setBorder(BorderFactory.createTitledBorder(title));
        }
        centerPanel.add(BorderLayout.CENTER, tableScrollPane);

        colUpButton = new JButton(Icons.UP_ICON);
        colUpButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                upColumn();
            }
        });

        colDownButton = new JButton(Icons.DOWN_ICON);
        colDownButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                downColumn();
            }
        });

        // One column with any number of rows. The extra actions are added first, so they sit above
        // the up and down buttons.
        buttonPanel = new JPanel(new GridLayout(0, 1));
        if (actions != null)
        {
            for (int i = 0; i < actions.length; i++)
            {
                Action action = actions[i];
                JButton button = new JButton(action);
                buttonPanel.add(button);
            }
        }
        // Wrapping the grid in the default flow-layout panel keeps the buttons at their preferred
        // size. Otherwise the east region would stretch them to the table's height.
        JPanel btnPanel = new JPanel();
        btnPanel.add(buttonPanel);

        buttonPanel.add(colUpButton);
        buttonPanel.add(colDownButton);

        centerPanel.add(BorderLayout.EAST, btnPanel);

        add(BorderLayout.CENTER, centerPanel);
        // With no row selected yet, this starts both move buttons disabled.
        updateButtonStates();
    }

    /**
     * Moves the selected column one row down.
     */
    protected void downColumn()
    {
        int index = columnTable.getSelectedRow();
        // The last row cannot move down. For example, with 3 rows only rows 0 and 1 can move.
        if (index == -1 || index >= (columnTable.getRowCount() - 1))
        {
            return;
        }
        // The list is edited in place and then handed back to the model so the table shows the new
        // order.
        List columnList = tableModel.getColumnList();
        Object column = columnList.get(index);
        columnList.remove(column);
        columnList.add(index + 1, column);
        tableModel.setColumnList(columnList);
        // Reselecting the moved row lets repeated clicks keep moving the same column. The
        // selection change also refreshes the button states.
        columnTable.setRowSelectionInterval(index + 1, index + 1);

    }

    /**
     * Moves the selected column one row up.
     */
    protected void upColumn()
    {
        int index = columnTable.getSelectedRow();
        // This covers both no selection (-1) and the first row (0).
        if (index < 1)
        {
            return;
        }
        List columnList = tableModel.getColumnList();
        Object column = columnList.get(index);
        columnList.remove(column);
        columnList.add(index - 1, column);
        tableModel.setColumnList(columnList);
        // Keeps the moved column selected at its new position.
        columnTable.setRowSelectionInterval(index - 1, index - 1);

    }

    /**
     * Enables the up and down buttons only when exactly one row is selected
     * and it can move in that direction.
     */
    private void updateButtonStates()
    {
        // Moving only works on a single row, so none or several selected rows disable both
        // buttons.
        if (columnTable.getSelectedRows().length != 1)
        {
            colUpButton.setEnabled(false);
            colDownButton.setEnabled(false);
        }
        else
        {
            int index = columnTable.getSelectedRow();
            if (index != -1)
            {
                // For example, with 3 rows, row 0 can only go down and row 2 can only go up.
                colUpButton.setEnabled(index > 0);
                colDownButton
                        .setEnabled(index < (columnTable.getRowCount() - 1));
            }
            else
            {
                colUpButton.setEnabled(false);
                colDownButton.setEnabled(false);
            }

        }
    }

    /**
     * @return the panel holding the buttons
     */
    protected JPanel getButtonPanel()
    {
        return buttonPanel;
    }

    /**
     * @return the action run on a double click
     */
    public Action getDoubleClickAction()
    {
        return doubleClickAction;
    }

    /**
     * @param doubleClickAction
     *            the action run on a double click
     */
    public void setDoubleClickAction(Action doubleClickAction)
    {
        this.doubleClickAction = doubleClickAction;
    }

    /**
     * @param dimension
     *            preferred size of the table area
     */
    public void setListPreferredSize(Dimension dimension)
    {
        tableScrollPane.setPreferredSize(dimension);
    }

    /**
     * @return preferred size of the table area
     */
    public Dimension getListPreferredSize()
    {
        return tableScrollPane.getPreferredSize();
    }

    public ConceptInfoTableColumnTable getColumnTable()
    {
        return columnTable;
    }

    /**
     * Updates the button states when the table selection changes.
     */
    private class ListSelectionListenerImpl implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            updateButtonStates();
        }
    }

}

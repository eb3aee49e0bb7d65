/*
 * Shows one report column's context set in a table, with an XLink role combo box below it, and
 * passes every table selection change to a single registered ChangeListener. The constructor fills
 * the combo box with the candidate roles, preselects the given role and hides the role area when
 * usable is false. The panel holds the given ContextSet by reference, so a caller that changes the
 * set calls updateList to load it into the table again.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard.panel;

import com.belnonex.xml.xbrl.swing.xwand.ContextSetTable;
import com.belnonex.xml.xbrl.swing.xwand.XLinkRoleComboBox;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ColumnContextPanel extends JPanel implements ListSelectionListener
{
    private ChangeListener listener;
    private ContextSetTable table;
    private ContextSet contextSet;
    private XLinkRoleComboBox xlinkRoleComboBox;
    private JPanel xlinkRolePanel;


    /**
     * usable only controls whether the XLink role area is visible, and the combo box is filled
     * either way.
     */
    public ColumnContextPanel(ContextSet func, String xlinkRole, List xlinkRoleCandidates, boolean usable)
    {
        contextSet = func;

        table = new ContextSetTable();
        // Registering on the table's selection model means each row selection change reaches
        // valueChanged.
        table.getSelectionModel().addListSelectionListener(this);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(200, 300));

        setLayout(new BorderLayout());
        add(BorderLayout.CENTER, scrollPane);

        JLabel xlinkRoleLabel = new JLabel("XLinkRole : ");
        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        labelPanel.add(xlinkRoleLabel);

        xlinkRoleComboBox = new XLinkRoleComboBox();
        int numRoles = xlinkRoleCandidates.size();
        for (int i = 0; i < numRoles; i++)
        {
            xlinkRoleComboBox.addItem(xlinkRoleCandidates.get(i));
        }
        xlinkRoleComboBox.setSelectedItem(xlinkRole);
        xlinkRolePanel = new JPanel(new BorderLayout());
        xlinkRolePanel.add(BorderLayout.NORTH, labelPanel);
        xlinkRolePanel.add(BorderLayout.CENTER, xlinkRoleComboBox);

        add(BorderLayout.SOUTH, xlinkRolePanel);
        xlinkRolePanel.setVisible(usable);

        updateList();
    }

    private static class ContextListRenderer extends DefaultListCellRenderer
    {
        public ContextListRenderer()
        {
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof Context)
            {
                setText(((Context) value).getId());
            }
            return this;
        }
    }


    /**
     * Returns the combo box's current item cast to String.
     */
    public String getXLinkRole()
    {
        return (String) xlinkRoleComboBox.getSelectedItem();
    }

    public ContextSet getContextSet()
    {
        return contextSet;
    }

    /**
     * Returns null when no row is selected; with several rows selected, it returns the one at
     * JTable's getSelectedRow index.
     */
    public Context getSelectedContext()
    {
        int index = table.getSelectedRow();
        if (index == -1)
        {
            return null;
        }

        return table.getContextAtRow(index);
    }

    /**
     * Returns null rather than an empty array when nothing is selected, and callers test for both
     * cases.
     */
    public Context[] getSelectedContexts()
    {
        int[] list = table.getSelectedRows();
        if (list == null || list.length == 0)
        {
            return null;
        }

        // Entries follow the order of getSelectedRows, which lists the rows in ascending order.
        Context[] cntxArray = new Context[list.length];
        int len = list.length;
        for (int i = 0; i < len; i++)
        {
            cntxArray[i] = table.getContextAtRow(list[i]);
        }

        return cntxArray;
    }

    /**
     * Reloads the table from the held set, so changes made to that set elsewhere become visible.
     */
    public void updateList()
    {
        table.setContextSet(contextSet);
        repaint();
    }

    public void setChangeListener(ChangeListener l)
    {
        listener = l;
    }

    /**
     * Fires on every selection event, including those where the selection is still adjusting, with
     * this panel as the source.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        if (listener != null)
        {
            listener.stateChanged(new ChangeEvent(this));
        }
    }
}

/*
 * Manages an ordered list of report columns as tabs, one ColumnContextPanel per tab, with a
 * ContextSetList kept parallel so that tab i and list entry i describe the same column. Editing
 * operations act on the selected tab and do nothing when no tab is selected; moves and removals
 * update the tabs and the list together. setContextSetList rebuilds everything and decides whether
 * each column shows an XLink role selector, which happens only when the given roles differ. Change
 * events from the tab pane and from every column panel go to a single listener.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard.panel;

import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColumnContextTabPanel extends JPanel implements ChangeListener
{
    private ChangeListener listener;
    private JTabbedPane tabPane;
    private ContextSetList contextSetList;
    private List xlinkRoleCandidates;
    /**
     * True when every role passed to setContextSetList is the same; new column panels then hide
     * their role selector.
     */
    private boolean singleXLinkRole;

    public ColumnContextTabPanel()
    {
        super();
        tabPane = new JTabbedPane();
        tabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        // Tab switches reach stateChanged and are forwarded in the same way as context selection
        // changes.
        tabPane.addChangeListener(this);
        setLayout(new BorderLayout());
        add(BorderLayout.CENTER, tabPane);

        singleXLinkRole = true;
        contextSetList = new ContextSetList();
        xlinkRoleCandidates = new ArrayList();
    }

    public void addContext(Context cntx)
    {
        int index = tabPane.getSelectedIndex();
        if (index == -1)
        {
            return;
        }

        ColumnContextPanel cntxPn = getColumnContextPanel(index);

        // The context goes into the list entry at the selected index, which works because the tab
        // and list orders are kept in step.
        contextSetList.get(index).add(cntx);

        cntxPn.updateList();
    }

    public void removeContext()
    {
        int index = tabPane.getSelectedIndex();
        if (index == -1)
        {
            return;
        }
        ColumnContextPanel cntxPn = getColumnContextPanel(index);
        ContextSet func = contextSetList.get(index);

        // Only contexts selected in the column's table are removed.
        Context[] cntxArray = cntxPn.getSelectedContexts();
        if (cntxArray == null || cntxArray.length == 0)
        {
            return;
        }

        int len = cntxArray.length;
        for (int i = 0; i < len; i++)
        {
            func.remove(cntxArray[i]);
        }

        cntxPn.updateList();
    }

    public String getSelectedLabel()
    {
        int index = tabPane.getSelectedIndex();
        if (index == -1)
        {
            return null;
        }
        return contextSetList.get(index).getLabel();
    }

    public void editColumnLabel(String newName)
    {
        int index = tabPane.getSelectedIndex();
        if (index == -1)
        {
            return;
        }
        contextSetList.get(index).setLabel(newName);
        setTabTitleAt(index, newName);
        updateTabPane();
    }

    /**
     * Uses the first candidate role; with no candidates yet, ArrayList.get(0) throws
     * IndexOutOfBoundsException.
     */
    public void addColumn(ContextSet func)
    {
        addColumn(func, (String) xlinkRoleCandidates.get(0));
    }

    public void addColumn(ContextSet func, String xlinkRole)
    {
        contextSetList.add(func);
        // The role selector is shown only when the roles differ, that is when singleXLinkRole is
        // false.
        ColumnContextPanel cntxPn = new ColumnContextPanel(func, xlinkRole, xlinkRoleCandidates, !singleXLinkRole);
        cntxPn.setChangeListener(this);
        // A label with several lines gets a tab title in which the lines are joined by commas.
        tabPane.add(toCommaSeparatedString(func.getLabel()), cntxPn);
        updateTabPane();
    }

    public void removeColumn()
    {
        int index = tabPane.getSelectedIndex();
        if (index == -1)
        {
            return;
        }

        ContextSet func = contextSetList.get(index);
        contextSetList.remove(func);
        tabPane.remove(index);
        updateTabPane();
    }

    public void moveColumnPrevious()
    {
        int index = tabPane.getSelectedIndex();
        if (index == -1 || index == 0)
        {
            return;
        }

        ContextSet func = contextSetList.get(index);
        ColumnContextPanel cntxPn = getColumnContextPanel(index);
        // Example: moving the tab at index 2 puts it at index 1, and the tab that was at 1 shifts
        // to 2.
        tabPane.remove(cntxPn);
        tabPane.add(cntxPn, index - 1);

        // JTabbedPane.add(Component, int) takes the title from the component's name, so the label
        // is set again here.
        setTabTitleAt(index - 1, func.getLabel());

        contextSetList.remove(func);
        contextSetList.add(index - 1, func);

        // Keeping the moved tab selected lets repeated moves carry on from it.
        tabPane.setSelectedIndex(index - 1);
        updateTabPane();
    }

    public void moveColumnNext()
    {
        int index = tabPane.getSelectedIndex();
        // The last tab cannot move further right.
        if (index == -1 || index == tabPane.getTabCount() - 1)
        {
            return;
        }

        ContextSet func = contextSetList.get(index);
        ColumnContextPanel cntxPn = getColumnContextPanel(index);
        tabPane.remove(cntxPn);
        tabPane.add(cntxPn, index + 1);

        setTabTitleAt(index + 1, func.getLabel());

        contextSetList.remove(func);
        contextSetList.add(index + 1, func);

        tabPane.setSelectedIndex(index + 1);
        updateTabPane();
    }

    public void setContextSetList(ContextSetList func, String[] xlinkRoleArray)
    {
        // Example: roles {"a", "a", "b"} give the candidates {"a", "b"} and set singleXLinkRole to
        // false; {"a", "a"} keeps it true.
        xlinkRoleCandidates.clear();
        String singleRole = null;
        singleXLinkRole = true;
        for (int i = 0; i < xlinkRoleArray.length; i++)
        {
            String cur = xlinkRoleArray[i];
            if (!xlinkRoleCandidates.contains(cur))
            {
                xlinkRoleCandidates.add(cur);
            }
            if (i == 0)
            {
                singleRole = cur;
            }
            else if (singleRole != null && !singleRole.equals(cur))
            {
                singleXLinkRole = false;
            }
        }

        // A fresh list is filled again by addColumn, so a list returned earlier by
        // getContextSetList is not changed.
        contextSetList = new ContextSetList();

        while (tabPane.getTabCount() > 0)
        {
            tabPane.removeTabAt(0);
        }

        // xlinkRoleArray must not be empty when func has columns, because the role index is taken
        // modulo its length.
        int len = func.size();
        for (int i = 0; i < len; i++)
        {
            // Roles are reused in a cycle: three columns with two roles get roles 0, 1 and 0.
            addColumn(func.get(i), xlinkRoleArray[i % xlinkRoleArray.length]);
        }
    }

    public ContextSetList getContextSetList()
    {
        return contextSetList;
    }

    /**
     * The roles come out in tab order, matching the entries of getContextSetList.
     */
    public String[] getXLinkRoles()
    {
        String[] roles = new String[tabPane.getTabCount()];
        int len = tabPane.getTabCount();
        for (int i = 0; i < len; i++)
        {
            ColumnContextPanel cs = getColumnContextPanel(i);
            roles[i] = cs.getXLinkRole();
        }

        return roles;
    }

    public Context getSelectedContext()
    {
        int index = tabPane.getSelectedIndex();
        if (index == -1)
        {
            return null;
        }
        ColumnContextPanel cntxPn = getColumnContextPanel(index);
        return cntxPn.getSelectedContext();
    }

    public ColumnContextPanel getSelectedColumnContextPanel()
    {
        int index = tabPane.getSelectedIndex();
        if (index == -1)
        {
            return null;
        }

        return getColumnContextPanel(index);
    }

    /**
     * Every tab holds a ColumnContextPanel, because tabs are created only through addColumn, so
     * the cast holds.
     */
    public ColumnContextPanel getColumnContextPanel(int index)
    {
        return (ColumnContextPanel) tabPane.getComponentAt(index);
    }

    public void setChangeListener(ChangeListener l)
    {
        listener = l;
    }

    public void stateChanged(ChangeEvent e)
    {
        if (listener != null)
        {
            listener.stateChanged(e);
        }
    }

    /**
     * Example: "A\nB\n\nC" becomes "A, B, C", because StringTokenizer skips empty tokens; an empty
     * label gives "".
     */
    private String toCommaSeparatedString(String label)
    {
        StringBuffer tabLabelBuf = new StringBuffer();
        StringTokenizer t = new StringTokenizer(label, "\n");
        while (t.hasMoreTokens())
        {
            tabLabelBuf.append(t.nextToken());
            if (t.hasMoreTokens())
            {
                tabLabelBuf.append(", ");
            }
        }
        return tabLabelBuf.toString();
    }

    private void setTabTitleAt(int index, String newName)
    {
        tabPane.setTitleAt(index, toCommaSeparatedString(newName));
        invalidate();
    }

    private void updateTabPane()
    {
        // The selected index is saved first and restored after the policy switch, so the new
        // layout keeps the same tab selected.
        int index = tabPane.getSelectedIndex();
        // Switching the layout policy back and forth forces the tabs to be laid out again
        tabPane.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
        tabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        if (index != -1)
        {
            tabPane.setSelectedIndex(index);
        }
    }
}

/*
 * Backs an editor for named context groups, each a MultipleContextFilter shown in a list, with a
 * table of available contexts below and the selected group's name and contexts on the right.
 * setNamedFilterList loads the group entries from a filter list and remembers which original each
 * came from. User actions then change only these loaded entries. getNamedFilterList later writes
 * names and context sets back into the originals and rebuilds a full list. selectedFilter follows
 * the group list selection, and every button handler works on it. groupNameUpdateEnabled keeps
 * programmatic text changes in the name field from being written back as edits.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.MultipleContextFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterListImpl;
import com.belnonex.xml.xbrl.inscrt2.table.ContextListTable;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.ContextSetTable;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ContextGroupDefinitionPanel extends JPanel {

    /**
     * Source of contexts for the group-level Add button; it is filled by setInstance and its
     * selected rows are what addContext copies into the selected group.
     */
    private ContextListTable ctxTable;
    private JList groupList;
    /**
     * Holds only MultipleContextFilter entries; several methods cast its elements to that type
     * without checking.
     */
    private DefaultListModel groupListModel;
    private JTextArea groupNameField;

    /**
     * Shows the ContextSet of the selected group, or nothing when no group is selected.
     */
    private ContextSetTable contextSetTable;

    private JButton groupAddButton;
    private JButton groupRemoveButton;
    private JButton autoCreateButton;
    private JButton contextAddButton;
    private JButton contextRemoveButton;
    private Instance instance;

    private NamedFilterList namedFilterList;
    /**
     * Maps each group entry loaded into groupListModel to the filter from namedFilterList it was
     * made from; entries added in this panel have no key here.
     */
    private Map filterMap = new HashMap();

    /**
     * Created once and reused each time the auto-creation dialog opens, so settings such as the
     * period format type stay in it between openings.
     */
    private ContextClassificationPanel classPanel;

    /**
     * Stays false while groupListSelectionChanged resets and refills the name field, so the
     * document events fired by those setText calls do not rename a group.
     */
    private boolean groupNameUpdateEnabled = false;
    /**
     * Group currently selected in groupList, or null; refreshed only by groupListSelectionChanged.
     */
    private MultipleContextFilter selectedFilter;

    /**
     * Lays out the context table along the bottom and a split pane above it, with the group list
     * and its buttons on the left and the group details on the right. It then wires every
     * selection, button, text and focus event to the handler methods below.
     */
    public ContextGroupDefinitionPanel() {
        this.setLayout(new BorderLayout());

        ctxTable = new ContextListTable();
        JScrollPane ctxTableScroller = new JScrollPane(ctxTable);
        ctxTableScroller.setPreferredSize(new Dimension(400, 200));
        ctxTableScroller.setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage("inscrt.labelContexts")));

        this.add(ctxTableScroller, BorderLayout.SOUTH);

        groupListModel = new DefaultListModel();

        groupList = new JList(groupListModel);
        groupList.setCellRenderer(
                new MultipleContextFilterListCellRenderer(this));

        JScrollPane groupListScroller = new JScrollPane(groupList);
        groupListScroller.setPreferredSize(new Dimension(200, 300));

        JPanel groupListPanel = new JPanel();
        groupAddButton = new JButton(
                MessageCreator.createMessage("common.buttonAdd"));
        groupRemoveButton = new JButton(
                MessageCreator.createMessage("common.buttonDelete"));
        autoCreateButton = new JButton(
                MessageCreator.createMessage("inscrt.labelAutoCreation"));
        groupListPanel.add(groupAddButton);
        groupListPanel.add(groupRemoveButton);
        groupListPanel.add(autoCreateButton);

        JPanel groupsPanel = new JPanel(new BorderLayout());
        groupsPanel.add(groupListScroller, BorderLayout.CENTER);
        groupsPanel.add(groupListPanel, BorderLayout.SOUTH);
        groupsPanel.setBorder(
                BorderFactory.createTitledBorder(
                        MessageCreator.createMessage("inscrt.labelContextGroups")));

        groupNameField = new JTextArea(3, 20);
        groupNameField.setLineWrap(true);
        JScrollPane namePaneScroller =
                new JScrollPane(groupNameField);
        ctxTableScroller.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        JPanel groupNamePanel = new JPanel(new BorderLayout());
        groupNamePanel.add(namePaneScroller);
        groupNamePanel.setBorder(
                BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
                        MessageCreator.createMessage("inscrt.labelName")));

        contextSetTable = new ContextSetTable();

        JScrollPane contextSetListScroller =
                new JScrollPane(contextSetTable);
        contextSetListScroller.setPreferredSize(new Dimension(250, 200));

        JPanel contextSetPanel = new JPanel(new BorderLayout());
        contextSetPanel.add(contextSetListScroller);
        contextSetPanel.setBorder(
                BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
                        MessageCreator.createMessage("inscrt.labelContexts")));

        contextAddButton = new JButton(
                MessageCreator.createMessage("common.buttonAdd"));
        contextRemoveButton = new JButton(
                MessageCreator.createMessage("common.buttonDelete"));
        JPanel contextSetButtonPanel = new JPanel();
        contextSetButtonPanel.add(contextAddButton);
        contextSetButtonPanel.add(contextRemoveButton);

        JPanel contextSetAreaPanel
                = new JPanel(new BorderLayout());
        contextSetAreaPanel.add(groupNamePanel, BorderLayout.NORTH);
        contextSetAreaPanel.add(contextSetPanel, BorderLayout.CENTER);
        contextSetAreaPanel.add(contextSetButtonPanel, BorderLayout.SOUTH);
        contextSetAreaPanel.setBorder(
                BorderFactory.createTitledBorder(
                        MessageCreator.createMessage("inscrt.labelContextGroupDetails")));

        JSplitPane splitPane =
                new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                        groupsPanel, contextSetAreaPanel);

        this.add(splitPane, BorderLayout.CENTER);

        classPanel = new ContextClassificationPanel();

        // Selecting rows in the available-context table only changes whether the group-level Add
        // button is enabled.
        ctxTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        updateContextButtons();
                    }
                }
        );
        groupList.addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        groupListSelectionChanged();
                    }
                }
        );
        contextSetTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        groupContextListSelectionChanged();
                    }
                }
        );
        groupAddButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        addGroup();
                    }
                }
        );
        groupRemoveButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        removeGroup();
                    }
                }
        );
        autoCreateButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        createGroups();
                    }
                }
        );
        contextAddButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        addContext();
                    }
                }
        );
        contextRemoveButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        removeContext();
                    }
                }
        );
        // Every edit of the name text renames the selected group at once, so the list label
        // follows the typing.
        groupNameField.getDocument().addDocumentListener(
                new DocumentListener() {
                    public void changedUpdate(DocumentEvent e) {
                        updateGroupName();
                    }

                    public void insertUpdate(DocumentEvent e) {
                        updateGroupName();
                    }

                    public void removeUpdate(DocumentEvent e) {
                        updateGroupName();
                    }
                }
        );
        // Losing focus calls updateGroupName again; it does nothing when the name already matches.
        groupNameField.addFocusListener(
                new FocusListener() {
                    public void focusGained(FocusEvent e) {
                    }

                    public void focusLost(FocusEvent e) {
                        updateGroupName();
                    }
                }
        );
    }

    /**
     * Passes the current instance to the classification panel, shows it in an OK/Cancel dialog,
     * and reads isAccepted once show returns. On acceptance, each resulting ContextSet becomes a
     * new group appended after the existing ones. A group with a null or empty name gets a
     * generated one. getNewGroupName checks the model, which already holds the groups added
     * earlier in this loop, so two unnamed sets get different names.
     */
    protected void createGroups() {
        classPanel.setInstance(this.instance);
        OKCancelDialog dialog = new OKCancelDialog(
                SwingUtils.getFrameAncestor(this),
                MessageCreator.createMessage("inscrt.labelAutoContextGroupCreation"),
                classPanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        if (dialog.isAccepted()) {
            ContextSetList list = classPanel.getContextSetList();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                ContextSet ctxSet = list.get(i);
                final MultipleContextFilter filter =
                        new MultipleContextFilter(ctxSet);
                if (filter.getName() == null || filter.getName().length() == 0) {
                    filter.setName(getNewGroupName());
                }

                groupListModel.addElement(filter);
            }
        }

        // Runs whether or not the dialog was accepted, so button states are recomputed in both
        // cases.
        groupContextListSelectionChanged(); // for updating button status

    }

    /**
     * Renames selectedFilter from the name field. It returns early when no group is selected or
     * while the field is being refilled. When the name does change, the list is revalidated and
     * repainted so the cell renderer draws the new label.
     */
    protected void updateGroupName() {
        if (selectedFilter == null) return;
        if (!groupNameUpdateEnabled) return;

        if (!groupNameField.getText().equals(selectedFilter.getName())) {
            selectedFilter.setName(groupNameField.getText());
            groupList.revalidate();
            groupList.repaint();
        }
    }

    /**
     * Appends an empty group with a unique name and selects it. The selection event then loads it
     * into the detail area through groupListSelectionChanged.
     */
    protected void addGroup() {
        MultipleContextFilter filter = new MultipleContextFilter();
        filter.setName(getNewGroupName());

        groupListModel.addElement(filter);

        groupList.setSelectedValue(filter, true);
    }

    /**
     * Returns the localized base name if no group has it. Otherwise it tries the base name
     * followed by "(2)", "(3)" and so on until one is free. For example, with the base name and
     * "(2)" both taken, the loop tests the base, then "(2)", then returns the base plus "(3)". The
     * loop always ends because the model holds finitely many names.
     */
    protected String getNewGroupName() {
        int index = 2;
        String newName = MessageCreator.createMessage("inscrt.labelNewGroup");
        String baseName = newName;

        while (true) {
            boolean contained = false;
            int size = groupListModel.getSize();
            for (int i = 0; i < size; i++) {
                MultipleContextFilter filter = (MultipleContextFilter) groupListModel.elementAt(i);
                if (newName.equals(filter.getName())) {
                    contained = true;
                    break;
                }
            }

            if (!contained) {
                break;
            }

            newName = baseName + '(' + index++ + ')';
        }

        return newName;
    }

    protected void removeGroup() {
        if (selectedFilter == null) return;

        // All selected entries are removed, not just selectedFilter, because the list may hold a
        // multiple selection.
        Object[] deleteTargets = groupList.getSelectedValues();

        int targetsSize = deleteTargets.length;
        for (int i = 0; i < targetsSize; i++) {
            groupListModel.removeElement(deleteTargets[i]);
        }

        // After clearing, the first remaining group is selected when one exists and the detail
        // area is reloaded. If the list is now empty, the clear alone leaves the selection empty.
        groupList.clearSelection();

        int groupListSize = groupListModel.getSize();
        if (groupListSize > 0) {
            groupList.setSelectedIndex(0);
            groupListSelectionChanged();
        }
    }

    /**
     * Adds the context of each selected row in the available-context table to the selected group.
     * It does nothing when no group or no row is selected.
     */
    protected void addContext() {
        if (selectedFilter == null) return;

        int[] selectedIndices = ctxTable.getSelectedRows();
        if (selectedIndices == null || selectedIndices.length == 0) return;

        int selectedIndicesSize = selectedIndices.length;

        for (int i = 0; i < selectedIndicesSize; i++) {
            Context context = ctxTable.getContextAtRow(selectedIndices[i]);
            selectedFilter.addContext(context);
        }

        // Reloading the selection points contextSetTable at the group's set again so the added
        // contexts show, and it also refreshes the buttons.
        groupListSelectionChanged(); // for updating button status
    }

    /**
     * Removes the contexts selected in the group's table from the ContextSet that table currently
     * shows, which groupListSelectionChanged set from selectedFilter. It does nothing when nothing
     * is selected.
     */
    protected void removeContext() {
        if (selectedFilter == null) return;

        Context[] selectedContexts = contextSetTable.getSelectedContexts();
        if (selectedContexts == null || selectedContexts.length == 0) return;

        ContextSet contextSet = contextSetTable.getContextSet();

        for (int i = 0; i < selectedContexts.length; i++) {
            contextSet.remove(selectedContexts[i]);
        }

        contextSetTable.revalidate();
        contextSetTable.repaint();

        groupListSelectionChanged(); // for updating button status
    }

    /**
     * Syncs the detail area with the group list selection. With no selection, the name field is
     * locked, the context table is emptied and the buttons are disabled. Otherwise the field and
     * table are loaded from the selected group. The flag is switched off first and back on only at
     * the end, so the setText calls here never reach updateGroupName as user edits.
     */
    protected void groupListSelectionChanged() {
        groupNameUpdateEnabled = false;

        // Clearing happens before selectedFilter is replaced, so without the flag this would
        // rename the previously selected group to an empty string.
        groupNameField.setText("");
        selectedFilter =
                (MultipleContextFilter) groupList.getSelectedValue();
        if (selectedFilter == null) {
            groupNameField.setEditable(false);
            groupRemoveButton.setEnabled(false);
            contextSetTable.setContextSet(null);
            updateContextButtons();
            return;
        }

        groupNameField.setEditable(true);

        groupNameField.setText(selectedFilter.getName());

        contextSetTable.setContextSet(selectedFilter.getContextSet());
        groupRemoveButton.setEnabled(true);

        updateContextButtons();

        groupNameUpdateEnabled = true;
    }

    /**
     * Add needs a selected group and at least one selected available-context row. Remove needs a
     * selected group and a selected row in the group's own table.
     */
    private void updateContextButtons() {
        if (selectedFilter == null) {
            contextAddButton.setEnabled(false);
            contextRemoveButton.setEnabled(false);
            return;
        }

        contextAddButton.setEnabled(ctxTable.getSelectedRowCount() > 0);
        contextRemoveButton.setEnabled(
                contextSetTable.getSelectedRow() != -1);

    }

    protected void groupContextListSelectionChanged() {
        updateContextButtons();
    }

    public Instance getInstance() {
        return instance;
    }

    /**
     * Only the context table receives the instance here; the classification panel gets it each
     * time createGroups runs.
     */
    public void setInstance(Instance instance) {
        this.instance = instance;
        ctxTable.setInstance(this.instance);
        long start = System.currentTimeMillis();
    }

    /**
     * Builds the result list from the groups in their current list order, then appends every
     * non-MultipleContextFilter entry from the list given to setNamedFilterList in its original
     * order. Entries that came from that list copy their edited name and context set back into the
     * original, and the original is added. Groups created in this panel are added as they are.
     * Groups the user removed are left out because only the model is walked. setNamedFilterList
     * must have been called first, since namedFilterList is read here.
     */
    public NamedFilterList getNamedFilterList() {
        NamedFilterList list = new NamedFilterListImpl();

        int size = groupListModel.getSize();
        for (int i = 0; i < size; i++) {
            MultipleContextFilter filter =
                    (MultipleContextFilter) groupListModel.getElementAt(i);
            MultipleContextFilter origFilter = (MultipleContextFilter) filterMap.get(filter);
            if (origFilter == null) { // new filter
                list.add(filter);
            } else {
                origFilter.setContextSet(filter.getContextSet());
                origFilter.setName(filter.getName());
                list.add(origFilter);
            }
        }

        int orgSize = namedFilterList.size();
        for (int i = 0; i < orgSize; i++) {
            NamedFilter filter = namedFilterList.get(i);
            if (!(filter instanceof MultipleContextFilter)) {
                list.add(filter);
            }
        }

        return list;
    }

    /**
     * Replaces all panel state with the given list. Only MultipleContextFilter entries are loaded,
     * each through cloneThis, and each loaded entry is mapped back to its source so the source is
     * changed only in getNamedFilterList. The first group is then selected if any exist, and the
     * detail area is reloaded.
     */
    public void setNamedFilterList(NamedFilterList namedFilterList) {
        filterMap.clear();
        contextSetTable.setContextSet(null);

        this.namedFilterList = namedFilterList;
        groupListModel.removeAllElements();
        int size = namedFilterList.size();
        for (int i = 0; i < size; i++) {
            NamedFilter filter = namedFilterList.get(i);
            if (filter instanceof MultipleContextFilter) {
                MultipleContextFilter orgFilter = (MultipleContextFilter) filter;
                MultipleContextFilter newFilter = orgFilter.cloneThis();
                filterMap.put(newFilter, orgFilter);
                groupListModel.addElement(newFilter);
            }
        }

        if (groupListModel.getSize() > 0) {
            groupList.setSelectedIndex(0);
        } else {
            groupList.clearSelection();
        }

        // Called directly as well as through the selection event, so the detail area is reset even
        // when the selection did not change, such as an empty list before and after.
        groupListSelectionChanged();
    }

    /**
     * Period format type is kept only by the classification panel; these two methods just pass it
     * through.
     */
    public int getPeriodFormatType() {
        return classPanel.getPeriodFormatType();
    }

    public void setPeriodFormatType(int type) {
        classPanel.setPeriodFormatType(type);
    }


    /**
     * The renderer for the <code>Context</code> list
     */
    private static class ContextListCellRenderer
            extends DefaultListCellRenderer {
        private final ContextGroupDefinitionPanel panel;

        private ContextListCellRenderer(ContextGroupDefinitionPanel panel) {
            this.panel = panel;
        }

        public Component getListCellRendererComponent(
                JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof Context) {
                this.setText(
                        ((Context) value).getId());
            }
            return this;
        }
    }

    /**
     * The renderer for the <code>MultipleContextFilter</code> list
     */
    private static class MultipleContextFilterListCellRenderer
            extends DefaultListCellRenderer {
        private final ContextGroupDefinitionPanel panel;

        private MultipleContextFilterListCellRenderer(ContextGroupDefinitionPanel panel) {
            this.panel = panel;
        }

        public Component getListCellRendererComponent(
                JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            this.setIcon(null);
            if (value instanceof MultipleContextFilter) {
                this.setText(
                        toCommaSeparatedString(
                                ((MultipleContextFilter) value).getName()));
                this.setIcon(Icons.CONTEXT_GROUP_ICON);
            }
            return this;
        }

        /**
         * Joins the newline-separated parts with ", ", so "a\nb" becomes "a, b". StringTokenizer
         * skips empty tokens, so "a\n\nb" also gives "a, b" and a trailing newline adds no
         * separator.
         */
        private String toCommaSeparatedString(String str) {
            StringTokenizer toker = new StringTokenizer(str, "\n");
            StringBuffer buff = new StringBuffer();
            while (toker.hasMoreTokens()) {
                buff.append(toker.nextToken());
                if (toker.hasMoreTokens()) {
                    buff.append(", ");
                }
            }

            return buff.toString();
        }
    }
}

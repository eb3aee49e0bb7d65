/*
 * Shows named query statements in a two-column table and lets the user add, edit and delete them
 * through modal dialogs. Add and Edit open a NameAndStatementPanel that is given the names already
 * taken, the name pattern and the case setting. An accepted statement must pass
 * sqlAccessor.createQuery and then the checkQueryStatement hook before the list changes. If either
 * fails, an error is shown and the same dialog reopens with the entered text. After each change
 * the list is re-sorted by name and the table model is refreshed; subclasses adjust validation
 * through checkQueryStatement and isFixedName.
 */
package com.belnonex.xml.xbrl.query.panel;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLAccessor;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class RegisteredQueryEditPanel extends JPanel{
    protected SQLAccessor sqlAccessor;
    protected XBRLQueryContext context;
    protected JTable table;
    protected TableModelImpl tableModel;
    /**
     * Backing list of RegisteredQuery entries, shown row for row by the table model and sorted by
     * name after each add and edit. The field is never reassigned, so setRegisteredQueryList
     * copies entries into it rather than replacing it.
     */
    protected List queryList = new ArrayList();
    private JButton addButton;
    private JButton editButton;
    private JButton removeButton;

    /**
     * Passed unchanged to each editor panel; this class never interprets it.
     */
    private String namePattern;

    /**
     * Names supplied from outside that count as taken. collectNames merges them as given, without
     * lowercasing them.
     */
    private Set usedNameSet;
    /**
     * Handed to each editor panel as names the user may not choose. It is not merged into the
     * taken-name set.
     */
    private Set unavailableNameSet;

    /**
     * When true, the table's own names are lowercased before they join the taken set, and the
     * editor is told to compare names the same way.
     */
    private boolean ignoreCase;

    public RegisteredQueryEditPanel(){
        setLayout(new BorderLayout());

        // GridLayout with zero rows stacks the buttons in one column at equal width.
        JPanel buttonPanel = new JPanel(new GridLayout(0, 1));

        addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
        editButton = new JButton(MessageCreator.createMessage("common.buttonEdit"));
        removeButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));

        buttonPanel.add(addButton);
        buttonPanel.add(editButton);
        buttonPanel.add(removeButton);

        // The FlowLayout wrapper keeps the button column at its preferred height instead of
        // letting BorderLayout.EAST stretch it to the panel's height.
        JPanel buttonPanel2 = new JPanel();
        buttonPanel2.add(buttonPanel);
        add(buttonPanel2, BorderLayout.EAST);

        tableModel = new TableModelImpl();
        table = new JTable(tableModel);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent event){
                updateButtonStates();
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);

        addButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event){
                addQuery();
            }
        });
        editButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event){
                editQuery();
            }
        });
        removeButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event){
                removeQuery();
            }
        });

        // Nothing is selected yet, so Edit and Delete start out disabled.
        updateButtonStates();
    }
    public SQLAccessor getSqlAccessor(){
        return sqlAccessor;
    }
    public void setSqlAccessor(SQLAccessor sqlAccessor){
        this.sqlAccessor = sqlAccessor;
    }
    public XBRLQueryContext getContext(){
        return context;
    }
    public void setContext(XBRLQueryContext context){
        this.context = context;
    }

    /**
     * Repeats the dialog until the user cancels or enters a statement that passes both checks. On
     * success the entry is added, the list is sorted, and the new row is selected and scrolled
     * into view.
     */
    protected void addQuery(){
        // This local set shadows the field. It holds the table's names plus the outside used
        // names, so the editor rejects a duplicate of either.
        Set usedNameSet = collectNames();
        NameAndStatementPanel editPanel = new NameAndStatementPanel();
        editPanel.setUsedNames(usedNameSet);
        editPanel.setUnavailableNames(unavailableNameSet);
        editPanel.setNamePattern(namePattern);
        editPanel.setIgnoreCase(ignoreCase);

        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this), MessageCreator.createMessage("common.buttonAdd"), editPanel);
        dialog.setSize(500, 300);
        SwingUtils.centeringComponent(dialog);

        // The same panel instance is shown again after each error, so the user's text is kept for
        // correction.
        while(true)
        {
            dialog.setVisible(true);
            dialog.dispose();
            if(!dialog.isAccepted()) return;

            try{
                // Any failure here or below that escapes the inner catch is reported by the outer
                // catch, and the loop reopens the dialog.
                sqlAccessor.createQuery(editPanel.getStatementFieldValue(), context);
                RegisteredQuery query;
                try{
                    // originalName is null because the entry is new. An exception from the hook
                    // shows the message and reopens the dialog without changing the list.
                    checkQueryStatement(null, editPanel.getNameFieldValue(), editPanel.getStatementFieldValue());
                    query = new RegisteredQuery();
                    query.setName(editPanel.getNameFieldValue());
                    query.setQueryStatement(editPanel.getStatementFieldValue());
                }catch(Exception ex){
                    MessageDialog.showMessageDialog(this, new StringBuffer().append(MessageCreator.createMessage("queryTable.errParseError")).append(" : ").append(ex.getMessage()).toString(), JOptionPane.ERROR_MESSAGE);
                    continue;
                }
                queryList.add(query);
                sortQueryList();
                tableModel.fireTableDataChanged();

                // Sorting can move the new entry, so its row is looked up after the sort. For
                // example, adding "b" to ["a", "c"] puts it at index 1.
                int index = queryList.indexOf(query);
                table.setRowSelectionInterval(index, index);
                table.scrollRectToVisible(table.getCellRect(index, 0, true));

                return;
            }catch(Throwable ex){
                MessageDialog.showMessageDialog(this, new StringBuffer().append(MessageCreator.createMessage("queryTable.errParseError")).append(" : ").append(ex.getMessage()).toString(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * String.compareTo is case-sensitive, so "B" sorts before "a" even when ignoreCase is set.
     */
    private void sortQueryList(){
        Collections.sort(queryList, new Comparator(){
            public int compare(final Object arg0, final Object arg1){
                final RegisteredQuery q1 = (RegisteredQuery)arg0;
                final RegisteredQuery q2 = (RegisteredQuery)arg1;

                return q1.getName().compareTo(q2.getName());
            }
        });
    }

    protected void editQuery(){
        // Edit is enabled only when exactly one row is selected, so getSelectedRow gives a valid
        // index here.
        RegisteredQuery query = (RegisteredQuery)queryList.get(table.getSelectedRow());

        Set usedNameSet = collectNames();
        String name = query.getName();
        if(ignoreCase) name = name.toLowerCase();
        // The entry's own name is dropped from the taken set, so keeping the current name does not
        // count as a duplicate.
        usedNameSet.remove(name);

        NameAndStatementPanel editPanel = new NameAndStatementPanel();
        editPanel.setUsedNames(usedNameSet);
        editPanel.setUnavailableNames(unavailableNameSet);
        editPanel.setNameFieldValue(query.getName());
        editPanel.setStatementFieldValue(query.getQueryStatement());
        editPanel.setNamePattern(namePattern);
        editPanel.setIgnoreCase(ignoreCase);

        if(isFixedName(query))
        {
            editPanel.setFixedName(name);
        }

        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this), MessageCreator.createMessage("common.buttonEdit"), editPanel);
        dialog.setSize(500, 300);
        SwingUtils.centeringComponent(dialog);

        while(true)
        {
            dialog.setVisible(true);
            dialog.dispose();
            if(!dialog.isAccepted()) return;

            try{
                sqlAccessor.createQuery(editPanel.getStatementFieldValue(), context);
                try{
                    // Passing the current name lets the hook compare it with the new one.
                    checkQueryStatement(query.getName(), editPanel.getNameFieldValue(), editPanel.getStatementFieldValue());
                }catch(Exception ex){
                    MessageDialog.showMessageDialog(this, new StringBuffer().append(MessageCreator.createMessage("queryTable.errParseError")).append(" : ").append(ex.getMessage()).toString(), JOptionPane.ERROR_MESSAGE);
                    continue;
                }

                // The entry is changed in place only after both checks pass. A cancelled or
                // rejected edit leaves it as it was.
                query.setName(editPanel.getNameFieldValue());
                query.setQueryStatement(editPanel.getStatementFieldValue());

                sortQueryList();
                tableModel.fireTableDataChanged();

                int index = queryList.indexOf(query);
                table.setRowSelectionInterval(index, index);
                table.scrollRectToVisible(table.getCellRect(index, 0, true));

                return;
            }catch(Throwable ex){
                MessageDialog.showMessageDialog(this, new StringBuffer().append(MessageCreator.createMessage("queryTable.errParseError")).append(" : ").append(ex.getMessage()).toString(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    /**
     * Extension point called after the accessor has accepted the statement. Throwing rejects the
     * input and shows the exception's message; originalName is null when adding.
     */
    protected void checkQueryStatement(final String originalName, final String newName, final String statement) throws Exception{
        //nop
    }

    /**
     * Extension point. When it returns true, the editor receives the entry's name as fixed.
     */
    protected boolean isFixedName(final RegisteredQuery query){
        return false;
    }

    protected void removeQuery(){
        int[] selectedRows = table.getSelectedRows();

        for(int i = 0; i < selectedRows.length; i++)
        {
            int row = selectedRows[i];
            // getSelectedRows returns indices in ascending order, and each removal shifts later
            // rows up by one, so the i-th index is reduced by i. For a selection of {1, 3}, row 1
            // is removed first, then row 2, which was originally row 3.
            queryList.remove(row - i);
        }

        tableModel.fireTableDataChanged();
    }

    /**
     * Builds a new set on each call, so callers can remove from it without affecting the table or
     * usedNameSet.
     */
    private Set collectNames(){
        int size = queryList.size();
        Set usedNames = new HashSet();
        for(int i = 0; i < size; i++)
        {
            String name = ((RegisteredQuery)queryList.get(i)).getName();
            if(ignoreCase) name = name.toLowerCase();
            usedNames.add(name);
        }
        if(usedNameSet != null) usedNames.addAll(usedNameSet);
        return usedNames;
    }
    public Set getUsedNames(){
        return usedNameSet;
    }
    public void setUsedNames(Set usedNames){
        this.usedNameSet = usedNames;
    }
    public Set getUnavailableNames(){
        return unavailableNameSet;
    }
    public void setUnavailableNames(Set unavailableNames){
        this.unavailableNameSet = unavailableNames;
    }
    public List getRegisteredQueryList(){
        // Returns a new list, so callers cannot reorder or resize the panel's list. The
        // RegisteredQuery objects themselves are shared.
        return new ArrayList(queryList);
    }
    public void setRegisteredQueryList(List queryList){
        // The entries are not sorted here, so rows appear in the caller's order until the next add
        // or edit.
        this.queryList.clear();
        this.queryList.addAll(queryList);
        tableModel.fireTableDataChanged();
    }
    public String getNamePattern(){
        return namePattern;
    }
    public void setNamePattern(String namePattern){
        this.namePattern = namePattern;
    }
    public boolean isIgnoreCase(){
        return ignoreCase;
    }
    public void setIgnoreCase(boolean ignoreCase){
        this.ignoreCase = ignoreCase;
    }

    /**
     * Edit needs exactly one selected row and Delete needs at least one. Focus is read before the
     * buttons change; if a focused button becomes disabled, focus moves to Add.
     */
    private void updateButtonStates(){
        boolean editHasFocus = editButton.hasFocus();
        boolean removeHasFocus = removeButton.hasFocus();
        editButton.setEnabled(table.getSelectedRowCount() == 1);
        if(editHasFocus && !editButton.isEnabled()) addButton.requestFocusInWindow();
        removeButton.setEnabled(table.getSelectedRowCount() > 0);
        if(removeHasFocus && !removeButton.isEnabled()) addButton.requestFocusInWindow();
    }

    protected class TableModelImpl extends AbstractTableModel{
        /**
         * Header labels are read from message resources once for each model instance.
         */
        private final String[] COLUMN_NAMES = new String[]{
            MessageCreator.createMessage("queryTable.labelName"), MessageCreator.createMessage("queryTable.labelQueryStatement")
        };

        protected TableModelImpl(){
        }

        public int getColumnCount(){
            return COLUMN_NAMES.length;
        }

        public int getRowCount(){
            if(queryList == null) return 0;
            return queryList.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex){
            // Column 0 shows the name; any other column index shows the statement.
            RegisteredQuery query = (RegisteredQuery)queryList.get(rowIndex);
            if(columnIndex == 0) return query.getName();
            else return query.getQueryStatement();
        }

        public String getColumnName(int column){
            return COLUMN_NAMES[column];
        }
    }
}

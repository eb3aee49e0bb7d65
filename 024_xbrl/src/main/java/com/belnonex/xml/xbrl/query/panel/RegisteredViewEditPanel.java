/*
 * Makes each entry of the query editor a named view, registered with a DefaultSQLTableManager.
 * After every add, edit or delete, the manager is cleared and rebuilt from the list in passes, so
 * views that depend on other views can register. Deleting cascades: every remaining view whose
 * statement names a table that is no longer available is removed too, once the user confirms the
 * list. A view's name is locked while another statement refers to it, and a statement is rejected
 * if it names a currently registered view.
 */
package com.belnonex.xml.xbrl.query.panel;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLQuery;
import com.belnonex.xml.xbrl.access.sql.ViewSQLTable;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.access.sql.parse.SQLParser;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class RegisteredViewEditPanel extends RegisteredQueryEditPanel{
    /**
     * Holds the views built from the list. Add, edit, delete and the statement check all use it,
     * so it must be set before any of them run.
     */
    private DefaultSQLTableManager viewManager;

    /**
     * The name is fixed when another entry's parsed statement lists it, lowercased, among its
     * table names. Statements that fail to parse are skipped rather than counted as references.
     */
    protected boolean isFixedName(final RegisteredQuery query){
        for(Iterator i = queryList.iterator(); i.hasNext();)
        {
            RegisteredQuery q = (RegisteredQuery)i.next();
            if(query == q) continue;

            try{
                SQLQuery constituentQuery = new SQLParser(new StringReader(q.getQueryStatement())).SQLStatement();
                if(constituentQuery.getTableNamesInStatement().contains(query.getName().toLowerCase())) return true;
            }catch(Exception ex){}
        }
        return false;
    }

    protected void addQuery(){
        // Views are rebuilt even when the dialog was cancelled and the list did not change.
        super.addQuery();
        registerViews(queryList);
    }

    protected void editQuery(){
        super.editQuery();
        registerViews(queryList);
    }

    protected void removeQuery(){
        // Taken before any removal, so a cancelled confirmation can restore the selected rows as
        // well.
        List oldQueryList = new ArrayList(queryList);

        // Holds the base tables plus every current entry's name; each name is dropped below as its
        // entry is removed.
        Set avaliableTableNames = collectAvailableTableNames();
        int[] selectedRows = table.getSelectedRows();
        for(int i = 0; i < selectedRows.length; i++)
        {
            int row = selectedRows[i];
            // Uses the same index shift as the base class: the i-th ascending index is reduced by
            // i.
            RegisteredQuery query = (RegisteredQuery)queryList.remove(row - i);

            avaliableTableNames.remove(query.getName().toLowerCase());
        }

        boolean modified;
        List removedQueries = new ArrayList();
        // Repeats until a pass removes nothing, because removing one view can strand another that
        // refers to it. With a, b built on a, and c built on b, deleting a removes b in the first
        // pass, and c either in that pass or in the next, depending on list order.
        do{
            modified = false;
            for(Iterator i = queryList.iterator(); i.hasNext();)
            {
                RegisteredQuery query = (RegisteredQuery)i.next();
                Set referencedNameSet;
                try{
                    SQLQuery constituentQuery = new SQLParser(new StringReader(query.getQueryStatement())).SQLStatement();
                    referencedNameSet = constituentQuery.getTableNamesInStatement();
                    if(!avaliableTableNames.containsAll(referencedNameSet))
                    {
                        modified = true;
                        i.remove();
                        avaliableTableNames.remove(query.getName().toLowerCase());
                        removedQueries.add(query);
                    }
                }catch(Exception ex){
                    // A statement that no longer parses is removed the same way as one with a
                    // missing reference.
                    modified = true;
                    i.remove();
                    avaliableTableNames.remove(query.getName().toLowerCase());
                    removedQueries.add(query);
                }
            }
        }while(modified);

        if(removedQueries.size() > 0)
        {
            StringBuffer buf = new StringBuffer("\n");
            int size = removedQueries.size();
            for(int i = 0; i < size; i++)
            {
                RegisteredQuery query = (RegisteredQuery)removedQueries.get(i);
                buf.append(new StringBuffer("  - ").append(query.getName()).append("\n").toString());
            }

            JComponent messageComp = MessageDialog.getMessageComponent(new StringBuffer().append(MessageCreator.createMessage("queryTable.warningViewWillBeRemoved")).append(buf).toString());
            JPanel msgPanel = new JPanel(new BorderLayout());
            msgPanel.add(messageComp);
            msgPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

            OKCancelDialog dialog = new OKCancelDialog(SwingUtils.getFrameAncestor(this), MessageCreator.createMessage("common.dialogConfirm"), msgPanel);
            dialog.pack();
            SwingUtils.centeringComponent(SwingUtilities.getWindowAncestor(this), dialog);
            dialog.setVisible(true);
            dialog.dispose();
            // Cancel restores the whole snapshot, including the rows the user selected.
            if(!dialog.isAccepted())
            {
                queryList.clear();
                queryList.addAll(oldQueryList);
                tableModel.fireTableDataChanged();
                return;
            }
            queryList.removeAll(removedQueries);
        }

        tableModel.fireTableDataChanged();
        registerViews(queryList);
    }

    /**
     * Rejects a rename when the statement refers to the entry's previous name. It then rejects any
     * table name that viewManager currently holds as a view; names are compared as given, without
     * lowercasing.
     */
    protected void checkQueryStatement(final String originalName, final String newName, final String statement) throws Exception{
        SQLQuery constituentQuery = new SQLParser(new StringReader(statement)).SQLStatement();
        Set tableNamesInStatement = constituentQuery.getTableNamesInStatement();
        if(tableNamesInStatement.contains(originalName))
        {
            if(!newName.equals(originalName)) throw new ParseException(new StringBuffer("Table not found : ").append(newName).toString());
        }

        for(Iterator i = tableNamesInStatement.iterator(); i.hasNext();)
        {
            String tableName = (String)i.next();
            if(viewManager.getTable(tableName) != null) throw new QueryParseException(statement, MessageCreator.createMessage("queryTable.errNotAllowedToUseOtherView"));
        }
    }

    /**
     * Starts from the accessor's tables and removes registered view names by their lowercased
     * form. It then adds each entry's lowercased name back.
     */
    private Set collectAvailableTableNames(){
        Set avaliableTableNames = sqlAccessor.getAvailableTableNames();

        String[] viewNames = viewManager.getTableNames();
        for(int i = 0; i < viewNames.length; i++)
        {
            String viewName = viewNames[i];
            avaliableTableNames.remove(viewName.toLowerCase());
        }

        int size = queryList.size();
        for(int i = 0; i < size; i++)
        {
            avaliableTableNames.add(((RegisteredQuery)queryList.get(i)).getName().toLowerCase());
        }

        return avaliableTableNames;
    }
    public DefaultSQLTableManager getViewManager(){
        return viewManager;
    }
    public void setViewManager(DefaultSQLTableManager viewManager){
        this.viewManager = viewManager;
    }
    /**
     * Registers views in passes. Each pass tries every pending entry and keeps only those that
     * fail, so a view that depends on another succeeds in a later pass whatever the list order. It
     * stops when nothing is pending or a pass registers nothing.
     */
    private void registerViews(List queryList){
        viewManager.clear();
        List errorQueries = new ArrayList(queryList);
        boolean found = true;
        while(found)
        {
            found = false;
            for(Iterator i = errorQueries.iterator(); i.hasNext();)
            {
                RegisteredQuery query = (RegisteredQuery)i.next();

                try{
                    // Built with a null context, unlike the check in the editor dialog.
                    SQLQuery sqlQuery = sqlAccessor.createQuery(query.getQueryStatement(), null);
                    ViewSQLTable viewTable = new ViewSQLTable(query.getName(), sqlAccessor, sqlQuery);
                    viewManager.addTable(viewTable);
                    i.remove();
                    found = true;
                }catch(Exception ex){
                    System.err.println(ex);
                }
            }

            if(errorQueries.isEmpty()) break;
        }
        // Entries that never registered are only reported on standard error; they stay in
        // queryList.
        for(Iterator i = errorQueries.iterator(); i.hasNext();)
        {
            RegisteredQuery errorQuery = (RegisteredQuery)i.next();
            System.err.println(new StringBuffer("removed : ").append(errorQuery.getName()).toString());
        }
    }
}

/*
 * Registered queries are edited as views here, and the shared DefaultSQLTableManager is kept in
 * step with them. After each add, edit or remove, rebuildViews clears the manager and re-registers
 * every query that sqlAccessor can compile as a ViewSQLTable. A removal cascades: any remaining
 * query that can no longer be parsed, or that uses a name no longer available, is dropped as well,
 * but only once the user confirms. checkQueryStatement rejects statements that use an existing
 * view. setViewManager must be called before adding, editing, removing or checking, because these
 * methods dereference viewManager.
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

public class RegisteredViewEditPanel extends RegisteredQueryEditPanel {
	/** 
	 * ビューマネージャ 
	 */
	private DefaultSQLTableManager viewManager;

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.query.panel.RegisteredQueryEditPanel#isFixedName(com.belnonex.xml.xbrl.query.panel.RegisteredQuery)
	 */
	protected boolean isFixedName(RegisteredQuery query) {
		// True when another registered query uses this query's name as a table. The name is
		// lowered before lookup, so it matches only lower-case names in the parsed set.
		boolean result = false;
		for(Iterator it = queryList.iterator(); it.hasNext();) {
			RegisteredQuery temp = (RegisteredQuery)it.next();
			// The query is skipped when it meets itself, so a self-reference never fixes its own
			// name.
			if(query == temp) continue;
			// A statement that fails to parse is ignored and never counts as a user of the name.
			try {
				SQLParser parser = new SQLParser(new StringReader(temp.getQueryStatement()));
				Set usedTables = parser.SQLStatement().getTableNamesInStatement();
				if(usedTables.contains(query.getName().toLowerCase())) {
					result = true;
					break;
				}
			} catch(Exception e) {
			}
		}
		
		return result;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.query.panel.RegisteredQueryEditPanel#addQuery()
	 */
	protected void addQuery() {
		super.addQuery();
		
		// The views are rebuilt after the inherited edit, so the manager reflects the current
		// list.
		rebuildViews(queryList);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.query.panel.RegisteredQueryEditPanel#editQuery()
	 */
	protected void editQuery() {
		super.editQuery();
		
		rebuildViews(queryList);
	}

	/**
	 * もし選択したクエリを使って定義しているものがあれば警告を表示し、
	 * 関係するクエリも削除対象とする。
	 */
	protected void removeQuery() {
		// キャンセル時に戻せるよう現在のリストを控えておく
		List backup = new ArrayList(queryList);
		// The set is built before any row is removed: base tables without views, plus every
		// registered name.
		Set tableNameSet = getAvailableTableNames();

		int[] rows = table.getSelectedRows();
		for(int i = 0; i < rows.length; i++) {
			// Each removal shifts later rows up by one, so the i-th ascending index is reduced by
			// i. For example, rows {1, 3} remove index 1, then index 2, which was row 3.
			int selectedIndex = rows[i] - i;
			String name = ((RegisteredQuery)queryList.remove(selectedIndex)).getName();
			tableNameSet.remove(name.toLowerCase());
		}
		
		List removedQueries = new ArrayList();
		boolean checked;
		// Dropping one query can break others that use its name, so passes repeat until one
		// removes nothing. For example, with C using B and B using A, removing A may take a pass
		// to drop B and another to drop C.
		do {
			checked = false;

			for(Iterator it = queryList.iterator(); it.hasNext();) {
				RegisteredQuery q = (RegisteredQuery)it.next();
				try {
					SQLParser parser = new SQLParser(new StringReader(q.getQueryStatement()));
					Set usedTables = parser.SQLStatement().getTableNamesInStatement();
					
					// A query survives only if every table it uses is still in the available set.
					if(!tableNameSet.containsAll(usedTables)) {
						checked = true;
						it.remove();
						tableNameSet.remove(q.getName().toLowerCase());
						removedQueries.add(q);
						
						continue;
					}
				} catch(Exception e) {
					checked = true;
					it.remove();
					tableNameSet.remove(q.getName().toLowerCase());
					removedQueries.add(q);
				}
			}
		} while(checked);

		// Confirmation is asked only when the cascade removed queries beyond the selected rows.
		if(removedQueries.size() > 0) {
			StringBuffer sb = new StringBuffer("\n");
			
			int size = removedQueries.size();
			for(int i = 0; i < size; i++) {
				RegisteredQuery q = (RegisteredQuery)removedQueries.get(i);
				sb.append("  - ").append(q.getName()).append("\n");
			}
			
			JComponent msgComp = MessageDialog.getMessageComponent(
				MessageCreator.createMessage("queryTable.warningViewWillBeRemoved") +
				sb);
			
			JPanel contentPanel = new JPanel(new BorderLayout());
			contentPanel.add(msgComp);
			contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			
			OKCancelDialog dialog = new OKCancelDialog(SwingUtils.getFrameAncestor(this),
					MessageCreator.createMessage("common.dialogConfirm"),
					contentPanel);
			dialog.pack();
			SwingUtils.centeringComponent(SwingUtilities.getWindowAncestor(this), dialog);
			dialog.setVisible(true);
			dialog.dispose();
		
			// On cancel, the backup restores the full list, including the rows the user selected.
			if(!dialog.isAccepted()) {
				queryList.clear();
				queryList.addAll(backup);
				tableModel.fireTableDataChanged();
				
				return;
			}			
			queryList.removeAll(removedQueries);
		}
		
		tableModel.fireTableDataChanged();
		// The views are rebuilt only after the user accepts, or when there was nothing extra to
		// confirm.
		rebuildViews(queryList);
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.query.panel.RegisteredQueryEditPanel#checkQueryStatement(java.lang.String, java.lang.String, java.lang.String)
	 */
	protected void checkQueryStatement(String oldName, String name, String queryStatement) throws Exception {
		SQLParser parser = new SQLParser(new StringReader(queryStatement));
		Set usedTables = parser.SQLStatement().getTableNamesInStatement();
		
		// A renamed query whose statement still uses its previous name is rejected. oldName is
		// compared as given, without lowering.
		if(usedTables.contains(oldName) && !name.equals(oldName)) {
			throw new ParseException("Table not found : " + name);
		}
		
		// Any table name that is already a registered view is rejected, so no view can be defined
		// on another view.
		for(Iterator it = usedTables.iterator(); it.hasNext();) {
			String table = (String)it.next();
			if(viewManager.getTable(table) != null) {
				throw new QueryParseException(queryStatement,
						MessageCreator.createMessage("queryTable.errNotAllowedToUseOtherView"));
			}
		}
	}

	/**
	 * ビューを除いた利用可能なテーブル名に、
	 * 登録済みクエリの名前を加えたものを返す。
	 * @return 参照可能なテーブル名 (小文字)
	 */
	private Set getAvailableTableNames() {
		// The accessor's names lose every view name, leaving base tables, and then gain every
		// registered query name in lower case.
		Set tableNames = sqlAccessor.getAvailableTableNames();
		
		String[] viewNames = viewManager.getTableNames();
		for(int i = 0; i < viewNames.length; i++) {
			tableNames.remove(viewNames[i].toLowerCase());
		}
		int size = queryList.size();
		for(int i = 0; i < size; i++) {
			RegisteredQuery query = (RegisteredQuery)queryList.get(i);
			tableNames.add(query.getName().toLowerCase());
		}
		
		return tableNames;
	}
	
	/**
	 * viewManagerの値を取得します。
	 * 
	 * @return viewManagerの値
	 */
	public DefaultSQLTableManager getViewManager() {
		return viewManager;
	}

	/**
	 * viewManagerの値を設定します。
	 * 
	 * @param viewManager viewManagerの値
	 */
	public void setViewManager(DefaultSQLTableManager viewManager) {
		this.viewManager = viewManager;
	}
	
	/**
	 * viewManager を設定したクエリリストで再構築する。
	 * @param queryList ビューとして登録するクエリのリスト
	 */
	private void rebuildViews(List queryList) {
		// The manager is emptied first, so it ends up holding only views from the given list.
		viewManager.clear();
		
		// Entries are removed from a working copy, so the caller's list stays intact.
		List list = new ArrayList(queryList);
		
		boolean added;
		// A query whose compilation fails in one pass is tried again in the next, after others
		// have been added. The loop stops once a pass adds nothing or every query is registered.
		do {
			added = false;
			
			for(Iterator it = list.iterator(); it.hasNext();) {
				RegisteredQuery query = (RegisteredQuery)it.next();
				
				try {
					SQLQuery sqlQuery = sqlAccessor.createQuery(query.getQueryStatement(), null);
					ViewSQLTable view = new ViewSQLTable(query.getName(), sqlAccessor, sqlQuery);
					viewManager.addTable(view);
					it.remove();
					added = true;
				} catch(Exception e) {
					System.err.println(e);
					continue;
				}
			}
		} while(added && !list.isEmpty());
		
		// Queries that never compiled are only reported on standard error. They stay in queryList
		// but have no view.
		for(Iterator it = list.iterator(); it.hasNext();) {
			RegisteredQuery query = (RegisteredQuery)it.next();
			System.err.println("removed : " + query.getName());
		}
	}
}

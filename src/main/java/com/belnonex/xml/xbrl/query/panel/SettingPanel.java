/*
 * Two titled editors are stacked: one for plain registered queries and one for registered views,
 * whose names ignore case and must match a letter followed by letters, digits or underscores.
 * initialize must run before use. It gives both panels the same accessor and context, gives only
 * the view panel the view manager, and supplies the names a view may not take. The remaining
 * accessors delegate to the two panels.
 */
package com.belnonex.xml.xbrl.query.panel;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLAccessor;
import com.belnonex.xml.xbrl.access.sql.ViewSQLTable;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class SettingPanel extends JPanel {
	private RegisteredQueryEditPanel queryPanel;
	private RegisteredViewEditPanel viewPanel;
	
	public SettingPanel() {
		// Zero rows and one column stack the two panels vertically in equal-height cells.
		setLayout(new GridLayout(0, 1));
		
		queryPanel = new RegisteredQueryEditPanel();
		
		JPanel queryPanel0 = new JPanel(new BorderLayout());
		queryPanel0.setBorder(BorderFactory.createTitledBorder(
			MessageCreator.createMessage("queryTable.labelRegisteredQueries")));
		queryPanel0.add(queryPanel);
		
		viewPanel = new RegisteredViewEditPanel();
		viewPanel.setIgnoreCase(true);
		// Under this pattern, "v1_sales" matches while "1v" and "_v" do not.
		viewPanel.setNamePattern("[A-Za-z][A-Za-z0-9_]*");
		
		JPanel viewPanel0 = new JPanel(new BorderLayout());
		viewPanel0.setBorder(BorderFactory.createTitledBorder(
			MessageCreator.createMessage("queryTable.labelRegisteredViews")));
		viewPanel0.add(viewPanel);

		add(queryPanel0);
		add(viewPanel0);
	}
	
	public SQLAccessor getSqlAccessor() {
		return queryPanel.getSqlAccessor();
	}
	
	public void initialize(SQLAccessor sqlAccessor, XBRLQueryContext context, 
		DefaultSQLTableManager viewManager) 
	{
		queryPanel.setSqlAccessor(sqlAccessor);
		queryPanel.setContext(context);

		viewPanel.setSqlAccessor(sqlAccessor);
		viewPanel.setViewManager(viewManager);
		viewPanel.setContext(context);
		
		// ビュー名が既存のテーブル名 (ビューを除く) と衝突しないようにする
		Set tableNames = getSqlAccessor().getAvailableTableNames();
		// The set holds lower-case names, so view names are lowered before removal. Only base
		// table names are left as names in use.
		String[] names = viewManager.getTableNames();
		for(int i = 0; i < names.length; i++)
			tableNames.remove(names[i].toLowerCase());
		viewPanel.setUsedNames(tableNames);
		// The names ViewSQLTable reports as unavailable are passed on so a view cannot take them.
		viewPanel.setUnavailableNames(ViewSQLTable.getUnavailableTableNames());
	}
	
	public DefaultSQLTableManager getViewManager() {
		return viewPanel.getViewManager();
	}
	
	public List getRegisteredQueryList() {
		return queryPanel.getRegisteredQueryList();
	}
	
	public List getRegisteredViewList() {
		return viewPanel.getRegisteredQueryList();
	}
	
	public void setRegisteredQueryList(List list) {
		queryPanel.setRegisteredQueryList(list);
	}
	
	public void setRegisteredViewList(List list) {
		viewPanel.setRegisteredQueryList(list);
	}
}

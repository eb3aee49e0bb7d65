/*
 * Wraps another table so that its data comes back as groups of rows rather than as single rows.
 * getData drains every row of the wrapped table into one list and wraps that list in a single
 * ObjectGroup. When a group creator has been set, the creator splits that group into sub-groups
 * for the given context. Column lookup, the column list and the name all pass straight through to
 * the wrapped table.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * テーブルをグループ化するテーブルラッパー。
 */
public class SQLGroupTableWrapper implements SQLTable {
	private SQLTable table;
	/**
	 * Optional; while it is null, getData yields exactly one group holding every row of the
	 * wrapped table.
	 */
	private SQLObjectGroupCreator groupCreator;

	/**
	 * コンストラクタ。
	 * @param table テーブル
	 */
	public SQLGroupTableWrapper(SQLTable table) {
		this.table = table;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SQLTableColumn getColumn(String columnName) {
		return table.getColumn(columnName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Iterator getColumns() {
		return table.getColumns();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Iterator getData(XBRLQueryContext context) {
		List groupList = new ArrayList();
		List rowList = new ArrayList();
		Iterator it = table.getData(context);
		while(it.hasNext()) {
			rowList.add(it.next());
		}
		// グループ無しの場合は一つのグループと見なす。
		if(groupList.isEmpty()) {
			ObjectGroup group = new ObjectGroup(rowList);
			if(groupCreator == null) {
				groupList.add(group);
			}
			else {
				// Sub-groups are added in the order the creator returns them; an empty array from
				// the creator yields no groups at all.
				ObjectGroup subGrps[] = groupCreator.createObjectGroup(group,context);
				for(int intI = 0; intI < subGrps.length; intI++) {
					groupList.add(subGrps[intI]);
				}
			}
		}
		return groupList.iterator();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return table.getName();
	}

	public SQLObjectGroupCreator getGroupCreator() {
		return groupCreator;
	}

	public void setGroupCreator(SQLObjectGroupCreator groupCreator) {
		this.groupCreator = groupCreator;
	}
}

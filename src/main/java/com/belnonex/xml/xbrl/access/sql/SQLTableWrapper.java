/*
 * Decorates another table with an optional alias table name, extra column aliases and a row
 * filter. Column lookup tries the wrapped table first and falls back to the aliases. getData
 * filters the wrapped table's rows through a PredicateIterator only when a predicate is held here.
 * A wrapped SQLCompositeTable receives the predicate itself instead.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.Predicate;
import com.belnonex.xml.xbrl.access.common.PredicateIterator;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * テーブルのラッパークラス。
 * エイリアスやフィルタを追加する。
 */
public class SQLTableWrapper implements SQLTable {
	private SQLTable table;
	private String aliasTableName;
	private Map aliasColumnMap = new HashMap();
	private Predicate predicate;
	
	/**
	 * コンストラクタ。
	 * @param table テーブル
	 */
	public SQLTableWrapper(SQLTable table) {
		this.table = table;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public SQLTableColumn getColumn(String columnName) {
		SQLTableColumn ret = table.getColumn(columnName);
		if(ret != null) return ret;
		int index = columnName.indexOf('.');
		if(index != -1) {
			// The qualifier must equal getName() exactly, case included, which is the alias when
			// one is set. With alias "x", "x.amt" is looked up as "amt", while "y.amt" returns
			// null.
			if(!columnName.substring(0,index).equals(this.getName())) {
				return null;
			}
			columnName = columnName.substring(index + 1);
		}
		return (SQLTableColumn)aliasColumnMap.get(columnName.toLowerCase());
	}
	
	/**
	 * 別名を追加する。
	 * @param columnAlias カラムの別名
	 * @param c カラム
	 */
	public void addColumnAlias(String columnAlias, SQLTableColumn c) {
		// Aliases are stored lowercased, so lookup ignores case; they are not included in
		// getColumns, which lists only the wrapped table's columns.
		aliasColumnMap.put(columnAlias.toLowerCase(), c);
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
		if(predicate != null) {
			return new PredicateIterator(table.getData(context), predicate, context);
		}
		return table.getData(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		if(aliasTableName != null) return aliasTableName;
		else return table.getName();
	}
	
	public Predicate getPredicate() {
		return predicate;
	}

	public void setPredicate(Predicate predicate) {
		// For a composite table the predicate is pushed down and this wrapper's own field is left
		// unchanged. In that case getData does no filtering here, and getPredicate does not return
		// the value just set.
		if(table instanceof SQLCompositeTable) {
			((SQLCompositeTable)table).setPredicate(predicate);
		}
		else this.predicate = predicate;
	}

	public String getAliasTableName() {
		return aliasTableName;
	}

	public void setAliasTableName(String aliasTableName) {
		this.aliasTableName = aliasTableName;
	}

	public SQLTable getTable() {
		return table;
	}

	public void setTable(SQLTable table) {
		this.table = table;
	}
}

/*
 * Wraps another table, and can override its name, add extra column names and filter its rows.
 * Name, columns and data go through the wrapped table unless an alias name, a column alias or a
 * predicate applies. getColumn tries the wrapped table first and falls back to the aliases.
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
 * テーブルエイリアスのように使うことを想定した，SQLTable アダプタ．
 */
public class SQLTableWrapper implements SQLTable {

    private String aliasTableName  = null;

    private SQLTable table;
    private Map columnAliases = new HashMap();
    private Predicate predicate;

    public SQLTableWrapper(SQLTable table) {
        this.table = table;
    }

    /**
     * The wrapped table's own columns take priority over aliases with the same name.
     */
    public SQLTableColumn getColumn(String name) {
        SQLTableColumn column = table.getColumn(name);
        if (column != null) {
            return column;
        }
        int index = name.indexOf('.');
        if (index != -1) {
            // The prefix before the first dot must equal getName() exactly, with case counted,
            // although the alias part is matched without case. Example: alias "t" with "t.X" looks
            // up "x", but "T.X" returns null.
            if (!name.substring(0, index).equals(getName())) {
                return null;
            }
            name = name.substring(index + 1);
        }
        return (SQLTableColumn) columnAliases.get(name.toLowerCase());
    }
    public void addColumnAlias(String name, SQLTableColumn column) {
        columnAliases.put(name.toLowerCase(), column);
    }
    public Iterator getColumns() {
        return table.getColumns();
    }
    public Iterator getData(XBRLQueryContext context) {
        // Rows are filtered on each getData call through a PredicateIterator. Without a predicate,
        // the wrapped table's iterator is returned directly.
        if (predicate != null) {
            return new PredicateIterator(
                table.getData(context),
                predicate,
                context);
        }
        else {
            return table.getData(context);
        }
    }
    public String getName() {
		if (aliasTableName != null) {
			return aliasTableName;
		}
        return table.getName();
    }
    public Predicate getPredicate() {
        return predicate;
    }
    public void setPredicate(Predicate predicate) {
        // For a composite table the predicate is pushed into that table, and this wrapper's own
        // field stays as it was. In that case getPredicate does not return the value just set.
        if (table instanceof SQLCompositeTable) {
            ((SQLCompositeTable) table).setPredicate(predicate);
        }
        else {
            this.predicate = predicate;
        }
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
        // Replacing the table keeps the alias name, column aliases and this wrapper's own
        // predicate. A predicate pushed into the previous composite table stays there.
        this.table = table;
    }
}

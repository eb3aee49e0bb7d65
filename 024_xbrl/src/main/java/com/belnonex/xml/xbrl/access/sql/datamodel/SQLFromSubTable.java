/*
 * Represents a FROM-clause entry that is a subquery, holding its name and, once set, the parsed
 * subquery statement.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * サブクエリのテーブルのデータモデル。
 */
public class SQLFromSubTable extends SQLFromTable {

    /**
     * Null until setSubSelect is called, so getSubSelect may return null for a freshly built
     * entry.
     */
    private SQLTableStatement subSelect;

    public SQLFromSubTable(String _subSelectName) {
        // addTableNameToSet is not overridden, so this entry adds its own name, lowercased, rather
        // than the tables inside the subquery.
        super(_subSelectName);
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.access.sql.datamodel.SQLFromTable#getType()
     */
    public int getType() {
        return TYPE_SUBQUERY;
    }

    /**
     * @return subSelect を返します。
     */
    public SQLTableStatement getSubSelect() {
        return this.subSelect;
    }

    public void setSubSelect(SQLTableStatement _subSelect) {
        this.subSelect = _subSelect;
    }
}

/*
 * Pairs one expression in a SELECT list with an optional alias name.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

public class SQLSelectColumn {
    private SQLExpr columnExpr;
    private String  alias;
    
    public SQLSelectColumn(SQLExpr columnExpr) {
        // Stores null as the alias when none is given.
        this(columnExpr, null);
    }

    public SQLSelectColumn(SQLExpr columnExpr, String alias) {
        this.columnExpr = columnExpr;
        this.alias      = alias;
    }

    public String getAlias() {
        return alias;
    }

    public SQLExpr getColumnExpr() {
        return columnExpr;
    }

    public void setAlias(String string) {
        alias = string;
    }

    public void setColumnExpr(SQLExpr expr) {
        columnExpr = expr;
    }

}

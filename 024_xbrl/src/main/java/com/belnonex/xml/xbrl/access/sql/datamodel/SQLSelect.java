/*
 * Models one SELECT as a table statement holding its column list, FROM table, WHERE clause and
 * GROUP BY clause, each of which can be set after construction. The type code passed up to
 * SQLTableStatement marks it as a SELECT so callers can branch on getType, and collecting table
 * names looks only at the FROM table.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.Set;

/**
 * Express SQL SELECT statement.
 *
 */
public class SQLSelect extends SQLTableStatement {

    private SQLSelectColumns selectColumns;
    private SQLFromTable     fromTable;
    private SQLWhere         where;
    private SQLGroupBy       groupBy;
    
    public SQLSelect() {
        super(SQLTableStatement.SELECT);
    }

    
    /**
     * Leaves groupBy null; set it afterwards with setGroupBy if the query groups.
     */
    public SQLSelect(SQLSelectColumns s, SQLFromTable f, SQLWhere w) {
        super(SQLTableStatement.SELECT);
        selectColumns = s;
        fromTable     = f;
        where         = w;
    }

    public SQLSelectColumns getSelectColumns() {
        return selectColumns;
    }

    public void setSelectColumns(SQLSelectColumns c) {
        selectColumns = c;
    }

    public SQLFromTable getTable() {
        return fromTable;
    }

    public void setTable(SQLFromTable t) {
        fromTable      = t;
    }
    
    public SQLWhere getWhere() {
        return where;
    }

    public void setWhere(SQLWhere where) {
        this.where = where;
    }

    /**
     * @see SQLTableStatement#addTableNamesInStatement(Set)
     */
    void addTableNamesInStatement(Set s) {
        // Needs a FROM table to have been set, since the no-argument constructor leaves it null.
        fromTable.addTableNameToSet(s);
    }

    /**
     * @return Returns the groupBy.
     */
    public SQLGroupBy getGroupBy() {
        return groupBy;
    }
    /**
     * @param groupBy The groupBy to set.
     */
    public void setGroupBy(SQLGroupBy groupBy) {
        this.groupBy = groupBy;
    }
}

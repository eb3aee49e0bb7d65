/*
 * Wraps a table statement with an optional ORDER BY and gathers the table names its SELECTs read.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.HashSet;
import java.util.Set;

/**
 * Express an SQL 'statement': a table statement with an optional ORDER BY.
 *
 */
public class SQLStatement {
    
    private SQLTableStatement tableStatement;
    private SQLOrderBy        orderBy;
    
    
    public SQLStatement(SQLTableStatement tableStatement, SQLOrderBy orderBy) {
        this.tableStatement = tableStatement;
        this.orderBy        = orderBy;
    }

    public SQLOrderBy getOrderBy() {
        return orderBy;
    }

    public SQLTableStatement getTableStatement() {
        return tableStatement;
    }
    
    public Set getTableNamesInStatement() {
        // A new set is built on each call, so callers may change it freely; being a set, it drops
        // duplicate names and has no defined order.
        Set s = new HashSet();
        tableStatement.addTableNamesInStatement(s);
        return s;
    }
}

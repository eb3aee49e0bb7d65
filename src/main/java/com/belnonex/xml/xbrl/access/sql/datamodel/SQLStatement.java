/*
 * Pairs a table statement with its ordering, and gathers the table names the statement reports
 * into a new set on each call.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.HashSet;
import java.util.Set;

public class SQLStatement {
    private SQLTableStatement tableStatement;
    private SQLOrderBy orderBy;
    
    public SQLStatement(SQLTableStatement tableStatement, SQLOrderBy orderBy) {
        this.tableStatement = tableStatement;
        this.orderBy = orderBy;
    }

    public SQLOrderBy getOrderBy() {
        return orderBy;
    }
    
    public SQLTableStatement getTableStatement() {
        return tableStatement;
    }
    
    public Set getTableNamesInStatement() {
        HashSet tableNameSet = new HashSet();
        // Repeated names collapse in the HashSet; a null table statement fails here with
        // NullPointerException.
        this.tableStatement.collectTableNames(tableNameSet);
        
        return tableNameSet;
    }

}

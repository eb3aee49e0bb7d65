/*
 * Combines two table statements with one set operator whose code is one of the constants below;
 * either side may itself be a SELECT or another set operation, so a tree of operations is built by
 * nesting.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.Set;

/**
 * Express a set operation (union, intersect, except) of two table statements.
 *
 */
public class SQLSetOperation extends SQLTableStatement {

    public static final int UNION     = 0;
    public static final int UNION_ALL = 1;
    public static final int INTERSECT = 2;
    public static final int EXCEPT    = 3;
    public static final int EXCEPT_ALL= 4;
    
    private int                operation;
    private SQLTableStatement  t1;
    private SQLTableStatement  t2;

    public SQLSetOperation(int operation, SQLTableStatement t1, SQLTableStatement t2) {
        super(SQLTableStatement.SET_OPERATION);
        this.operation = operation;
        this.t1        = t1;
        this.t2        = t2;
    }
    
    public int getOperation() {
        return operation;
    }
    
    public SQLTableStatement getFirstTableStatement() {
        return t1;
    }
    
    public SQLTableStatement getSecondTableStatement() {
        return t2;
    }

    /**
     * @see SQLTableStatement#addTableNamesInStatement(Set)
     */
    void addTableNamesInStatement(Set s) {
        // Walks both operands recursively, so every SELECT at any depth of the tree adds its FROM
        // table names into the shared set.
        t1.addTableNamesInStatement(s);
        t2.addTableNamesInStatement(s);
    }
}

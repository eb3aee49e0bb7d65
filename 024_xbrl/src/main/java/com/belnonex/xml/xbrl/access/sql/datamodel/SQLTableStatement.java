package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.Set;

/**
 * Express a table statement described in FROM (e.g. 'SELECT col FROM tab').
 */
public abstract class SQLTableStatement {
    
    /**
     * Subclasses pass these codes: SQLSelect passes SELECT and SQLSetOperation passes
     * SET_OPERATION.
     */
    public static final int SELECT        = 0;
    public static final int SET_OPERATION = 1;
    
    private int type;
    
    public SQLTableStatement(int type) {
        this.type = type;
    }
    
    public int getType() {
        return type;
    }
    
    /**
     * Add the table names in this statement into the set.
     */
    abstract void addTableNamesInStatement(Set s);
}

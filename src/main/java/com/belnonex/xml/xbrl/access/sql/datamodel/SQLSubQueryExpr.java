/*
 * Wraps a nested table statement as an expression; its text form is the fixed word subquery, not
 * the statement's contents.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

public class SQLSubQueryExpr extends SQLExpr {
    private SQLTableStatement statement;
    
    public SQLSubQueryExpr(SQLTableStatement statement) {
        // sub query expression type
        super(50);
        
        this.statement = statement;
    }
    
    public SQLTableStatement getStatement() {
        return statement;
    }
    
    public String getExprString() {
        return "subquery";
    }
}

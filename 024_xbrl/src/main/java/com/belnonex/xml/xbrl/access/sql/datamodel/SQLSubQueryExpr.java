/*
 * Lets a table statement appear as an expression inside another query.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

public class SQLSubQueryExpr extends SQLExpr {

    private SQLTableStatement tableStatement;
    
    public SQLSubQueryExpr(SQLTableStatement tableStatement) {
        // expression type: subquery
        super(50);
        this.tableStatement = tableStatement;
    }

    public SQLTableStatement getStatement() {
        return tableStatement;
    }
    
    /**
     * @see SQLExpr#getExprString()
     */
    public String getExprString() {
        // Returns a fixed label, not the text of the inner statement.
        return "subquery";
    }
}

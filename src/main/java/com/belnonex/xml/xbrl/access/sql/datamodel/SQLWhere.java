/*
 * Holds the condition of a WHERE clause; the expression stays null until setExpr is called.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

/**
 * Express WHERE expression.
 *
 */
public class SQLWhere {
    SQLExpr expr;
    
    public SQLWhere() {
        
    }
    
    public SQLExpr getExpr() {
        return expr;
    }
    
    public void setExpr(SQLExpr expr) {
        this.expr = expr;
    }
}

/*
 * Holds one condition expression, which stays null until setExpr is called.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

public class SQLWhere {
    SQLExpr expr;

    public SQLExpr getExpr() {
        return expr;
    }

    public void setExpr(SQLExpr expr) {
        this.expr = expr;
    }
}

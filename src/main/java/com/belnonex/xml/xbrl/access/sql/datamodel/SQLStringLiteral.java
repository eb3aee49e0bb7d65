/*
 * Holds a string literal and renders it between double quotes, e.g. abc gives "abc" and a null
 * value gives "null".
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

public class SQLStringLiteral extends SQLExpr {
    private String value;
    
    public SQLStringLiteral(String value) {
        // string literal expression type
        super(19);
        
        this.value = value;
    }
    
    public String getValue() {
        return this.value;
    }

    public String getExprString() {
        return "\"" + this.value + "\"";
    }
}

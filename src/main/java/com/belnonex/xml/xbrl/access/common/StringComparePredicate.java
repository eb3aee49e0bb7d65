/*
 * Compares a column's string value with a fixed string using lexicographic compareTo, treating
 * null on either side as the empty string.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

public class StringComparePredicate extends ComparePredicateBase {
    private SQLTableColumn column;
    private String value;
    
    public StringComparePredicate(int operation, SQLTableColumn column, String value) {
        super(operation);
        this.column = column;
        if (value != null) {
            this.value = value;
        } else {
            this.value = "";
        }
    }
    public boolean accept(XBRLQueryContext context, Object resultObject) {
        String v = column.convertToString(context, resultObject);
        if (v == null) {
            v = "";
        }
        
        // String compareTo is case-sensitive and orders by UTF-16 code units, so "B" sorts before
        // "a".
        return accept(v.compareTo(value));
    }

}

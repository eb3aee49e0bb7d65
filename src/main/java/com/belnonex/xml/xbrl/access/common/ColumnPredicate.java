/*
 * Accepts a result object when the column's value converts to true; a conversion failure rejects
 * the object instead of propagating the exception.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

public class ColumnPredicate implements Predicate {
    private SQLTableColumn column;
    public ColumnPredicate(SQLTableColumn column) {
        this.column = column;
    }
    public boolean accept(XBRLQueryContext context, Object resultObject) {
        try {
            return column.convertToBoolean(context, resultObject);
        } catch (QueryConvertException e) {
            return false;
        }
    }

}

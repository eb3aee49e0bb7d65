/*
 * Membership test against a table of values. The constructor evaluates the table once and collects
 * the string value of every column in every row into a set. accept then checks whether the tested
 * column's string value is in that set. Nulls on both sides are treated as the empty string, so a
 * null matches an empty or null table value.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class InPredicate implements Predicate {
    private SQLTableColumn column;
    private Set values;
    
    public InPredicate(SQLTableColumn column, SQLTable table, XBRLQueryContext context) {
        this.column = column;
        values = new HashSet();
        Iterator data = table.getData(context);
        while (data.hasNext()) {
            Object obj = data.next();
            // Every column of each row is collected, so a multi-column table contributes values
            // from all its columns.
            Iterator iterator = table.getColumns();
            while (iterator.hasNext()) {
                SQLTableColumn tableColumn = (SQLTableColumn)iterator.next();
                String value = tableColumn.convertToString(context, obj);
                if (value == null) {
                    value = "";
                }
                
                values.add(value);
            }

        }
        
    }
    public boolean accept(XBRLQueryContext context, Object resultObject) {
        String value = column.convertToString(context, resultObject);
        if (value == null) {
            value = "";
        }
        
        return values.contains(value);
    }

}

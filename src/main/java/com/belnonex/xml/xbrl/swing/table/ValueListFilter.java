/*
 * Filter that accepts a Context only when the value its FilterTableColumn reads from it equals one
 * of a fixed set of values.
 */
package com.belnonex.xml.xbrl.swing.table;

import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ValueListFilter implements Filter {
    private FilterTableColumn column;
    private Collection values;

    public ValueListFilter(FilterTableColumn column, Collection values) {
        this.column = column;
        // Copied, so later changes to the caller's collection don't change what accept matches.
        this.values = new ArrayList(values);
    }

    public boolean accept(Object obj) {
        Object columnValue = column.getValue((Context)obj);
        return values.contains(columnValue);
    }

    public List getValues() {
        return new ArrayList(values);
    }

}

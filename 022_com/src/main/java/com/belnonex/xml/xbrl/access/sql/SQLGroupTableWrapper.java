/*
 * Presents a table's rows as ObjectGroup rows. All rows of the wrapped table are read into one
 * group. That group is returned as the only row, or, if a group creator is set, split into the
 * groups it returns. Column lookup and the name go straight to the wrapped table.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SQLGroupTableWrapper implements SQLTable {
    private SQLTable table;
    private SQLObjectGroupCreator groupCreator;

    public SQLGroupTableWrapper(SQLTable table) {
        this.table= table;
    }
    public SQLTableColumn getColumn(String name) {
        return table.getColumn(name);
    }
    public Iterator getColumns() {
        return table.getColumns();
    }
    public Iterator getData(XBRLQueryContext context) {
        final List values = new ArrayList();
        List sourceValues = new ArrayList();
        for (Iterator i = table.getData(context); i.hasNext();) {
            sourceValues.add(i.next());
        }
        if (values.isEmpty()) {
            ObjectGroup objectGroup = new ObjectGroup(sourceValues);
            // Without a creator there is exactly one row, even when the source is empty, in which
            // case it is a group of size zero.
            if (groupCreator == null) {
                values.add(objectGroup);
            }
            else {
                // Each group in the returned array becomes one row, in array order. The creator
                // must return an array, since the loop reads its length.
                ObjectGroup[] grs = groupCreator.createObjectGroup(objectGroup, context);
                for (int i = 0; i < grs.length; i++) {
                    values.add(grs[i]);
                }
            }
        }
        return values.iterator();
    }
    public String getName() {
        return table.getName();
    }
    public SQLObjectGroupCreator getGroupCreator() {
        return groupCreator;
    }
    public void setGroupCreator(SQLObjectGroupCreator groupCreator) {
        this.groupCreator = groupCreator;
    }
}

/*
 * Serves as the base for tables that combine two tables. It holds both operands and the row
 * predicate, and names the combination as "t1,t2". It lists the columns of both operands and
 * resolves a column reference against that list.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.common.Predicate;
import com.belnonex.xml.xbrl.access.common.TableColumnDelegate;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SQLCompositeTableBase implements SQLCompositeTable {
    protected SQLTable t1;
    protected SQLTable t2;
    /**
     * Stays null until setPredicate is called; the subclass iterators treat null as no filtering.
     */
    protected Predicate predicate;

    protected SQLCompositeTableBase(SQLTable t1, SQLTable t2) {
	this.t1 = t1;
	this.t2 = t2;
    }

    public String getName() {
	return t1.getName() + "," + t2.getName();
    }

    /**
     * Text before the first dot is the table name and the rest is the column name, so "a.b.c"
     * gives table "a" and column "b.c". Matching ignores case and the first hit in getColumns
     * order wins, so an unqualified name found in both tables resolves to t1's column. Returns
     * null when nothing matches.
     */
    public SQLTableColumn getColumn(String name) {
	String tableName;
	String columnName;
	int i = name.indexOf('.');
	tableName = i != -1 ? name.substring(0, i) : null;
	columnName = i != -1 ? name.substring(i+1) : name;

	for (Iterator iterator = getColumns(); iterator.hasNext();) {
	    SQLTableColumn column = (SQLTableColumn) iterator.next();
	    if (tableName == null ||
		 tableName.equalsIgnoreCase(column.getTableName())) {
		if (columnName.equalsIgnoreCase(column.getName())) {
		     return column;
		}
	    }
	}
	return null;
    }

    /**
     * Returns the columns of both tables. Columns of a table that is not
     * a composite table are qualified with that table's name.
     */
    public Iterator getColumns() {
	List columns = new ArrayList();
	/* A column name from the sub-composite table may duplicated columns name 
	 * in the t2. */
	for (Iterator iterator = t1.getColumns(); iterator.hasNext();) {
	    SQLTableColumn col = (SQLTableColumn) iterator.next();
	    // Columns of a composite operand are added as they are, while a plain table's columns are
	    // wrapped so they carry that table's name.
	    if (t1 instanceof SQLCompositeTable) {
		columns.add(col);
	    } else {
		columns.add(new TableColumnDelegate(t1.getName(), col));
	    }
	}
	for (Iterator iterator = t2.getColumns(); iterator.hasNext();) {
	    SQLTableColumn col = (SQLTableColumn) iterator.next();
	    if (t2 instanceof SQLCompositeTable) {
		columns.add(col);
	    } else {
		columns.add(new TableColumnDelegate(t2.getName(), col));
	    }
	}
	return columns.iterator();
    }

   public void setPredicate(Predicate predicate) {
	this.predicate = predicate;
   }
}

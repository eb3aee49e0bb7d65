/*
 * Computes the rows of the first table whose column values also occur in some row of the second
 * table, and returns the first table's rows. Each row gets a string key built from its columns in
 * position order, using the superclass's getColumnArray. The iterator does all the work in its
 * constructor. It buffers the first table with a parallel key list, then walks the second table
 * and moves each matching buffered row into the result. Result order follows the second table's
 * scan.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntersectSQLTable extends SetOperationSQLTable {

    private class IntersectIterator implements Iterator {
        Iterator result;

        /**
         * list1 and keyList stay index-aligned, so a row's key sits at the same position as the
         * row. removeMatches removes from both lists together to keep them aligned.
         */
        public IntersectIterator(XBRLQueryContext context) {
            List list1 = new ArrayList(5);
            List list2 = new ArrayList(5);
            List keyList = new ArrayList(5);
    
            final SQLTableColumn[] columns1 = getColumnArray(t1
                    .getColumns());
            final SQLTableColumn[] columns2 = getColumnArray(t2
                    .getColumns());
            // 0番目のテーブルを保管する
            for (Iterator i = t1.getData(context); i.hasNext();) {
                Object value1 = i.next();
                list1.add(value1);
                keyList.add(keyOf(value1, context, columns1));
            }
    
            // 1番目のテーブルから0番目に存在する値を抽出する
            for (Iterator i = t2.getData(context); i.hasNext();) {
                Object value2 = i.next();
                removeMatches(list1, keyList, list2, value2, context, columns2);
            }
            result = list2.iterator();
        }

        private void removeMatches(List list1, List keyList, List list2, Object value2, XBRLQueryContext context, SQLTableColumn[] columns) {
            String key = keyOf(value2, context, columns);
            int index;
            // indexOf finds only the first hit, so the loop repeats until the key is gone.
            // Example: keys ["1\0","1\0"] with second-table key "1\0" moves both buffered rows. A
            // later second-table row with the same key then finds nothing.
            while ((index = keyList.indexOf(key)) != -1) {
                Object value1 = list1.remove(index);
                keyList.remove(index);
                // Buffered rows that are equal by equals() are collected only once.
                if (!list2.contains(value1)) {
                    list2.add(value1);
                }
            }
        }

        private String keyOf(Object value, XBRLQueryContext context, SQLTableColumn[] columns) {
            StringBuffer ret = new StringBuffer();
            for (int ii = 0; ii < columns.length; ii++) {
                SQLTableColumn column = columns[ii];
                String temp = column.convertToString(context, value);
                // A null value and an empty string add nothing, so they produce the same key.
                if (temp != null && temp.length() > 0) {
                    ret.append(temp);
                }
                // The separator is appended even for empty values, so column boundaries stay
                // fixed: "ab","c" gives "ab\0c\0" and "a","bc" gives "a\0bc\0", which are
                // different keys.
                ret.append('\0'); // 列ごとの区切り文字
            }
            return ret.toString();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

        public boolean hasNext() {
            return result.hasNext();
        }
        
        public Object next() {
            return result.next();
        }
    }

    public IntersectSQLTable(SQLTable t1, SQLTable t2)
        throws ParseException {
        super(t1, t2);
    }

    public String getName() {
        return t1.getName() + " intersect " + t2.getName();
    }

    public Iterator getData(XBRLQueryContext context) {
        return new IntersectIterator(context);
    }

    protected String getOperationName() {
        return "intersect";
    }
}

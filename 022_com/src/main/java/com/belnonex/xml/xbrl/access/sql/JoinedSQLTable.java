/*
 * Computes an inner join of two tables on the column pairs in a JoinColumnInfo. The constructor of
 * the iterator builds the whole result first. It indexes every left row by each pair's compare
 * object in a ValueIndex, keyed by the row's position in leftList. Then, for each right row, it
 * intersects the matching positions across all pairs. Each match becomes a composite object
 * holding the left row under t1's name and the right row under t2's name. The superclass's
 * predicate, if any, is applied lazily while iterating.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.util.NullIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class JoinedSQLTable extends SQLCompositeTableBase {

    private class DataIterator implements Iterator {
        Iterator results;
        Object current;
        boolean started;
        XBRLQueryContext context;

        public DataIterator(XBRLQueryContext context) {
            started = false;
            this.context = context;
            // indexArray, lefts and rights hold one entry per join pair. lefts[i] and rights[i]
            // stay null until some left row decides which column of pair i belongs to which side.
            ValueIndex[] indexArray = new ValueIndex[joinInfo.getColumnCount()];
            List leftList = new ArrayList();
            SQLTableColumn[] lefts = new SQLTableColumn[joinInfo.getColumnCount()];
            SQLTableColumn[] rights = new SQLTableColumn[joinInfo.getColumnCount()];
            Iterator leftData = t1.getData(context);
            // An empty left table gives an empty result without reading t2 at all.
            if (!leftData.hasNext()) {
                results = NullIterator.INSTANCE;
                return;
            }
            while (leftData.hasNext()) {
                Object obj = leftData.next();
                for (int i = 0, n = joinInfo.getColumnCount(); i < n; i++) {
                    if (indexArray[i] == null) {
                        indexArray[i] = new ValueIndex();
                    }
                    Object index;
                    if (lefts[i] == null) {
                        SQLTableColumn col = joinInfo.getFirstTableColumn(i);
                        index = col.convertToCompareObject(context, obj);
                        // If the pair's first column yields null on a left row, the second column
                        // is tried on that row. A non-null value there swaps the roles: that
                        // column is read on the left, and the first column on the right. So the
                        // pair's order does not have to match the table order.
                        if (index == null) {
                            Object right = joinInfo.getSecondTableColumn(i)
                                .convertToCompareObject(context, obj);
                            if (right != null) {
                                rights[i] = col;
                                SQLTableColumn second = joinInfo.getSecondTableColumn(i);
                                index = second
                                    .convertToCompareObject(context, obj);
                                lefts[i] = second;
                            }   
                            else {
                                // Neither column gives a value on this row, so pair i stays
                                // undecided and this row is not indexed for it. A later left row
                                // may still decide the pair.
                                continue;
                            }
                        }   
                        else {
                            lefts[i] = col;
                            rights[i] = joinInfo.getSecondTableColumn(i);
                        }
                    }
                    else {
                        index = lefts[i].convertToCompareObject(context, obj);
                    }
                    if (index != null) {
                        // leftList.size() is the position the row will take, because the row is
                        // added after its indexing.
                        indexArray[i].add(index, leftList.size());
                    }
                }
                leftList.add(obj);
            }
            List resultList = new ArrayList();
            // A TreeSet of Integer positions yields the matches for one right row in left-table
            // order.
            Set indexSet = new TreeSet();
            Iterator rightData = t2.getData(context);
            while (rightData.hasNext()) {
                Object obj = rightData.next();
                indexSet.clear();
                for (int i = 0, n = joinInfo.getColumnCount(); i < n; i++) {
                    Object index;
                    if (rights[i] != null) {
                        index = rights[i].convertToCompareObject(context, obj);
                    }
                    else {
                        index = null;
                    }
                    // The first pair fills the candidate set and each later pair narrows it. The
                    // loop stops as soon as no candidate is left.
                    if (i == 0) {
                        indexArray[i].findMatches(index, indexSet);
                    }
                    else {
                        indexArray[i].narrowMatches(index, indexSet);
                    }
                    if (indexSet.isEmpty()) {
                        break;
                    }
                }
                if (!indexSet.isEmpty()) {
                    for (Iterator l = indexSet.iterator(); l.hasNext();) {
                        Object leftObject = leftList.get(((Integer) l.next()).intValue());
                        CompositeObject result = DefaultCompositeObject
                            .createCompositeObject(
                                (DefaultCompositeObject)DefaultCompositeObject
                                    .createCompositeObject(t1.getName(), leftObject),
                                t2.getName(), obj);
                        resultList.add(result);
                    }
                }
            }
            results = resultList.iterator();
        }

        public void remove() {
        }
        public boolean hasNext() {
            // Callers must call hasNext before each next. next only returns the row that advance
            // stored and re-arms the lookahead, and a null current means the end.
            advance();
            return current != null;
        }
        public Object next() {
            started = false;
            return current;
        }
        private void advance() {
            // started makes repeated hasNext calls idempotent, so they don't skip rows.
            if (started) {
                return;
            }
            started = true;
            while (results.hasNext()) {
                current = results.next();
                // Rows the predicate rejects are skipped here rather than while the join is built.
                if (predicate != null) {
                    if (!predicate.accept(context, current)) {
                        continue;
                    }
                }
                return;
            }
            current = null;
        }
    }
    private JoinColumnInfo joinInfo;

    public JoinedSQLTable(SQLTable t1, SQLTable t2, JoinColumnInfo info) throws ParseException {
        super(t1, t2);
        this.joinInfo = info;
    }

    public Iterator getData(XBRLQueryContext context) {
        return new DataIterator(context);
    }
}

/*
 * Computes a left outer join. The constructor indexes left rows per join pair exactly as in
 * JoinedSQLTable and finds each right row's matching left positions. It groups the joined objects
 * by left position in a map. It then emits every left row in order, either with all its matches or
 * once with OUTER_JOIN_MISSING_OBJECT in the right slot. An empty left table gives an empty result
 * even if the right table has rows. The superclass predicate filters rows lazily during iteration,
 * including rows that carry the missing marker.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.util.NullIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class OuterJoinedSQLTable extends SQLCompositeTableBase {

    private class DataIterator implements Iterator {
        Iterator results;
        Object current;
        boolean started;
        XBRLQueryContext context;

        public DataIterator(XBRLQueryContext context) {
            started = false;
            this.context = context;
            ValueIndex[] indexArray;
            SQLTableColumn[] lefts, rights;
            Iterator leftData, rightData;
            List leftList, resultList;

            // One ValueIndex and one left/right column choice per join pair. A pair's columns are
            // chosen by the first left row where either column gives a non-null value.
            indexArray = new ValueIndex[joinInfo.getColumnCount()];
            leftList = new ArrayList();
            lefts = new SQLTableColumn[joinInfo.getColumnCount()];
            rights = new SQLTableColumn[joinInfo.getColumnCount()];
            leftData = t1.getData(context);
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
                                // Pair i stays undecided for this row, and the row is not indexed
                                // under it.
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
                        // The position recorded is the row's future index in leftList, because the
                        // add comes after this loop.
                        indexArray[i].add(index, leftList.size());
                    }
                }
                leftList.add(obj);
            }
            resultList = new ArrayList();
            // Maps a left position to one CompositeObject when there is a single match, or to an
            // ArrayList once there are more. Example: left row 2 matched by right rows r1 then r3
            // gives {2: c(l2,r1)}, then {2: [c(l2,r1), c(l2,r3)]}.
            Map tempResults = new HashMap();
            Set indexSet = new TreeSet();
            rightData = t2.getData(context);
            while (rightData.hasNext()) {
                Object obj = rightData.next();
                indexSet.clear();
                for (int i = 0, n = joinInfo.getColumnCount(); i < n; i++) {
                    Object index;
                    if (rights[i] != null) {
                        index = rights[i].convertToCompareObject(context, obj);
                    }
                    else {
                        // 比較列が未決定の場合は null で照合する
                        index = null;
                    }
                    // The first pair collects candidate left positions and later pairs keep only
                    // those that also match. The loop stops once the set is empty.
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
                        Integer index = (Integer)l.next();
                        // The key is an Integer equal in value to the position, so the lookup with
                        // new Integer(i) below finds it.
                        Integer iobj = new Integer(index.intValue());
                        Object leftObject = leftList.get(iobj.intValue());
                        CompositeObject result = DefaultCompositeObject
                            .createCompositeObject(
                                (DefaultCompositeObject)DefaultCompositeObject
                                    .createCompositeObject(t1.getName(), leftObject),
                                t2.getName(), obj);
                        
                        Object current = tempResults.get(iobj);
                        if (current == null) {
                            tempResults.put(iobj, result);
                        }
                        else if (current instanceof List) {
                            ((List)current).add(result);
                        }
                        else {
                            List list = new ArrayList(5);
                            list.add(current);
                            list.add(result);
                            tempResults.put(iobj, list);
                        }
                    }
                }
            }
            // Output is in left-row order, with each row's matches in the order the right rows
            // arrived. Example: left [l0,l1] where only l1 matches r0 gives c(l0,MISSING),
            // c(l1,r0).
            for (int i = 0, n = leftList.size(); i < n; ++i) {
                Object result = tempResults.get(new Integer(i));
                if (result == null) {
                    result = DefaultCompositeObject
                    .createCompositeObject(
                        (DefaultCompositeObject)DefaultCompositeObject
                        .createCompositeObject(t1.getName(), leftList.get(i)),
                        t2.getName(),
                        CompositeObject.OUTER_JOIN_MISSING_OBJECT);
                    resultList.add(result);
                }
                else if (result instanceof List) {
                    for (int k = 0, m = ((List)result).size(); k < m; ++k) {
                        resultList.add(((List)result).get(k));
                    }
                }
                else {
                    resultList.add(result);
                }
            }
            results = resultList.iterator();
        }

        public void remove() {
        }
        public boolean hasNext() {
            // As with the inner join, callers must call hasNext before each next. A null current
            // marks the end.
            advance();
            return current != null;
        }
        public Object next() {
            started = false;
            return current;
        }
        private void advance() {
            // started keeps repeated hasNext calls from advancing past unread rows.
            if (started) {
                return;
            }
            started = true;
            while (results.hasNext()) {
                current = results.next();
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

    public OuterJoinedSQLTable(SQLTable t1, SQLTable t2, JoinColumnInfo info) throws ParseException {
        super(t1, t2);
        this.joinInfo = info;
    }

    public Iterator getData(XBRLQueryContext context) {
        return new DataIterator(context);
    }
}

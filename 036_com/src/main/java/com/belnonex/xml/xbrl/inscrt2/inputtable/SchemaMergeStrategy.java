/*
 * Lays out instance facts as a sheet whose rows follow the schema's element declarations and whose
 * columns follow the instance factory's filters, with one cache per column. update() refills each
 * column's InstanceCacheMap, which groups accepted elements by parent tuple (or the top level) and
 * by declaration. A caller then alternates nextRow() with hasNextValue()/getNextValue() to read
 * the cells of a row from left to right. Rows come from a stack of header iterators: the root one
 * walks the schema headers, and each tuple declaration that has instances pushes a tuple iterator
 * that repeats the tuple's rows for each instance. When a column holds several facts for one row,
 * the same row header is emitted again until they are used up; adding or changing an element
 * patches the caches in place, while removing one rebuilds them all.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.panel.InstanceCreatorEditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.CompositeIterator;
import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.util.SingleIterator;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class SchemaMergeStrategy implements MergeStrategy {
    private SchemaOrderIteratorFactory headerIteratorFactory;
    private MultipleInstanceElementIteratorFactory instanceFactory;
    private Instance instance;
    /**
     * Row source in use; a tuple iterator pushes the enclosing one onto headerIteratorStack, and
     * nextRow pops it back once the tuple iterator runs out of rows.
     */
    private InstanceSheetHeaderIterator headerIterator;
    private Stack headerIteratorStack = new Stack();
    /**
     * Indexed by column, in parallel with curInsElemLists and the filter list; the arrays grow but
     * never shrink, so only the first size entries are in use.
     */
    private InstanceCacheMap[] cacheMaps;
    /**
     * Facts still to be shown in the current row, per column; getNextValue takes them from the
     * front, and any left over make nextRow repeat the row.
     */
    private List[] curInsElemLists;


    /**
     * Handed to filters and values; getContextCondition yields null, so this stays null.
     */
    private Object curContextCondition;

    /**
     * True when no column has pending facts, which means nextRow must move on to a new header.
     */
    private boolean curListEmpty;

    private ElementDeclSheetHeader curRowHeader;
    private ElementDecl curElemDecl;
    private List columnHeaderList = new ArrayList();
    /**
     * Column for the next getNextValue call; nextRow resets it to 0.
     */
    private int curColumnIndex;
    private int size;

    public SchemaMergeStrategy() {
        showEmptyTuple = true;
    }
    
    /**
     * Must be called before update; until then update, reset and updateInternal return without
     * doing anything.
     */
    public void initialize(SchemaOrderIteratorFactory headerIteratorFactory, MultipleInstanceElementIteratorFactory instanceFactory) {
        this.headerIteratorFactory = headerIteratorFactory;
        this.instanceFactory = instanceFactory;
    }
    
    /**
     * Rebuilds every per-column cache from the factory and restarts row iteration at the first
     * schema header. The arrays are created on first use, grown when the factory reports more
     * columns (existing entries are kept but cleared), and otherwise reused after clearing; for
     * example, a factory that goes from 2 columns to 3 gets arrays of length 3.
     */
    private void updateInternal() {
        if (instanceFactory == null)  {
            return;
        }
        instance =  instanceFactory.getListCreator().getInstance();
        
        size = instanceFactory.size();
        if (cacheMaps == null) {
            cacheMaps = new InstanceCacheMap[size];
            curInsElemLists = new List[size];
            for (int i = 0; i < size; i++) {
                cacheMaps[i] = new InstanceCacheMap();
                curInsElemLists[i] = new ArrayList();
            }
        } else if (cacheMaps.length < size) {
            InstanceCacheMap[] tmpCacheMap = new InstanceCacheMap[size];
            List[] tmpInsElemList = new List[size];

            for (int i = 0; i < cacheMaps.length; i++) {
                tmpCacheMap[i] = cacheMaps[i];
                tmpCacheMap[i].clear();
                tmpInsElemList[i] = curInsElemLists[i];
                tmpInsElemList[i].clear();
            }
            for (int i = cacheMaps.length; i < size; i++) {
                tmpCacheMap[i] = new InstanceCacheMap();
                tmpInsElemList[i] = new ArrayList();
            }
            cacheMaps = tmpCacheMap;
            curInsElemLists = tmpInsElemList;
        } else {
            for (int i = 0; i < cacheMaps.length; i++) {
                cacheMaps[i].clear();
                curInsElemLists[i].clear();
            }
        }

        // Each column is filled from its own iterator; setUserElementIterator drops elements that
        // fail the language check.
        for (int i = 0; i < size; i++) {
            Iterator ite = instanceFactory.getIteratorFactory(i).getIterator();
            cacheMaps[i].setUserElementIterator(ite);
        }

        
        curElemDecl = null;
        curListEmpty = true;
        columnHeaderList.clear();
        // One header per filter, rebuilt in filter order, so getColumnHeader(i) matches column i.
        for (int i = 0; i < instanceFactory.getFilterList().size(); i++) {
            columnHeaderList.add(new DefaultInstanceSheetHeader(
                    (NamedFilter) instanceFactory.getFilterList().get(i)));
        }

        // Restart from the top level; any tuple iterators still on the stack are discarded.
        headerIteratorStack.clear();
        headerIterator = new RootInstanceSheetHeaderIterator();
    }
    
    
	/**
	 * Refreshes the factory first, so the caches are rebuilt from its current iterators and
	 * filters.
	 */
	public void update() {
        if (instanceFactory == null)  {
            return;
        }
        instanceFactory.update();
		updateInternal();
	}
	
	/**
	 * Restarts rows from the first schema header and drops pending facts but keeps the caches, so
	 * the cell data is not reloaded.
	 */
	public void reset() {
        if (instanceFactory == null)  {
            return;
        }
		for (int i = 0; i < size; i++) {
			curInsElemLists[i].clear();
		}
		curElemDecl = null;
        curListEmpty = true;
		headerIteratorStack.clear();
        headerIterator = new RootInstanceSheetHeaderIterator();
	}
	
	public int getColumnCount() {
		return size;
	}
	
	/**
	 * Produces the cell for the current column and advances to the next column; nextRow must run
	 * first to set the row header and reset the column index. A pending fact becomes a value,
	 * calculated when a calculator is set and the declaration is numeric. Otherwise the result is
	 * an empty cell whose parent is the current tuple, or the instance itself at the top level.
	 */
	public InstanceSheetValue getNextValue() {
        InstanceSheetValue value = null;
		NamedFilter filter = (NamedFilter) instanceFactory.getFilterList().get(curColumnIndex);
        List insElemList = curInsElemLists[curColumnIndex];
        if (!insElemList.isEmpty()) {
            // Facts are consumed from the front, so after the next nextRow repeats this row, this
            // column shows the following fact.
            UserElement insElem = (UserElement) insElemList.get(0);
            insElemList.remove(0);
            if (calculator != null && insElem.getElementDecl().isNumericItemDecl()) {
                value = new MultipleCalcInstanceSheetValue(insElem, calculator,
                            filter, curContextCondition, null);
            } else { 
                value = new UserElementInstanceSheetValue(insElem, filter,
                            curContextCondition, null);
            }
        } else {
            InstanceElement insElem = headerIterator.getTuple();
            if (insElem == null) {
                insElem = instance;
            }
            // Rows whose values are hidden always get a non-editable empty cell.
            if (!curRowHeader.isValueVisible()) {
				value = new NotEditableEmptyInstanceSheetValue(
                        instance, insElem, curElemDecl, filter,
						curContextCondition,
						3);
            } else if (insElem instanceof Tuple) {
                // Inside a tuple the cell is editable only if this column's cache lists the row's
                // declaration as available for that tuple; a tuple with no recorded set gives null
                // and so also a non-editable cell.
                Set elementDeclSet = cacheMaps[curColumnIndex].getAvailableElementDeclSet((Tuple) insElem);
                if (elementDeclSet != null && elementDeclSet.contains(curElemDecl)) {
                    value = new EditableEmptyInstanceSheetValue(
                                instance, insElem, curElemDecl, filter, curContextCondition, (String) null);
                } else {
                    value = new NotEditableEmptyInstanceSheetValue(
                                instance, insElem, curElemDecl, filter,
                                curContextCondition,
                                0);
                }
            } else {
                // At the top level an empty cell is always editable.
                value = new EditableEmptyInstanceSheetValue(
                                instance, insElem, curElemDecl, filter, curContextCondition, (String) null);
            }
        }
		curColumnIndex++;
		return value;
	}
	
    /**
     * Walks the schema headers once, in the factory's order; getTuple returns null to mark the top
     * level.
     */
    private class RootInstanceSheetHeaderIterator implements InstanceSheetHeaderIterator {
        Iterator iterator;
        ElementDeclSheetHeader curHeader;

        RootInstanceSheetHeaderIterator() {
            iterator = headerIteratorFactory.getIterator();
        }

        public int getColumnCount() {
            return SchemaMergeStrategy.this.getColumnCount();
        }

        public ElementDeclSheetHeader getHeader() {
            return curHeader;
        }

        public Tuple getTuple() {
            return null;
        }

        public boolean hasNextRow() {
            return iterator.hasNext();
        }

        public void nextRow() {
            curHeader = (ElementDeclSheetHeader) iterator.next();
        }
    }

    /**
     * Yields the rows of each instance of one tuple declaration in turn: a header row for the
     * tuple at depth - 1, then the child declaration rows from
     * TupleChildElementDeclIteratorFactory. depth is the stack size right after the enclosing
     * iterator was pushed.
     */
    private class TupleInstanceSheetHeaderIterator implements InstanceSheetHeaderIterator {
        Iterator tupleIterator;
        ElementDecl tupleDecl;
        Iterator headerIterator;
        Tuple currentTuple;
        ElementDeclSheetHeader curHeader;
        TupleChildElementDeclIteratorFactory factory;
        int depth;

        TupleInstanceSheetHeaderIterator(ElementDecl tupleDecl,
                Iterator tupleIterator, int depth) {
            this.tupleDecl = tupleDecl;
            this.tupleIterator = tupleIterator;
            this.currentTuple = null;
            factory = new TupleChildElementDeclIteratorFactory();
            this.depth = depth;
        }

        public int getColumnCount() {
            return SchemaMergeStrategy.this.getColumnCount();
        }

        public ElementDeclSheetHeader getHeader() {
            return curHeader;
        }

        public Tuple getTuple() {
            return currentTuple;
        }

        /**
         * Also moves to the next tuple once the current one's rows are used up, so it must be
         * called before each nextRow after the first. The recursive call returns true at once,
         * because the single header row of the new tuple is always pending.
         */
        public boolean hasNextRow() {
            if (currentTuple == null || headerIterator == null || !headerIterator.hasNext()) {
                if (!tupleIterator.hasNext()) {
                    return false;
                }
                // Move to the next tuple: its own header row followed by its child rows
                currentTuple = (Tuple) tupleIterator.next();
                factory.setTuple(currentTuple, depth);
                Iterator sheetHeaderIterator = new SingleIterator(
                        new DefaultElementDeclSheetHeader(currentTuple.getElementDecl(), depth - 1));
                headerIterator = new CompositeIterator(
                        sheetHeaderIterator, factory.getIterator());
                return hasNextRow();
            } else {
                return true;
            }
        }

        /**
         * The first call loads the first tuple itself and throws if there are none; later calls
         * rely on hasNextRow having positioned headerIterator.
         */
        public void nextRow() {
            if (currentTuple == null) {
                if (!hasNextRow()) {
                    throw new RuntimeException("end of rows");
                }
            }
            curHeader = (ElementDeclSheetHeader) headerIterator.next();
        }
    }

    /**
     * Row source for nextRow; getTuple gives the tuple that owns the current row's children, or
     * null at the top level.
     */
    private interface InstanceSheetHeaderIterator {
        boolean hasNextRow();

        ElementDeclSheetHeader getHeader();

        int getColumnCount();

        Tuple getTuple();

        void nextRow();
    }


	/**
	 * True until getNextValue has been called once per column since the last nextRow.
	 */
	public boolean hasNextValue() {
		return curColumnIndex < size ? true : false;
	}
	
    /**
     * Moves to the next row and fills each column's pending facts, returning false once the root
     * iterator and every stacked tuple iterator are exhausted. If any column still has facts from
     * the last row, the header is kept and true is returned, so those facts fill another row.
     * Tuple declarations are handled by recursion: the call either descends into their instances
     * or, following showEmptyTuple, shows or skips an empty tuple row.
     */
    public boolean nextRow() {
        curColumnIndex = 0;

        curListEmpty = true;
        for (int i = 0; i < size; i++) {
            if (!curInsElemLists[i].isEmpty() ) {
                curListEmpty = false;
                break;
            }
        }

        if (curListEmpty) {
            // Pops back to enclosing iterators until one has rows left; an empty stack with no
            // rows left means the sheet is finished.
            while (!headerIterator.hasNextRow()) {
                if (headerIteratorStack.isEmpty()) {
                    return false;
                } else {
                    headerIterator = (InstanceSheetHeaderIterator) headerIteratorStack.pop();
                }
            }

            headerIterator.nextRow();
            curRowHeader = headerIterator.getHeader();
            curContextCondition = getContextCondition(curRowHeader);
            curElemDecl = (ElementDecl) curRowHeader.getHeaderObject();
            Tuple curTuple = headerIterator.getTuple();
            // A tuple iterator always has a current tuple after nextRow, so null here is an
            // inconsistent state and fails at once.
            if (curTuple == null && headerIterator instanceof TupleInstanceSheetHeaderIterator) {
                throw new RuntimeException();
            }
            // A tuple declaration row starts a nested tuple unless it is the header row of the
            // tuple now being iterated; that row has the same declaration and depth stack size -
            // 1, and is handled in the column loop below.
            if (curElemDecl.isTupleDecl()
                    && (curTuple == null || !curElemDecl.equals(curTuple.getElementDecl())
                    || curRowHeader.getDepth() == headerIteratorStack.size())) {

                // Tuple instances are looked up in column 0's cache only, so the first column
                // decides which instances get rows.
                UserElementMap map = cacheMaps[0].getUserElementMap((Tuple) headerIterator.getTuple());
                // null means nothing was cached under this parent tuple; all pending lists are
                // empty here, so a shown row gets only empty cells.
                if (map == null) {
                    if (showEmptyTuple) {
                        return true;
                    } else {
                        return nextRow();
                    }
                }                    
                // getUserElements gives an empty iterator, not null, for a declaration with no
                // instances, so that case also reaches the empty-tuple branch.
                Iterator tupleIterator = map.getUserElements(curElemDecl);
                if (tupleIterator != null && tupleIterator.hasNext()) {
                    // Descend into the tuple instances
                    headerIteratorStack.push(headerIterator);
                    headerIterator = new TupleInstanceSheetHeaderIterator(curElemDecl, tupleIterator,
                            headerIteratorStack.size());
                    return nextRow();
                } else {
                    if (showEmptyTuple) {
                        return true;
                    } else {
                        return nextRow();
                    }
                }
            }

            // For rows with hidden values every list stays empty, so getNextValue makes
            // non-editable cells.
            for (int i = 0; i < size; i++) {
                NamedFilter filter = (NamedFilter) instanceFactory.getFilterList().get(i);
                List insElemList = curInsElemLists[i];
                insElemList.clear();

                if (!curRowHeader.isValueVisible()) {
                    continue;
                }

                // The tuple's own header row shows the tuple element itself in every column,
                // without applying the filters.
                if (curTuple != null && curElemDecl.equals(curTuple.getElementDecl())
                        && curRowHeader.getDepth() == (headerIteratorStack.size() - 1)) {
                    insElemList.add(curTuple);
                } else {
                    // Other rows collect this declaration's facts under the current tuple, or the
                    // top level, that pass the column's filter, in the order the cache holds them.
                    UserElementMap map = cacheMaps[i].getUserElementMap((Tuple) headerIterator.getTuple());
                    if (map != null) {
                        Iterator ite = map.getUserElements(curElemDecl);
                        if (ite != null) {
                            while (ite.hasNext()) {
                                UserElement insElem = (UserElement) ite.next();
                                if (filter.accept(insElem, curContextCondition)) {
                                    insElemList.add(insElem);
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Yields no condition, so filters and values receive null.
     */
    private Object getContextCondition(ElementDeclSheetHeader curHeader) {
        return null;
    }

    public InstanceSheetHeader getRowHeader() {
        return (InstanceSheetHeader) curRowHeader;
    }

    /** Holds a single element or a list of elements per element declaration. */
    private static class UserElementMap {
        Map map = new HashMap();

        void clear() {
            map.clear();
        }

        /**
         * Ignores an element already stored: matched by identity for a single entry and by equals
         * within a list. A single entry turns into a two-element list on the second add, and the
         * new element goes first when ordering is on and the old one is not found before it, which
         * includes the case of different parents. In a list, ordering inserts the element before
         * the first entry it precedes among the same parent's children; for children [a, b, c] and
         * a list [a, c], b goes in at index 1, giving [a, b, c]; with no such entry, or without
         * ordering, it is appended.
         */
        void addElement(ElementDecl elemDecl, UserElement elem, boolean ordering) {
            Object obj = map.get(elemDecl);
            if (obj == null) {
                map.put(elemDecl, elem);
            } else if (obj instanceof UserElement) {
                if (obj == elem) {
                    return;
                }
                List list = new ArrayList(2);
                UserElement old = (UserElement) obj;
                if (!ordering || isPreviousPosition(old, elem)) {
                    list.add(obj);
                    list.add(elem);
                } else {
                    list.add(elem);
                    list.add(obj);
                }
                map.put(elemDecl, list);
            } else if (obj instanceof List) {
                List list = (List) obj;
                if (list.contains(elem)) {
                    return;
                }
                if (ordering) {
                    int num = list.size();
                    int i;
                    for (i = 0; i < num; i++) {
                        UserElement old = (UserElement) list.get(i);
                        if (isPreviousPosition(elem, old)) {
                            list.add(i, elem);
                            break;
                        }
                    }
                    if (i < num) {
                        return;
                    }
                }
                list.add(elem);
            }
        }

        /**
         * True only when both elements share a parent and elem1 appears before elem2 among its
         * children; the scan stops at whichever it meets first, and false also covers different
         * parents or neither being found.
         */
        private boolean isPreviousPosition(UserElement elem1, UserElement elem2) {
            if (elem1.getParent() != elem2.getParent()) {
                return false;
            } else {
                InstanceElementList list = elem1.getParent().getChildren();
                int num = list.size();
                for (int i = 0; i < num; i++) {
                    if (elem1 == list.get(i)) {
                        return true;
                    } else if (elem2 == list.get(i)) {
                        return false;
                    }
                }
                return false;
            }
        }

        /**
         * Keeps every stored list at two or more entries: a list left with one element is replaced
         * by that element, and an empty list removes the key. Removing an element that is not
         * stored does nothing.
         */
        void removeElement(ElementDecl elemDecl, UserElement elem) {
            Object obj = map.get(elemDecl);
            if (obj == null) {
                return;
            } else if (obj instanceof UserElement) {
                if (obj != elem) {
                    return;
                }
                map.remove(elemDecl);
            } else if (obj instanceof List) {
                List list = (List) obj;
                list.remove(elem);
                int num = list.size();
                if (num == 0) {
                    map.remove(elemDecl);
                } else if (num == 1) {
                    obj = list.get(0);
                    map.put(elemDecl, obj);
                }
            }
        }

        /**
         * A missing declaration gives NullIterator.INSTANCE rather than null. A single entry gets
         * a one-shot iterator whose remove does nothing, and a list is walked through its own live
         * iterator.
         */
        Iterator getUserElements(ElementDecl elemDecl) {
            if (!map.containsKey(elemDecl)) {
                return NullIterator.INSTANCE;
            } else {
                Object obj = map.get(elemDecl);
                if (obj instanceof UserElement) {
                    return new Iterator() {
                        boolean hasNext = true;

                        public void remove() {
                        }

                        public boolean hasNext() {
                            return hasNext;
                        }

                        public Object next() {
                            hasNext = false;
                            return obj;
                        }
                    };
                } else if (obj instanceof List) {
                    List list = (List) obj;
                    return list.iterator();
                } else {
                    return null;
                }
            }

        }
    }
    
    /**
     * Per-column cache. Facts whose parent has element type 1 go into rootMap; facts under any
     * other parent are grouped by parent tuple in userElementMap; candidatesElementMap keeps, for
     * each recorded tuple, the declaration set XWandUtils reports as available, which getNextValue
     * uses to decide editability.
     */
    private class InstanceCacheMap {
        UserElementMap rootMap = new UserElementMap();
        Map userElementMap = new HashMap();
        Map candidatesElementMap = new HashMap();
        void clear() {
            rootMap.clear();
            userElementMap.clear();
            candidatesElementMap.clear();
        }

        Set getAvailableElementDeclSet(Tuple tuple) {
            return (Set) candidatesElementMap.get(tuple);
        }

        /**
         * A null tuple means the top level and always yields rootMap; an unknown tuple yields
         * null.
         */
        UserElementMap getUserElementMap(Tuple tuple) {
            if (tuple == null) {
                return rootMap;
            } else {
                return (UserElementMap) userElementMap.get(tuple);
            }
        }

        void updateAvailableElementDecl(Tuple tuple) {
            Set set = XWandUtils.getAvailableElementDeclSet(tuple);
            candidatesElementMap.put(tuple, set);
            
        }

        /**
         * Replaces the cache contents; elements are added without ordering, so lists keep the
         * iterator's order.
         */
        void setUserElementIterator(Iterator iterator) {
            clear();
            while (iterator.hasNext()) {
                UserElement elem = (UserElement) iterator.next();

                if (isAcceptedValue(elem)) {
                    addUserElementToCache(elem, false);
                }

            }
        }

        /**
         * A tuple element also records its own available declarations, so empty cells under it can
         * later be checked.
         */
        private void addUserElementToCache(UserElement elem, boolean ordering) {
            if (elem instanceof Tuple) {
                updateAvailableElementDecl((Tuple) elem);
            }
            InstanceElement parent = elem.getParent();
            // Any parent whose type is not 1 is cast to Tuple.
            if (parent.getElementType() == 1) {
                rootMap.addElement(elem.getElementDecl(), elem, ordering);
            } else {
                Tuple tuple = (Tuple) parent;
                UserElementMap map = getUserElementMap(tuple);
                if (map == null) {
                    map = new UserElementMap();
                    userElementMap.put(tuple, map);
                }
                map.addElement(elem.getElementDecl(), elem, ordering);
            }
        }

        /**
         * Mirrors addUserElementToCache; an unknown parent tuple gets an empty map created, on
         * which the removal does nothing.
         */
        private void removeUserElementToCache(UserElement elem) {
            if (elem instanceof Tuple) {
                updateAvailableElementDecl((Tuple) elem);
            }
            InstanceElement parent = elem.getParent();
            if (parent.getElementType() == 1) {
                rootMap.removeElement(elem.getElementDecl(), elem);
            } else {
                Tuple tuple = (Tuple) parent;
                UserElementMap map = getUserElementMap(tuple);
                if (map == null) {
                    map = new UserElementMap();
                    userElementMap.put(tuple, map);
                }
                map.removeElement(elem.getElementDecl(), elem);
            }
        }
   }

    /**
     * Adds a new item, in document order, to each column whose filter accepts it with a null
     * condition and whose language matches; anything that is not an item is ignored. cacheMaps
     * must already cover instanceFactory.size() columns, which update ensures. The parent tuple's
     * available declarations are refreshed in every column whether or not the item was added, so
     * empty cells under it are judged against its current children.
     */
    public void addUserElement(UserElement newElement) {
        if (!(newElement  instanceof Item)){
            return;
        }
        Item item =  (Item)newElement;
        isAcceptedValue(item);
        int size = instanceFactory.size();
        for (int i = 0; i < size; i ++) {
            InstanceCacheMap cacheMap = cacheMaps[i];
            if ((instanceFactory.getFilterList()).get(i).accept(item, null)) {
                if (isAcceptedValue(item)) {
                    cacheMap.addUserElementToCache(item, true);
                }
            }
            
            if (item.getParent().getElementType() == 4) {
                cacheMap.updateAvailableElementDecl((Tuple) item.getParent());
            }
        }
    }

    /**
     * Rebuilds every cache and restarts row iteration through update instead of patching the
     * caches.
     */
    public void removeUserElement(InstanceElement parent, UserElement oldElement) {
        update();
    }

    /**
     * Re-checks a changed item for each column: if it now passes both the filter and the language
     * check it is added (a duplicate is ignored), otherwise it is removed, so it leaves any column
     * it no longer matches.
     */
    public void changeUserElement(UserElement changedElement) {
        if (!(changedElement instanceof Item)) {
            return;
        }
        Item item =  (Item)changedElement;
        boolean go = isAcceptedValue(item);
        int size = instanceFactory.size();
        for (int i = 0; i < size; i ++) {
            InstanceCacheMap cacheMap = cacheMaps[i];
            if ((instanceFactory.getFilterList()).get(i).accept(item, null)
                    && go) {
                cacheMap.addUserElementToCache(item, true);
            }
            else {
                cacheMap.removeUserElementToCache(item);                
            }

            if (item.getParent().getElementType() == 4) {
                cacheMap.updateAvailableElementDecl((Tuple) item.getParent());
            }
        }
    }
    
    /**
     * Replaces the header used by getNextValue until a nextRow that moves on to a new header
     * overwrites it.
     */
    public void setCurRowHeader(ElementDeclSheetHeader curRowHeader) {
        this.curRowHeader = curRowHeader;
    }

    public InstanceSheetHeader getColumnHeader(int columnIndex) {
        return (InstanceSheetHeader) columnHeaderList.get(columnIndex);
    }

    public InstanceSheetHeader getCurRowHeader() {
        return curRowHeader;
    }

    /**
     * True by default from the constructor; tuple declarations without instances then still get a
     * row of empty cells, while false makes nextRow skip them.
     */
    private boolean showEmptyTuple;

    public boolean isShowEmptyTuple() {
        return showEmptyTuple;
    }

    public void setShowEmptyTuple(boolean b) {
        showEmptyTuple = b;
    }
	
	private Calculator calculator;

	public Calculator getCalculator() {
		return calculator;
	}

	public void setCalculator(Calculator calculator) {
		this.calculator = calculator;
	}
	
	public EditorView getEditorView() {
		return null;
	}
	
	/**
	 * Only an InstanceCreatorEditorView sets the language; any other view leaves the current one
	 * in place.
	 */
	public void setEditorView(EditorView view) {
		if (view instanceof InstanceCreatorEditorView) {
			valueLang = ((InstanceCreatorEditorView)view).getValueLanguage();
		}
	}

    private String valueLang;
    
    /**
     * With no language set every element passes. Otherwise only a non-numeric item that carries a
     * language is checked, by exact string match, so "en" rejects an item tagged "EN"; all other
     * elements pass.
     */
    private boolean isAcceptedValue(UserElement item) {
        if (null == valueLang) {
            return true;
        }
        else if (item instanceof NonNumericItem) {
            NonNumericItem non = (NonNumericItem) item;
            if (non.getLanguage() == null) {
                return true;
            }
            else {
                return valueLang.equals(non.getLanguage());
            }
        }
        return true;
    }
   
}

/*
 * Lays out the elements of several instances as a grid. Rows follow schema-order declaration
 * headers from SchemaOrderIteratorFactory, and each column holds what one filter of
 * MultipleInstanceElementIteratorFactory selects. rebuildCaches loads each column into an
 * InstanceCacheMap, keyed by parent (root or tuple) and declaration. nextRow walks the headers,
 * descends into a TupleInstanceSheetHeaderIterator for each cached tuple instance, and fills
 * pendingElements per column. getNextValue is then called while hasNextValue holds, one column per
 * call, so initialize and update must run before the first nextRow.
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

/**
 * スキーマ順の行ヘッダに沿って、複数インスタンスの要素を列ごとに並べる
 **/
public class SchemaMergeStrategy implements MergeStrategy{
	private SchemaOrderIteratorFactory schemaOrder;
	private MultipleInstanceElementIteratorFactory instanceIterators;
	private Instance instance;
	private ElementDeclSheetHeader curRowHeader;
	/**
	 * One DefaultInstanceSheetHeader per filter, rebuilt by rebuildCaches.
	 */
	private List columnHeaders = new ArrayList();
	/**
	 * Header iterator being walked now; while inside a tuple, the enclosing iterators wait on
	 * iteratorStack.
	 */
	private InstanceSheetHeaderIterator curIterator;
	private Object rowKey;
	/**
	 * True when no column has pending elements left; only then does nextRow move to the next
	 * header instead of repeating the current one.
	 */
	private boolean rowEmpty;
	/**
	 * Column that getNextValue returns next; nextRow resets it to 0.
	 */
	private int column;
	private int columnCount;
	private InstanceCacheMap[] caches;
	/**
	 * Per column, the elements still to show under the current header; because getNextValue
	 * consumes one per call, a declaration with two elements in any column yields two rows with
	 * the same header.
	 */
	private List[] pendingElements;
	private ElementDecl curDecl;
	/**
	 * When true, a tuple declaration with no cached instance still gets a row of its own.
	 */
	private boolean showEmptyTuple = true;
	private Stack iteratorStack = new Stack();
	private Calculator calculator;
	/**
	 * When set, non-numeric items whose language is set and differs are kept out of the caches.
	 */
	private String valueLanguage;


	public SchemaMergeStrategy(){
	}

	/**
	 * Only stores the factories; caches stay unloaded until update is called.
	 */
	public void initialize(SchemaOrderIteratorFactory schemaOrder, MultipleInstanceElementIteratorFactory instances) {
		this.schemaOrder = schemaOrder;
		this.instanceIterators = instances;

	}
	
	/**
	 * 列ごとのキャッシュを作り直し、行の走査を先頭に戻す
	 */
	private void rebuildCaches() {


		// Without initialize there is nothing to load, and the caches stay null.
		if(instanceIterators == null) return;


		instance = instanceIterators.getListCreator().getInstance();
		columnCount = instanceIterators.size();
		// The first call allocates one cache and one pending list per column.
		if(caches == null) {
			caches = new InstanceCacheMap[columnCount];
			pendingElements = new List[columnCount];
			int width = columnCount;
			for(int columnIndex = 0; columnIndex < width;columnIndex++) {
				caches[columnIndex] = new InstanceCacheMap();
				pendingElements[columnIndex] = new ArrayList();
			}
		}
		else if(caches.length < columnCount) {
			InstanceCacheMap[] newCaches = new InstanceCacheMap[columnCount];
			List[] newElements = new List[columnCount];
			int columnIndex = 0;
			int caLength = caches.length;
			for(; columnIndex < caLength; columnIndex++) {
				newCaches[columnIndex] = caches[columnIndex];
				newCaches[columnIndex].clear();
				newElements[columnIndex] = pendingElements[columnIndex];
				newElements[columnIndex].clear();
			}
			for(columnIndex = caches.length;  columnIndex < columnCount;  columnIndex++) {
				newCaches[columnIndex] = new InstanceCacheMap();
				newElements[columnIndex] = new ArrayList();
			}
			caches = newCaches;
			pendingElements = newElements;
		}
		else {
			// Same or fewer columns: the arrays keep their length, every slot is cleared, and only
			// the first columnCount slots are used afterwards.
			int caLength = caches.length;
			for(int columnIndex = 0; columnIndex < caLength; columnIndex++) {
				caches[columnIndex].clear();
				pendingElements[columnIndex].clear();
			}
		}
		//各列のインスタンス要素をキャッシュに読み込む
		for(int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			Iterator instanceIt = instanceIterators 
					.getIteratorFactory(columnIndex).getIterator();
			// load clears the cache again and skips elements whose language does not match.
			caches[columnIndex].load(instanceIt);
		}



		//ヘッダをとりなおし
		curDecl = null;
		rowEmpty = true;
		columnHeaders.clear();
		// Column headers mirror the filter list one to one.
		for(int columnIndex = 0, columnIndexCnt = instanceIterators.getFilterList().size(); columnIndex < columnIndexCnt; columnIndex++) {
			columnHeaders.add(new DefaultInstanceSheetHeader(
					instanceIterators.getFilterList().get(columnIndex)));
		}
		iteratorStack.clear();
		// Row walking restarts from the first schema header.
		curIterator = new RootInstanceSheetHeaderIterator();
	}
	
	/**
	 * Refreshes the factories first so the rebuilt caches see current instance contents;
	 * removeUserElement relies on this full rebuild.
	 */
	public void update() {
		if(instanceIterators == null) {
			return;
		}
		instanceIterators.update();
		rebuildCaches();
	}

	/**
	 * キャッシュは残したまま、行の走査を先頭に戻す
	 */
	public void reset() {
		
		// Caches stay as they are; only pending rows and the header walk restart, so the next
		// nextRow starts again from the first schema header.
		if(instanceIterators == null) return;
		
		for(int columnIndex = 0;  columnIndex < columnCount;  columnIndex++) {
			pendingElements[columnIndex].clear();
		}
		curDecl = null;
		rowEmpty = true;
		iteratorStack.clear();
		curIterator = new RootInstanceSheetHeaderIterator();
	}
	
	public int getColumnCount() {
		return columnCount;
	}
	
	/**
	 * Valid only after nextRow returned true and while hasNextValue holds; each call consumes one
	 * column.
	 */
	public InstanceSheetValue getNextValue() {
		NamedFilter filter = instanceIterators.getFilterList().get(column);
		List elements = pendingElements[column];
		InstanceElement parent = null;
		InstanceSheetValue rs = null;
		if (elements.isEmpty()) {
			//値がない列は空セルにする
			parent = curIterator.getTuple();
			if (parent == null) {
				parent = instance;
			}
			// Rows whose header hides values always get non-editable empty cells.
			if (!curRowHeader.isValueVisible()) {
				rs = new NotEditableEmptyInstanceSheetValue(instance, parent,
						curDecl, filter, rowKey, 3);
			}
			else if (parent instanceof Tuple) {
				// Inside a tuple, the cell is editable only if this column's cache lists curDecl
				// as available for that tuple; a tuple never registered gives a null set and a
				// non-editable cell.
				Set availableCache = caches[column].getAvailableDecls((Tuple)parent);
				if (availableCache != null && availableCache.contains(curDecl)) {
					rs = new EditableEmptyInstanceSheetValue(instance, parent,
							curDecl, filter, rowKey, (String) null);
				}
				else {
					rs = new NotEditableEmptyInstanceSheetValue(instance, parent,
							curDecl, filter, rowKey, 0);
				}
			}
			else {
				// At root level, an empty cell with visible values is always editable.
				rs = new EditableEmptyInstanceSheetValue(instance, parent,
						curDecl, filter, rowKey, (String) null);
			}
		}
		else {

			UserElement indicatedElement = (UserElement) elements.get(0);
			// Removing the head leaves any further elements for the next nextRow, which repeats
			// the header for them.
			elements.remove(0);
			// Numeric items become calculator-backed values only while a calculator is set.
			if (calculator != null && indicatedElement.getElementDecl().isNumericItemDecl()) {
				rs = new MultipleCalcInstanceSheetValue(indicatedElement,
						calculator, filter, rowKey, null);
			}
			else {
				rs = new UserElementInstanceSheetValue(indicatedElement, filter, rowKey, null);
			}
		}
		column++;
		return rs;
	}
	
	public boolean hasNextValue() {
		return column < columnCount;
	}
	
	public boolean nextRow() {
		column = 0;
		rowEmpty = true;
		// Any column with leftovers keeps the current header for one more row.
		for(int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			if(!pendingElements[columnIndex].isEmpty()) {
				rowEmpty = false;
				break;
			}
		}
		if(rowEmpty) {
			// An exhausted tuple iterator hands control back to the iterator that pushed it; false
			// is returned only once the root iterator is exhausted too.
			while(!curIterator.hasNext()) {
				if (iteratorStack.isEmpty()) {
					return false;
				}
				else {
					curIterator = (InstanceSheetHeaderIterator) iteratorStack.pop();
				}
			}
			curIterator.advance();
			curRowHeader = curIterator.getHeader();
			rowKey = headerKey(curRowHeader);
			curDecl = (ElementDecl) curRowHeader.getHeaderObject();

			Tuple curIteratorTuple = curIterator.getTuple();
		
			if (curIteratorTuple == null 
					&& curIterator instanceof TupleInstanceSheetHeaderIterator) {
				throw new RuntimeException();
			}


			//Tupleの行はキャッシュにある実体ごとに展開する
			if (curDecl.isTupleDecl() 
				&& (curIteratorTuple == null 
					|| !curDecl.equals(curIteratorTuple.getElementDecl()) 
					|| curRowHeader.getDepth() == iteratorStack.size()) 
						) {
				// Tuple instances come from column 0's cache only, under the current parent, so
				// the first column decides how many tuple blocks appear.
				UserElementMap tuples = caches[0].getElements(curIterator.getTuple());
				if (tuples == null) {
					// With no cache entry for this parent, the tuple header either stands as one
					// empty row or is skipped by moving on recursively.
					if (showEmptyTuple) {
						return true;
					}
					else {
						return nextRow();
					}
				}
				Iterator tupleIt = tuples.iteratorFor(curDecl);
				if (tupleIt != null && tupleIt.hasNext()) {
					// Pushing and recursing makes the tuple's own row the one returned; e.g. tuple
					// T with instances t1 and t2 gives T(t1), t1's children, T(t2), t2's children,
					// then the root walk continues.
					iteratorStack.push(curIterator);
					curIterator = new TupleInstanceSheetHeaderIterator(
							curDecl, tupleIt, iteratorStack.size());
					return nextRow();
				}
				else {
					if (showEmptyTuple) {
						return true;
					}
					else {
						return nextRow();
					}
				}
			}

			//各列の、この行に表示する要素を集める
			for(int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				NamedFilter filter = instanceIterators.getFilterList().get(columnIndex);
				List elements = pendingElements[columnIndex];
				elements.clear();


				// Hidden-value rows collect nothing, so getNextValue gives non-editable cells.
				if (!curRowHeader.isValueVisible()) {
					continue;
				}
				// On the tuple's own row, every column shows that same tuple instance, taken from
				// column 0.
				if (curIteratorTuple != null
					&& curDecl.equals(curIteratorTuple.getElementDecl())  
					&& curRowHeader.getDepth() == iteratorStack.size() - 1 ) {
					elements.add(curIteratorTuple);
				}
				else {
					// Otherwise the column shows the elements cached under the current tuple or
					// root for curDecl that its filter accepts with the row key.
					UserElementMap userElements = caches[columnIndex].getElements(curIterator.getTuple());
					if(userElements != null) {
						Iterator elIt = userElements.iteratorFor(curDecl);
						if(elIt != null) {
							while(elIt.hasNext()) {
								UserElement element = (UserElement) elIt.next();
								if(filter.accept(element, rowKey)) {
									elements.add(element);
								}

							}
						}
					}
				}
			}
		}
		return true;
	}

	//--------------------------------------------------
	// Internal
	//--------------------------------------------------
	
	private Object headerKey(ElementDeclSheetHeader header) {
		return null;
	}

	public InstanceSheetHeader getRowHeader() {
		return curRowHeader;
	}

	/**
	 * Non-item elements are ignored; an item goes into each column whose filter accepts it and
	 * whose language matches, and append mode places it by document order among its siblings.
	 */
	public void addUserElement(UserElement element) {
		if (!(element instanceof Item)) {
			return;
		}
		
		Item item = (Item) element;

		matchesLanguage(item);


		int length = instanceIterators.size();
		for(int columnIndex = 0; columnIndex < length; columnIndex++) {
			InstanceCacheMap map = caches[columnIndex];
			if ( instanceIterators.getFilterList().get(columnIndex).accept(item, null)) {
				if (matchesLanguage(item)) {
					map.put(item, true);
				}
			}
			//親がTupleの場合、入力可能な要素の一覧を更新する
			if (item.getParent().getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
				map.putAvailableDecls((Tuple)item.getParent());
				
			}
			
		}

		
		
		
	}
	
	public void removeUserElement(InstanceElement parent, UserElement element) {
	
	
		update();
	}

	

	/**
	 * put drops duplicates and remove is a no-op for absent items, so the item ends up only in
	 * columns whose filter and language both accept it now.
	 */
	public void changeUserElement(UserElement element) {
		if (!(element instanceof Item)) {
			return;
		}
		
		Item item = (Item) element;

		boolean matchesLang = matchesLanguage(item);



		int length = instanceIterators.size();
		for(int columnIndex = 0; columnIndex < length; columnIndex++) {
			InstanceCacheMap map = caches[columnIndex];
			if ( instanceIterators.getFilterList().get(columnIndex).accept(item, null)
					&& matchesLang) {
				map.put(item, true);
			}
			else {
				map.remove(item);
			}
			//親がTupleの場合、入力可能な要素の一覧を更新する
			if (item.getParent().getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
				map.putAvailableDecls((Tuple)item.getParent());
				
			}
		}
	}

	public InstanceSheetHeader getColumnHeader(int columnIndex) {
		return (InstanceSheetHeader) columnHeaders.get(columnIndex);
	}

	public InstanceSheetHeader getCurRowHeader(){
		return curRowHeader;
	}
	public boolean isShowEmptyTuple() {
		return showEmptyTuple;
	}
	public void setCurRowHeader(ElementDeclSheetHeader header) {
		curRowHeader = header;
	}
	public void setShowEmptyTuple(boolean flag) {
		showEmptyTuple = flag;
	}
	
	public Calculator getCalculator() {
		return calculator;
	}
	public void setCalculator(Calculator calculator) {
		this.calculator = calculator;
	}
	
	//--------------------------------------------------
	// 行ヘッダのイテレータ
	//--------------------------------------------------
	
	private interface InstanceSheetHeaderIterator {
		boolean hasNext();

		ElementDeclSheetHeader getHeader();

		Tuple getTuple();

		void advance();
	}
	
	/**
	 * Takes the schema-order iterator once at construction, so update or reset must replace this
	 * object to see a re-sorted list.
	 */
	private class RootInstanceSheetHeaderIterator implements InstanceSheetHeaderIterator{
		Iterator iterator;
		ElementDeclSheetHeader header;
		RootInstanceSheetHeaderIterator() {
			iterator = schemaOrder.getIterator();
		}
		
		public ElementDeclSheetHeader getHeader() {
			return header;
		}

		public Tuple getTuple() {
			return null; 
		}

		public boolean hasNext() {
			return iterator.hasNext();
		}
		public void advance() {
			header = (ElementDeclSheetHeader) iterator.next();
		}
	}
	
	/**
	 * Tupleの実体ごとに、Tuple自身の行と子要素の行を順に返す
	 */
	private class TupleInstanceSheetHeaderIterator implements InstanceSheetHeaderIterator{
		Iterator tuples;
		Iterator children;
		Tuple tuple;
		ElementDecl decl;
		ElementDeclSheetHeader header;
		int depth;
		TupleChildElementDeclIteratorFactory childFactory;

		TupleInstanceSheetHeaderIterator(ElementDecl decl, Iterator tuples, int depth) {
			this.decl = decl;
			this.tuples = tuples;
			tuple = null;
			childFactory = new TupleChildElementDeclIteratorFactory();
			this.depth = depth;
		}
		public ElementDeclSheetHeader getHeader() {
			return header;
		}
		public Tuple getTuple() {
			return tuple;
		}

		public boolean hasNext() {
			if(tuple != null && children != null && children.hasNext()) return true;
			
			if(!tuples.hasNext()) return false;
			
			tuple = (Tuple) tuples.next();
			childFactory.setTuple(tuple, depth);
			
			//Tuple自身の行の後に子要素の行を続ける
			SingleIterator tupleHeaderIterator =
				new SingleIterator(new DefaultElementDeclSheetHeader(tuple.getElementDecl(), depth - 1));
			children = new CompositeIterator(tupleHeaderIterator , childFactory.getIterator());
			
			// Re-checks with the freshly built children of the new tuple.
			return hasNext();
		}

		/**
		 * Before any tuple has been chosen, advance calls hasNext itself and throws when there is
		 * none.
		 */
		public void advance() {
			if(tuple == null 
				&& !hasNext())
				throw new RuntimeException("end of rows");

			header = (ElementDeclSheetHeader) children.next();
			
		}
	}
	
	
	/**
	 * Per declaration, holds a lone element directly and switches to a List from the second one
	 * on; remove switches back at one.
	 */
	private static class UserElementMap {
		Map elements = new HashMap();
		
		void clear() {
			elements.clear();
		}
		/**
		 * With append false (bulk load), arrival order is kept; with append true, the element is
		 * placed by document order among its siblings; an element already present is ignored.
		 */
		void add(ElementDecl eDecl, UserElement element, boolean append) {
			Object userElements = elements.get(eDecl);
			if(userElements == null) {
				elements.put(eDecl, element);
			}
			else if (userElements instanceof UserElement){
				if (userElements == element) {
					return;
				}
				List list = new ArrayList(2);
				UserElement last = (UserElement) userElements;
				// E.g. holding e2 and adding e1, which precedes it under the same parent, gives
				// [e1, e2].
				if (append && !isBefore(last, element)) {
					list.add(element);
					list.add(userElements);
				}
				else {
					list.add(userElements);
					list.add(element);
				}
				elements.put(eDecl, list);
			}
			else if (userElements instanceof List) {
				List list = ((List) userElements);
				if (list.contains(element)) {
					return;
				}
				if (append) {
					// The element goes before the first member it precedes, else at the end;
					// elements with a different parent never precede, so they are appended.
					for (int i = 0, len = list.size(); i < len; i++) {
						if (isBefore(element, (UserElement) list.get(i))) {
							list.add(i, element);
							return;
						}
					}
				}
				list.add(element);
			}
		}
		/**
		 * Scans the shared parent's children and answers by whichever element appears first;
		 * different parents, or neither element found, give false.
		 */
		private boolean isBefore(UserElement e, UserElement e2) {
			if (e.getParent() != e2.getParent()) {
				return false;
			}
			InstanceElementList list = e.getParent().getChildren();
			for (int i = 0, len = list.size(); i < len; i++) {
				if (e == list.get(i)) {
					return true;
				}
				else if (e2 == list.get(i)) {
					return false;
				}
			}
			return false;
		}

		void remove(ElementDecl eDecl, UserElement element) {
			Object userElements = elements.get(eDecl);
			if(userElements == null) {
				return;
			}
			else if (userElements instanceof UserElement){
				if (userElements != element) {
					return;
				}
				elements.remove(eDecl);
			}
			else if (userElements instanceof List) {
				List list = ((List) userElements);
				list.remove(element);
				int size = list.size();
				if (size == 0) {
					elements.remove(eDecl);
				}
				else if (size == 1) {
					elements.put(eDecl, list.get(0));
				}
			}
		}
		
		/**
		 * A missing key gives NullIterator and a single element a one-shot iterator whose remove
		 * does nothing; a List's own iterator is returned, so removing through it changes the map.
		 */
		Iterator iteratorFor(ElementDecl eDecl) {
			if(!elements.containsKey(eDecl)) {
				return NullIterator.INSTANCE;
			}
			else {
				final Object userElements = elements.get(eDecl);
				if (userElements instanceof UserElement) {
					return new Iterator() {
						private final Object value = userElements;
						boolean pending = true;
						public boolean hasNext() {
							return pending;
						}

						public Object next() {
							pending = false;
							return value;
						}

						public void remove() {
							// do nothing
							
						}
						
					};
				}
				else if (userElements instanceof List) {
					return ((List) userElements).iterator();
				}
				else {
					return null;
				}
			}
		}
	}	
	/**
	 * One per column: root-level elements in rootElements, each tuple's children in tupleElements
	 * keyed by that tuple, and per tuple the declaration set XWandUtils reports as available.
	 */
	private class InstanceCacheMap {
		UserElementMap rootElements;
		Map tupleElements;
		Map availableDecls;

		InstanceCacheMap() {
			rootElements = new UserElementMap();
			tupleElements = new HashMap();
			availableDecls = new HashMap();
		}
		
		void clear() {
			rootElements.clear();
			tupleElements.clear();
			availableDecls.clear();
		}
		Set getAvailableDecls(Tuple t) {
			return (Set) availableDecls.get(t);
		}
		UserElementMap getElements(Tuple t) {
			// A null tuple means root level; an unknown tuple gives null, which callers treat as
			// having no elements.
			if(t == null) {
				return rootElements;
			}
			else {
				return (UserElementMap) tupleElements.get(t);
			}			
		}
		void putAvailableDecls(Tuple t) {
			Set set = XWandUtils.getAvailableElementDeclSet(t);
			availableDecls.put(t, set);

		}
		/**
		 * append is false here, so cached order follows the column iterator.
		 */
		void load(Iterator it) {
			clear();
			while(it.hasNext()) {
				UserElement ue = (UserElement) it.next();
				if (!matchesLanguage(ue)) {
					continue;
				}
				put(ue, false);
			}
		}
		/**
		 * 親がインスタンスならルートの表に、Tupleならそのtupleの表に登録する
		 **/
		private void put(UserElement ue, boolean append) {
			// Caching a tuple also records which declarations may be entered in it, which
			// getNextValue checks for empty cells.
			if ( ue instanceof Tuple) {
				putAvailableDecls((Tuple)ue);
				
			}
			
			InstanceElement parent = ue.getParent();
			// Any parent other than the root is cast to Tuple.
			if(parent.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
				rootElements.add(ue.getElementDecl(), ue, append);
			}
			else {
				Tuple tuple = (Tuple) parent;
				UserElementMap map = getElements(tuple);
				if(map == null) {
					map = new UserElementMap();
					tupleElements.put(tuple, map);
				}
				map.add(ue.getElementDecl(),ue, append);
			}
			
			

		}
		private void remove(UserElement ue) { 
			if ( ue instanceof Tuple) {
				putAvailableDecls((Tuple)ue);
				
			}
			
			InstanceElement parent = ue.getParent();
			if(parent.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
				rootElements.remove(ue.getElementDecl(), ue);
			}
			else {
				Tuple tuple = (Tuple) parent;
				UserElementMap map = getElements(tuple);
				if(map == null) {
					map = new UserElementMap();
					tupleElements.put(tuple, map);
				}
				map.remove(ue.getElementDecl(), ue);
			}
		
		}
	}
	public EditorView getEditorView() {
		return null;
	}
	public void setEditorView(EditorView o) {
		// Only an InstanceCreatorEditorView supplies a value language; other views leave the
		// current one unchanged.
		if (o instanceof InstanceCreatorEditorView) {
			valueLanguage = ((InstanceCreatorEditorView) o).getValueLanguage();
		}
		
	}
	/**
	 * Only non-numeric items are checked; a null valueLanguage or an item without a language
	 * always matches.
	 */
	private boolean matchesLanguage(UserElement ue) {
		if (valueLanguage == null) {
			return true;
		}
		if (ue instanceof NonNumericItem) {
			NonNumericItem item = (NonNumericItem) ue;
			if (item.getLanguage() == null || valueLanguage.equals(item.getLanguage())) {
				return true;
			}
			return false;
		}
		return true;
	}
}

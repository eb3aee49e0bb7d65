/*
 * Turns an XBRL instance into a grid of sheet values. Rows follow the element-declaration headers
 * that a TupleVisitor exposes at cursor positions, and columns are every combination of the column
 * dimensions' named filters. When row dimensions exist, the whole row sequence is replayed once
 * per row-filter combination, and each cell is looked up with the row filters placed ahead of that
 * column's filters. Tuple rows expand through a stack of header iterators: a root iterator walks
 * the top-level rows, and each tuple row pushes it and starts a nested iterator that repeats the
 * tuple's subtree once per tuple occurrence found across the columns. Callers run initialize, then
 * update, then loop nextRow and, within each row, hasNextValue with getNextValue.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultInstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.EditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MultipleCalcInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.NotEditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.TupleVisitor;
import com.belnonex.xml.xbrl.inscrt2.inputtable.UserElementInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.panel.InstanceCreatorEditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * All cursor state lives in fields, so one instance serves one pass at a time; reset or update
 * restarts it from the first row.
 */
public class RelationLinkViewMergeStrategy implements MergeStrategy {

	/**
	 * Source of row headers. Its current position is a shared cursor that every scan here moves,
	 * so each getHeader call sets the position again before reading.
	 */
	private TupleVisitor visitor;
	private Instance instance;
	/**
	 * Header of the row last returned by nextRow. It is read when choosing cell types and context
	 * conditions, and its depth bounds tuple subtrees.
	 */
	private InstanceSheetHeader curRowHeader;
	/**
	 * Element declaration of the current row, taken from the row header. For dimension header rows
	 * it is the first declaration of the first primary schema.
	 */
	private ElementDecl curElemDecl;
	private List columnHeaderList;
	/**
	 * Next column to return within the current row; nextRow sets it to 0 and each getNextValue
	 * call increments it.
	 */
	private int curColumnIndex;
	/**
	 * Column count, set by updateInternal to the number of column filter combinations.
	 */
	private int size;
	private InstanceSheetHeaderIterator headerIterator;
	/**
	 * Enclosing header iterators saved while a nested tuple iterator is active; one is popped when
	 * the nested iterator runs out of rows.
	 */
	private Stack headerIteratorStack;
	private boolean visitorNeedToUpdate;
	private Calculator calculator;
	private String valueLang;// 数値以外のTextSheetValueの，言語指定
	/**
	 * Item lookup root for top-level rows, and the parent map of tuples created at the root level.
	 */
	private ItemMap rootItemMap;// itemMap出力対応
	private Dimension rowDimensions[];
	private Dimension columnDimensions[];
	/**
	 * Column-only filter sets, one per column, in the order the column DimensionFilterIterator
	 * produced them.
	 */
	private List filterSetList = new ArrayList();// [NamedFilterSet]
	/**
	 * Per-column filter sets with the current row filters prepended; they are rebuilt whenever the
	 * row filter combination changes.
	 */
	private NamedFilterSet currentFilterSetArray[];// 裏でSetのArrayに展開された分
	/**
	 * Current row filter combination, wrapped around each row header; null when there are no row
	 * dimensions.
	 */
	private NamedFilterSet currentRowFilterSet;
	/**
	 * Steps through the row dimension combinations; null when the layout has no row dimensions.
	 */
	private DimensionFilterIterator rowFilterIterator;
	private boolean outputDimensionAsRow = false;// ロケータ(dimensionの軸=row)を行(vertical)の場合に使用する．デフォルトは列(horizontal)
	/**
	 * When true, tuple iterators fill the first empty slot of each column with a newly created
	 * tuple, so that a new occurrence can be entered there.
	 */
	private boolean editable;
	/**
	 * Yields one header row per row dimension ahead of the element rows of each row combination;
	 * set to null once used up.
	 */
	private Iterator rowDimensionHeaderIterator;// ロケータ(dimensionの軸=row)を行(vertical)の場合に使用する．DimensionHeader用

	public RelationLinkViewMergeStrategy(boolean editable) {

		headerIteratorStack = new Stack();
		visitorNeedToUpdate = false;
		columnHeaderList = new ArrayList();
		this.editable = editable;

	}

	/**
	 * Stores the sources but builds no columns, so update must follow. When rowDimensions is null,
	 * columnDimensions must be non-null. The item map's instance element is cast to Instance; it
	 * owns created tuples and is the parent of top-level cells.
	 */
	public void initialize(TupleVisitor visitor, ItemMap itemMap,
			DimensionLayout layout) {

		this.visitor = visitor;
		this.rootItemMap = itemMap;
		this.rowDimensions = layout.getRowDimensions();
		this.columnDimensions = layout.getColumnDimensions();

		NamedFilter namedFilter[] = new NamedFilter[(rowDimensions == null ? columnDimensions.length
				: rowDimensions.length + columnDimensions.length)];
		// An empty row dimension array is treated like none, so no row filter combinations are
		// iterated.
		if (rowDimensions != null && rowDimensions.length > 0) {
			rowFilterIterator = new DimensionFilterIterator(rowDimensions);
		} else {
			rowFilterIterator = null;
		}
		this.visitorNeedToUpdate = false;
		instance = (Instance) itemMap.getInstanceElement();
	}

	/**
	 * Rebuilds the column headers and column filter sets from scratch and then resets the row
	 * cursor. The two clear calls keep repeated updates from appending duplicate columns.
	 */
	private void updateInternal() {

		if (this.visitor == null || this.rootItemMap == null)
			return;

		curElemDecl = null;

		// まずColumnだけ更新
		DimensionFilterIterator iterator = new DimensionFilterIterator(
				columnDimensions);
		columnHeaderList.clear();
		filterSetList.clear();

		iterator.rewind();
		while (iterator.hasNext()) {
			iterator.next();
			// Each combination is wrapped in a new NamedFilterSet, which the column header and
			// filterSetList share.
			NamedFilterSet namedFilterSet = new NamedFilterSet(iterator
					.getNamedFilterSet());
			columnHeaderList.add(new DefaultInstanceSheetHeader(namedFilterSet));
			filterSetList.add(namedFilterSet);

		}

		// size then matches filterSetList, which getNextValue checks against.
		size = columnHeaderList.size();

		// reset reads size and filterSetList, so it runs only after both have been rebuilt.
		reset();

	}

	/**
	 * 内容を更新．
	 */
	public void update() {
		// Does nothing until initialize has supplied a visitor and an item map. The visitor is
		// refreshed only when visitorNeedToUpdate is set, and the flag is cleared after the
		// rebuild.
		if (this.visitor == null || this.rootItemMap == null) {
			return;
		}
		if (this.visitorNeedToUpdate) {
			visitor.update();
		}
		this.updateInternal();
		this.visitorNeedToUpdate = false;
	}

	/**
	 * 位置をリセット
	 */
	public void reset() {

		// Restarts at the first row of the first row combination and drops any nested tuple
		// iterators. The column layout from the last update is kept.
		if (rootItemMap == null)
			return;

		curElemDecl = null;

		headerIteratorStack.clear();
		headerIterator = new RootInstanceSheetHeaderIterator();
		if (rowFilterIterator != null) {
			// The row iterator must sit on its first combination before getNamedFilterSet is read
			// below and in updateColumnFilterSetArray.
			rowFilterIterator.rewind();
			rowFilterIterator.next();// rowだけ最初に進めてしまう
		}
		if (rowFilterIterator != null) {
			if (outputDimensionAsRow) {
				rowDimensionHeaderIterator = new RowDimensionHeaderIterator();
			} else {
				rowDimensionHeaderIterator = null;
			}
			currentRowFilterSet = new NamedFilterSet(rowFilterIterator
					.getNamedFilterSet());
		} else {
			rowDimensionHeaderIterator = null;
			currentRowFilterSet = null;
		}
		updateColumnFilterSetArray();

	}

	public int getColumnCount() {
		return size;
	}

	/**
	 * Builds each column's full filter set as the row filters followed by the column filters.
	 * Example: row combination [R] and columns [C1], [C2], [C3] give [R,C1], [R,C2], [R,C3]. With
	 * no row dimensions, each entry holds only its column filters.
	 */
	private void updateColumnFilterSetArray() {

		currentFilterSetArray = new NamedFilterSet[getColumnCount()];

		// rowのdiensionを最初につけ，
		NamedFilter rowNamedFilter[];
		if (rowDimensions != null && rowDimensions.length > 0) {
			rowNamedFilter = rowFilterIterator.getNamedFilterSet()
					.getNamedFilters();
		} else {
			rowNamedFilter = new NamedFilter[0];
		}
		int columnCount = getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			NamedFilterSet filterSet = (NamedFilterSet) filterSetList.get(i);
			NamedFilter columnNamedFilter[] = filterSet.getNamedFilters();

			NamedFilter namedFilter[] = new NamedFilter[rowNamedFilter.length
					+ columnNamedFilter.length];
			System.arraycopy(rowNamedFilter, 0, namedFilter, 0,
					rowNamedFilter.length);
			System.arraycopy(columnNamedFilter, 0, namedFilter,
					rowNamedFilter.length, columnNamedFilter.length);
			currentFilterSetArray[i] = new NamedFilterSet(namedFilter);
		}

	}

	/**
	 * 次の値を取得
	 *
	 * @return 次の値
	 */
	public InstanceSheetValue getNextValue() {

		// Returns null past the last column. nextRow must have run first, so that the header
		// iterator, curElemDecl and contextCondition belong to the current row.
		if (curColumnIndex >= filterSetList.size())
			return null;

		// rowのdiensionを最初につけ，
		NamedFilterSet namedFilterSet = currentFilterSetArray[curColumnIndex];

		// Dimension header rows hold no facts, so every column gets a non-editable empty value.
		if (rowDimensionHeaderIterator != null) {
			NotEditableEmptyInstanceSheetValue sheetValue = new NotEditableEmptyInstanceSheetValue(
					instance, instance, curElemDecl, namedFilterSet,
					contextCondition, 3);

			curColumnIndex++;
			return sheetValue;

		}

		String label = null;// ElementDeclSheetHeaderの場合のLabel（AutoFilter条件に使う）
		// getHeader also re-positions the visitor and refreshes the iterator's declHeader, which
		// getItem reads next, so it must run before getItem.
		InstanceSheetHeader instanceSheetHeader = headerIterator.getHeader();
		if (instanceSheetHeader instanceof ElementDeclSheetHeader) {
			label = ((ElementDeclSheetHeader) instanceSheetHeader)
					.getPreferredLabel();
		}

		Item item = headerIterator.getItem(curColumnIndex, namedFilterSet);

		InstanceSheetValue sheetValue = null;

		// Without an item, the cell type is chosen in this order. No parent in this column (no
		// tuple occurrence) gives a non-editable cell. A recorded chain of unattached tuples gives
		// a cell carrying that chain. A row whose values are hidden gives a non-editable cell.
		// Otherwise the cell is an editable empty one under the parent.
		if (item == null) {
			InstanceElement parent = headerIterator.getParentInstanceElement(curColumnIndex);
			if( parent == null){
				sheetValue = new NotEditableEmptyInstanceSheetValue(
						instance, instance, curElemDecl,
						namedFilterSet, contextCondition,
						3);
			} else if(headerIterator.getNonExistingTupleInfo(curColumnIndex) != null){
				NonExistingTupleInfo nonExistingTupleInfo = headerIterator.getNonExistingTupleInfo(curColumnIndex);
				sheetValue = new NotExsistingTupleEditableInstanceSheetValue(
						instance, parent, curElemDecl,
						namedFilterSet, contextCondition,
						nonExistingTupleInfo, label);
			}else if (curRowHeader instanceof ElementDeclSheetHeader && !((ElementDeclSheetHeader)curRowHeader).isValueVisible()) {
				sheetValue = new NotEditableEmptyInstanceSheetValue(
						instance, parent, curElemDecl,
						namedFilterSet, contextCondition,
						3);
				
			}else {
				sheetValue = new EditableEmptyInstanceSheetValue(instance,
						parent, curElemDecl, namedFilterSet,
						contextCondition, label);
			}
		} else {
			// Numeric items get a calculator-backed value only when a calculator has been set.
			if (calculator != null
					&& item.getElementDecl().isNumericItemDecl()) {
				sheetValue = new MultipleCalcInstanceSheetValue(item,
						calculator, namedFilterSet, contextCondition,
						label);
			} else {
				sheetValue = new UserElementInstanceSheetValue(item,
						namedFilterSet, contextCondition, label);

			}

			// The header can still reject the value for this column; the cell is then shown as a
			// non-editable empty value under the item's parent.
			if ((instanceSheetHeader instanceof ElementDeclSheetHeader)
					&& !((ElementDeclSheetHeader) instanceSheetHeader)
							.isAcceptedInstanceSheetValue(sheetValue,
									curColumnIndex)) {

				sheetValue = new NotEditableEmptyInstanceSheetValue(
						instance, item.getParent(), curElemDecl,
						namedFilterSet, contextCondition,
						3);

			}

		}

		curColumnIndex++;
		return sheetValue;
	}

	/**
	 * 次の値があればtrueを返す
	 *
	 * @return 次の値がある場合はtrue, 無い場合はfalse
	 */
	public boolean hasNextValue() {
		// Compares with size, the column count from the last update.
		return curColumnIndex < size;
	}

	/**
	 * 次の行があればtrueを返す
	 *
	 * @return 次の行がある場合はtrue, 無い場合はfalse
	 */
	public boolean nextRow() {

		// Returns false only when every row of every row combination has been produced. In each
		// combination the dimension header rows come first. Then the header iterator advances,
		// popping finished tuple iterators, and when the stack is empty the next row combination
		// starts over from the root.
		if (visitor == null)
			return false;

		// ColumnIndexを初期化
		//
		this.curColumnIndex = 0;

		// RowHeaderIteratorを次に進める
		if (rowDimensionHeaderIterator != null) {
			if (rowDimensionHeaderIterator.hasNext()) {
				curElemDecl = ((XMLSchema) instance.getTaxonomySet().getPrimarySchemas()
						.get(0)).getElementDecls().get(0);
				curRowHeader = (InstanceSheetHeader) rowDimensionHeaderIterator
						.next();
				return true;
			} else {
				// Once all dimension header rows are out, the element rows of this combination
				// follow.
				rowDimensionHeaderIterator = null;
			}
		}

		// Loops because a popped enclosing iterator may itself have no rows left.
		while (!headerIterator.hasNextRow()) {

			if (headerIteratorStack.isEmpty()) {
				if (rowFilterIterator != null && rowFilterIterator.hasNext()) {

					// Next row combination: the element rows restart from a fresh root iterator
					// and the per-column filters are rebuilt.
					rowFilterIterator.next();
					headerIteratorStack.clear();
					headerIterator = new RootInstanceSheetHeaderIterator();
					if (rowFilterIterator != null) {
						if (outputDimensionAsRow) {
							rowDimensionHeaderIterator = new RowDimensionHeaderIterator();
						} else {
							rowDimensionHeaderIterator = null;
						}
					} else {
						rowDimensionHeaderIterator = null;
					}
					updateColumnFilterSetArray();
					// This must be set before the recursive call, because both the root iterator's
					// getHeader and RowDimensionHeaderIterator.next read currentRowFilterSet when
					// they run.
					currentRowFilterSet = new NamedFilterSet(rowFilterIterator
							.getNamedFilterSet());
					return nextRow();

				}
				return false;
			}
			headerIterator = (InstanceSheetHeaderIterator) headerIteratorStack
					.pop();

		}

		// hasNextRow was true when the loop ended, so this lands on a valid position.
		headerIterator.nextRow();

		curRowHeader = headerIterator.getHeader();

		// ContextConditionをセットする
		//
		contextCondition = getContextCondition(curRowHeader);

		// Row header objects are cast to ElementDecl, so the visitor must supply declarations as
		// header objects.
		curElemDecl = (ElementDecl) curRowHeader.getHeaderObject();

		// Entering a tuple pushes the current iterator, and a nested iterator then walks the
		// tuple's subtree once per occurrence. The equality test stops re-entry when the nested
		// iterator replays the tuple's own header row at the start of each occurrence.
		if (curElemDecl.isTupleDecl()
				&& (headerIterator.getTupleElementDecl() == null || !headerIterator
						.getTupleElementDecl().equals(curElemDecl))) {
			headerIteratorStack.push(headerIterator);
			int startPos = headerIterator.getCurrentPosition();

			int endPos = visitor.getCount();
			int parentDepth = curRowHeader.getDepth();
			for (int i = startPos + 1; i < visitor.getCount(); i++) {
				visitor.setCurrentPosition(i);
				if (visitor.getHeader().getDepth() <= parentDepth) {
					endPos = i;
					break;
				}
			}

			// createTupleHeaderIterator reads curRowHeader's depth and the declHeader set by
			// getHeader, so it must run after both.
			headerIterator = headerIterator.createTupleHeaderIterator();
			// The recursion returns the nested iterator's first row, which is the tuple's own
			// header row at startPos.
			return nextRow();

		}

		return true;

	}

	/**
	 * Context condition of the current row, set in nextRow and passed to every cell value created
	 * for that row.
	 */
	private Object contextCondition;
	
	/**
	 * Returns null when the visitor has preferred labels switched off. Otherwise it returns
	 * "beginning" for a declaration header whose preferred label is a period-start role, and
	 * "normal" for every other header.
	 */
	private Object getContextCondition(InstanceSheetHeader header) {

		if (!visitor.isPreferredLabelEnabled()) {
			return null;
		}

		if (header instanceof ElementDeclSheetHeader) {
			ElementDeclSheetHeader declHeader = (ElementDeclSheetHeader) header;
			String preferredLabel = declHeader.getPreferredLabel();
			if (preferredLabel != null) {
				if (SpecialLabelRoleManagerDefault.getDefault().isPeriodStart(
						preferredLabel)) {
					return "beginning";
				}
			}
			return "normal";
		} else {
			return "normal";
		}
	}

	/**
	 * ロケータ行を取得
	 *
	 * @return ロケータ行
	 */
	public InstanceSheetHeader getRowHeader() {
		return curRowHeader;
	}
	
	public void addUserElement(UserElement item) { }
	public void removeUserElement(InstanceElement owner,UserElement item){}
	public void changeUserElement(UserElement item){}


	/**
	 * Columnのheaderを返す
	 *
	 * @param index
	 *            index
	 * @return InstanceSheetHeader header
	 */
	public InstanceSheetHeader getColumnHeader(int index) {
		// index runs from 0 to getColumnCount() - 1, in column-combination order.
		return (InstanceSheetHeader) columnHeaderList.get(index);
	}

	public InstanceSheetHeader getCurRowHeader() {
		return curRowHeader;
	}

	/**
	 * Replaces the current row header; the next nextRow call overwrites it.
	 */
	public void setCurRowHeader(ElementDeclSheetHeader curRowHeader) {
		this.curRowHeader = curRowHeader;
	}

	/**
	 * Row cursor over one level, either the top level or one tuple's subtree. Per-column queries
	 * take an index into currentFilterSetArray.
	 */
	private interface InstanceSheetHeaderIterator {

		public boolean hasNextRow();

		public InstanceSheetHeader getHeader();

		public int getColumnCount();

		public InstanceElement getParentInstanceElement(int columnIndex);

		public void nextRow();

		public int getCurrentPosition();

		public Item getItem(int columnIndex,NamedFilterSet filterSet);

		public InstanceSheetHeaderIterator createTupleHeaderIterator();

		public ElementDecl getTupleElementDecl();
		
		public NonExistingTupleInfo getNonExistingTupleInfo(int columnIndex);

	}

	/**
	 * Walks the visitor positions that lie outside any tuple, starting before the first position
	 * at -1. Every column has the instance as its parent element.
	 */
	private class RootInstanceSheetHeaderIterator implements
			InstanceSheetHeaderIterator {

		int position = 0;
		ElementDeclSheetHeader declHeader;

		RootInstanceSheetHeaderIterator() {
			position = -1;
		}

		public int getColumnCount() {
			return RelationLinkViewMergeStrategy.this.getColumnCount();
		}

		/**
		 * Also stores the raw declaration header in declHeader for getItem and
		 * createTupleHeaderIterator. When there are row dimensions, the header is wrapped with the
		 * current row filters.
		 */
		public InstanceSheetHeader getHeader() {
			visitor.setCurrentPosition(position);
			declHeader = (ElementDeclSheetHeader) visitor.getHeader();
			if (currentRowFilterSet == null) {
				return declHeader;
			}
			return new ViewElementDecllSheetHeader(declHeader,
					currentRowFilterSet);
		}

		public InstanceElement getParentInstanceElement(int columnIndex) {
			return instance;
		}

		/**
		 * Returns the first later position with no parent tuple declaration, or -1. Top-level
		 * tuple header rows qualify, but their child rows do not.
		 */
		private int getNextRowPosition() {
			for (int i = position + 1; i < visitor.getCount(); i++) {
				visitor.setCurrentPosition(i);
				ElementDecl parentTupleDecl = visitor.getParentTupleDecl();
				if (parentTupleDecl == null)
					return i;
			}
			return -1;
		}

		public boolean hasNextRow() {
			return getNextRowPosition() != -1;
		}

		public void nextRow() {
			position = getNextRowPosition();
		}

		public int getCurrentPosition() {
			return position;
		}

		/**
		 * Lays out one ItemMap array per tuple occurrence row, indexed by column, by transposing
		 * each column's tuple maps. Example: if column 0 has maps a and b and column 1 has only c,
		 * the rows are [a, c] and [b, null]. If column 1 instead had c, d and e, the rows would be
		 * [a, c], [b, d] and [null, e], the last padded with a null for column 0.
		 */
		public InstanceSheetHeaderIterator createTupleHeaderIterator() {

			List childItemMapList = new ArrayList(2);
			int columnCount = getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				NamedFilterSet namedFilterSet = currentFilterSetArray[i];
				ItemMap[] itemMapArray = rootItemMap.getItemMapByTupleDecl(
						declHeader.getElmentDecl(), namedFilterSet);
				if (itemMapArray == null) {
					itemMapArray = new ItemMap[0];
				}
				int nextCount = Math.max(childItemMapList.size(),
						itemMapArray.length);
				for (int j = 0; j < nextCount; j++) {
					List itemMapList;
					if (j >= childItemMapList.size()) {
						itemMapList = new ArrayList(getColumnCount());
						for (int k = 0; k < i; k++) {
							itemMapList.add(null);
						}
						childItemMapList.add(itemMapList);
					} else {
						itemMapList = (List) childItemMapList.get(j);
					}
					if (j >= itemMapArray.length) {
						itemMapList.add(null);
					} else {
						itemMapList.add(itemMapArray[j]);
					}
				}

			}

			// When editable, each column gets at most one new tuple, placed in the first row where
			// that column has no map; flagArray marks the columns already filled.
			if (childItemMapList.size() > 0) {
				boolean flagArray[] = new boolean[getColumnCount()];
				int size = childItemMapList.size();
				for (int i = 0; i < size; i++) {
					List list = (List) childItemMapList.get(i);
					ItemMap newItemArray[] = (ItemMap[]) list
							.toArray(new ItemMap[getColumnCount()]);

					childItemMapList.set(i, newItemArray);

					if (editable) {
						int rowColumnCount = getColumnCount();
						for (int j = 0; j < rowColumnCount; j++) {
							if (flagArray[j] || newItemArray[j] != null) {
								continue;
							}
							// The new tuple's map has rootItemMap as its parent map, and the
							// nested iterator's nextRow follows that link to record the chain of
							// unattached tuples.
							Tuple instanceTuple = instance
									.createTuple(declHeader.getElmentDecl());
							ItemMap itemMap = new ItemMapImpl(rootItemMap,
									instanceTuple, valueLang);
							newItemArray[j] = itemMap;
							flagArray[j] = true;
						}
					}
				}

			} else {

				// No column has an occurrence, so a single row of new tuples, one per column, is
				// built whether or not the strategy is editable.
				ItemMap itemArray[] = new ItemMap[getColumnCount()];
				int rowColumnCount = getColumnCount();
				for (int j = 0; j < rowColumnCount; j++) {
					Tuple instanceTuple = instance.createTuple(declHeader
							.getElmentDecl());
					ItemMap itemMap = new ItemMapImpl(rootItemMap,
							instanceTuple, valueLang);
					itemArray[j] = itemMap;
				}
				childItemMapList.add(itemArray);
			}

			Iterator itemMapArrayIterator = childItemMapList.iterator();
			int startPos = getCurrentPosition();

			// The subtree ends at the first later position whose header depth is at most the tuple
			// row's depth, or else at the visitor's end. Example: a tuple at position 4 with depth
			// 1, positions 5 to 7 at depth 2 and position 8 at depth 1 give endPos 8.
			int endPos = visitor.getCount();
			int parentDepth = curRowHeader.getDepth();
			for (int i = startPos + 1; i < visitor.getCount(); i++) {
				visitor.setCurrentPosition(i);
				if (visitor.getHeader().getDepth() <= parentDepth) {
					endPos = i;
					break;
				}
			}

			return new TupleInstanceSheetHeaderIterator(declHeader
					.getElmentDecl(), itemMapArrayIterator, startPos, endPos);

		}

		/**
		 * Returns null for a missing, abstract or hidden declaration, so that getNextValue builds
		 * an empty cell. Otherwise it looks the item up in rootItemMap with this column's combined
		 * filters and the row's context condition.
		 */
		public Item getItem(int columnIndex,NamedFilterSet namedFilterSet) {
			
			ElementDecl elementDecl = declHeader.getElmentDecl();
			if (elementDecl == null || elementDecl.isAbstract()) {
				return null;
			}
			if( !declHeader.isValueVisible()){
				return null;
			}
			Object contextCondition = RelationLinkViewMergeStrategy.this.getContextCondition(curRowHeader);
			
			
			return rootItemMap.getItem(declHeader.getElmentDecl(),
					namedFilterSet,contextCondition);

		}
		
		/**
		 * Top-level rows sit in no tuple and carry no chain of unattached tuples.
		 */
		public ElementDecl getTupleElementDecl() {
			return null;
		}
		
		public NonExistingTupleInfo getNonExistingTupleInfo(int columnIndex){
			return null;
		}

	}

	/**
	 * Produces one header per row dimension, labelled with that dimension's filter name in the
	 * current row combination and given its index.
	 */
	private class RowDimensionHeaderIterator implements Iterator {
		int index = 0;

		public void remove() {
		}

		public boolean hasNext() {
			return index < rowFilterIterator.getDimensions().length;
		}

		public Object next() {
			NamedFilterSet namedFilterSet = rowFilterIterator
					.getNamedFilterSet();
			InstanceSheetHeader sheetHeader = new DefaultInstanceSheetHeader(
					namedFilterSet.getNamedFilters()[index].getName(), index);
			if (currentRowFilterSet != null) {
				sheetHeader = new ViewInstancelSheetHeader(sheetHeader,
						currentRowFilterSet);
			}
			index++;
			return sheetHeader;
		}

	}

	/**
	 * Walks a tuple subtree between startPos and endPos once per ItemMap array from the parent
	 * level's layout. curItemMapArray holds the current occurrence's map for each column and is
	 * null between occurrences.
	 */
	private class TupleInstanceSheetHeaderIterator implements
			InstanceSheetHeaderIterator {

		int startPos;
		int currentPos;
		int endPos;
		ItemMap curItemMapArray[];
		ElementDecl tupleDecl;
		ElementDeclSheetHeader declHeader;
		Iterator itemMapArrayIterator;
		/**
		 * Per column, the chain of unattached tuples for the current occurrence, or null.
		 */
		NonExistingTupleInfo nonExistingTupleInfoArray[];

		TupleInstanceSheetHeaderIterator(ElementDecl tupleDecl,
				Iterator itemMapArrayIterator, int startPos, int endPos) {
			this.tupleDecl = tupleDecl;
			this.startPos = startPos;
			curItemMapArray = null;
			currentPos = startPos;
			this.endPos = endPos;
			this.itemMapArrayIterator = itemMapArrayIterator;
			nonExistingTupleInfoArray = new NonExistingTupleInfo[getColumnCount()];
		}

		public int getColumnCount() {
			return RelationLinkViewMergeStrategy.this.getColumnCount();
		}

		public InstanceSheetHeader getHeader() {
			visitor.setCurrentPosition(currentPos);
			declHeader = (ElementDeclSheetHeader) visitor.getHeader();
			if (currentRowFilterSet == null) {
				return declHeader;
			}
			return new ViewElementDecllSheetHeader(declHeader,
					currentRowFilterSet);
		}

		/**
		 * Null when this occurrence has no tuple in the column, so getNextValue builds a
		 * non-editable cell.
		 */
		public InstanceElement getParentInstanceElement(int columnIndex) {
			if (curItemMapArray[columnIndex] == null) {
				return null;
			}
			return (Tuple) curItemMapArray[columnIndex].getInstanceElement();
		}

		/**
		 * Scans from beginPos up to endPos for the tuple's own header row or one of its direct
		 * child rows. Each occurrence therefore first repeats the tuple header row, and rows of
		 * nested tuples are left to their own iterators.
		 */
		private int getNextPosition(int beginPos) {
			for (int i = beginPos; i < endPos; i++) {
				visitor.setCurrentPosition(i);
				if (tupleDecl.equals(visitor.getParentTupleDecl())
						|| tupleDecl.equals(visitor.getElementDecl())) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Before the first occurrence, or after one runs out, a row exists only if another ItemMap
		 * array remains and the subtree has a matching position.
		 */
		public boolean hasNextRow() {
			int nextPos = curItemMapArray != null ? getNextPosition(currentPos + 1)
					: -1;
			if (nextPos == -1) {
				if (!itemMapArrayIterator.hasNext()) {
					return false;
				}

				return getNextPosition(startPos) != -1;
			}
			return true;
		}

		/**
		 * Must be called only when hasNextRow is true; otherwise the ItemMap iterator's next
		 * throws NoSuchElementException.
		 */
		public void nextRow() {
			if (curItemMapArray == null) {
				curItemMapArray = (ItemMap[]) itemMapArrayIterator.next();
				int columnCount = getColumnCount();
				for (int j = 0; j < columnCount; j++) {
					nonExistingTupleInfoArray[j] = null;
					ItemMap itemMap = curItemMapArray[j];
					// A map whose tuple has no parent element starts a chain of unattached tuples,
					// which the walk below follows up through the parent maps.
					if (itemMap != null
							&& itemMap.getInstanceElement().getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE
							&& itemMap.getInstanceElement()
									.getParent() == null) {
						// 擬似的に作られたtupleをまとめる為に，親を遡る
						int pseudoInstanceTupleCount = 0;
						ItemMap aItemMap = itemMap;
						while (aItemMap != null
								&& aItemMap.getInstanceElement()
										.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE
								&& aItemMap.getInstanceElement()
										.getParent() == null) {
							pseudoInstanceTupleCount++;
							aItemMap = aItemMap.getParent();
						}
						// If the walk runs past the top of the map chain, no chain is recorded for
						// this column.
						if (aItemMap == null)
							continue;

						InstanceElement parent = aItemMap.getInstanceElement();
						Tuple tuples[] = new Tuple[pseudoInstanceTupleCount];
						// Fills tuples outermost first: with two levels, index 0 gets the outer
						// tuple and index 1 the inner tuple taken from itemMap.
						for (int k = 0; k < tuples.length; k++) {
							tuples[tuples.length - k - 1] = (Tuple) itemMap
									.getInstanceElement();
							itemMap = itemMap.getParent();
						}
						NonExistingTupleInfo nonExistingTupleInfo = new NonExistingTupleInfo(
								parent, tuples);
						nonExistingTupleInfoArray[j] = nonExistingTupleInfo;

					}
				}
				// The first row of an occurrence is the tuple's own header row at startPos.
				currentPos = getNextPosition(startPos);

			} else {
				currentPos = getNextPosition(currentPos + 1);
				// The occurrence is finished, so the recursive call loads the next ItemMap array.
				if (currentPos == -1) {
					curItemMapArray = null;
					nextRow();
					return;
				}
			}
		}

		public int getCurrentPosition() {
			return currentPos;
		}

		/**
		 * Same transposition as at the root, but it reads each column's current tuple map.
		 * Abstract declarations get no new tuples, and a new tuple's map takes this column's
		 * current map as its parent.
		 */
		public InstanceSheetHeaderIterator createTupleHeaderIterator() {

			List childItemMapList = new ArrayList(2);
			int columnCount = getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				NamedFilterSet namedFilterSet = currentFilterSetArray[i];
				ItemMap itemMapArray[] = null;
				if (curItemMapArray[i] == null) {
					itemMapArray = new ItemMap[0];
				} else {
					itemMapArray = curItemMapArray[i].getItemMapByTupleDecl(
							declHeader.getElmentDecl(), namedFilterSet);
					if (itemMapArray == null) {
						itemMapArray = new ItemMap[0];
					}
				}
				int nextCount = Math.max(childItemMapList.size(),
						itemMapArray.length);
				for (int j = 0; j < nextCount; j++) {
					List itemMapList;
					if (j >= childItemMapList.size()) {
						itemMapList = new ArrayList(getColumnCount());
						for (int k = 0; k < i; k++) {
							itemMapList.add(null);
						}
						childItemMapList.add(itemMapList);
					} else {
						itemMapList = (List) childItemMapList.get(j);
					}
					if (j >= itemMapArray.length) {
						itemMapList.add(null);
					} else {
						itemMapList.add(itemMapArray[j]);
					}
				}

			}

			if (childItemMapList.size() > 0) {
				boolean flagArray[] = new boolean[getColumnCount()];
				int size = childItemMapList.size();
				for (int i = 0; i < size; i++) {
					List list = (List) childItemMapList.get(i);
					ItemMap newItemArray[] = (ItemMap[]) list
							.toArray(new ItemMap[getColumnCount()]);

					childItemMapList.set(i, newItemArray);

					if (editable) {
						int rowColumnCount = getColumnCount();
						for (int j = 0; j < rowColumnCount; j++) {
							if (flagArray[j] || newItemArray[j] != null) {
								continue;
							}
							if(declHeader.getElmentDecl().isAbstract()){
								continue;
							}
							Tuple instanceTuple = instance
									.createTuple(declHeader.getElmentDecl());
							ItemMap itemMap = new ItemMapImpl(
									curItemMapArray[j], instanceTuple, valueLang);

							newItemArray[j] = itemMap;
							flagArray[j] = true;
						}
					}
				}
			} else {

				ItemMap itemArray[] = new ItemMap[getColumnCount()];
				int rowColumnCount = getColumnCount();
				for (int j = 0; j < rowColumnCount; j++) {
					if(declHeader.getElmentDecl().isAbstract()){
						continue;
					}
					Tuple instanceTuple = instance.createTuple(declHeader
							.getElmentDecl());
					ItemMap itemMap = new ItemMapImpl(curItemMapArray[j],
							instanceTuple, valueLang);
					itemArray[j] = itemMap;
				}
				childItemMapList.add(itemArray);
			}

			Iterator itemMapArrayIterator = childItemMapList.iterator();
			int startPos = getCurrentPosition();

			int endPos = visitor.getCount();
			int parentDepth = curRowHeader.getDepth();
			for (int i = startPos + 1; i < visitor.getCount(); i++) {
				visitor.setCurrentPosition(i);
				if (visitor.getHeader().getDepth() <= parentDepth) {
					endPos = i;
					break;
				}
			}

			return new TupleInstanceSheetHeaderIterator(declHeader
					.getElmentDecl(), itemMapArrayIterator, startPos, endPos);

		}

		/**
		 * Like the root lookup, but searches this column's current tuple map, and returns null
		 * when the column has no occurrence.
		 */
		public Item getItem(int columnIndex,NamedFilterSet namedFilterSet) {

			if (curItemMapArray[columnIndex] == null)
				return null;

		
			ElementDecl elementDecl = declHeader.getElmentDecl();
			if (elementDecl == null || elementDecl.isAbstract()) {
				return null;
			}
			if( !declHeader.isValueVisible()){
				return null;
			}
			Object contextCondition = RelationLinkViewMergeStrategy.this.getContextCondition(curRowHeader);
			
			


			return curItemMapArray[columnIndex].getItem(declHeader
					.getElmentDecl(),namedFilterSet,contextCondition);

		}
		/**
		 * nextRow compares this with the current row's declaration so that the same tuple is not
		 * entered again.
		 */
		public ElementDecl getTupleElementDecl() {
			return tupleDecl;
		}
		
		public NonExistingTupleInfo getNonExistingTupleInfo(int columnIndex){
			return nonExistingTupleInfoArray[columnIndex];
		}

	}

	public Calculator getCalculator() {
		return calculator;
	}

	/**
	 * A null calculator turns off calculator-backed numeric cells.
	 */
	public void setCalculator(Calculator calculator) {
		this.calculator = calculator;
	}

	public EditorView getEditorView() {
		return null;
	}

	/**
	 * Only an InstanceCreatorEditorView supplies the value language; any other view leaves
	 * valueLang unchanged. The language is passed to ItemMapImpl for newly created tuples.
	 */
	public void setEditorView(EditorView editorView) {
		if (editorView instanceof InstanceCreatorEditorView) {
			InstanceCreatorEditorView instanceCreatorEditorView = (InstanceCreatorEditorView) editorView;
			valueLang = instanceCreatorEditorView.getValueLanguage();
		}
	}

	private boolean isAcceptedValue(UserElement item) {
		if (valueLang == null) {
			return true;
		}
		if (item instanceof NonNumericItem) {
			NonNumericItem nnItem = (NonNumericItem) item;
			return (nnItem.getLanguage() == null)
					|| valueLang.equals(nnItem.getLanguage());
		}
		return true;
	}

	public boolean isOutputDimensionAsRow() {
		return outputDimensionAsRow;
	}

	/**
	 * Takes effect at the next reset or row-combination change, where the dimension header
	 * iterator is created, and only when row dimensions exist.
	 */
	public void setOutputDimensionAsRow(boolean outputDimensionAsRow) {
		this.outputDimensionAsRow = outputDimensionAsRow;
	}

}

/*
 * Lays out instance values as a grid for an editable sheet. Each column is one combination of the
 * column dimensions' filters, and each row is a tuple visitor position, repeated once for every
 * combination of row-dimension filters. Callers run initialize, then update to build the columns
 * and restart the rows, then loop nextRow followed by hasNextValue/getNextValue for each cell.
 * Rows walk top-level positions through a root iterator. On reaching a tuple row, the current
 * iterator is pushed on a stack and a child iterator replays the tuple's subtree once per
 * occurrence, holding one ItemMap per column.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.util;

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
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.Dimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.DimensionFilterIterator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.DimensionLayout;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.ItemMap;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.ItemMapImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.NonExistingTupleInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.NotExsistingTupleEditableInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.ViewElementDecllSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.ViewInstancelSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.panel.InstanceCreatorEditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Holds the traversal state shared by nextRow and getNextValue: the current row iterator, the
 * stack of enclosing iterators, the current column index and the row and column filter sets.
 */
public class EdinetRelationLinkViewMergeStrategy implements MergeStrategy {	
	/**
	 * Parallel to columnFilterSets: entry i is the header built from column i's filter set, and
	 * refreshColumns refills both lists together.
	 */
	private List columnHeaders = new ArrayList();
	/**
	 * columnIndex is the next cell of the current row and is reset to 0 by nextRow; columnCount is
	 * fixed by refreshColumns.
	 */
	private int columnIndex, columnCount;	
	private InstanceSheetHeaderIterator rowIterator;
	/**
	 * Iterators of enclosing levels, pushed when a tuple row is entered and popped when the child
	 * iterator runs out of rows.
	 */
	private Stack iteratorStack = new Stack();	
	private boolean dirty = false;
	private Calculator calculator;
	private String valueLanguage;
	private ItemMap itemMap;
	private Dimension[] rowDimensions, columnDimensions;
	private List columnFilterSets = new ArrayList();	
	private TupleVisitor tupleVisitor;
	private Instance instance;
	/**
	 * Per column, the current row-dimension filters followed by that column's own filters; rebuilt
	 * whenever the row combination changes.
	 */
	private NamedFilterSet[] fullColumnFilterSets;
	/**
	 * Copy of the current row-dimension combination, or null when there are no row dimensions;
	 * used to wrap every row header.
	 */
	private NamedFilterSet currentRowFilterSet;
	private DimensionFilterIterator rowDimensionIterator;
	/**
	 * Label for the current row from resolveLabel, passed into every cell value of that row.
	 */
	private Object label;
	/**
	 * Non-null only while the dimension header rows of the current row combination are being
	 * emitted.
	 */
	private Iterator rowDimensionHeaderIterator;
	private boolean outputDimensionAsRow = false;
	private ElementDecl elementDecl;
	private InstanceSheetHeader rowHeader;
	/**
	 * When true, child iterators create a blank tuple for a column that lacks an occurrence; when
	 * no column has any occurrence, tuples are created regardless of this flag.
	 */
	private boolean createMissingTuples;
	
	

	public EdinetRelationLinkViewMergeStrategy(boolean createMissingTuples) {
		this.createMissingTuples = createMissingTuples;
	}
	/**
	 * Must run before update. The row-dimension iterator is set up only when there is at least one
	 * row dimension, so later code treats a null rowDimensionIterator as "no row dimensions".
	 */
	public void initialize(TupleVisitor tupleVisitor, ItemMap itemMap, DimensionLayout dimensionLayout) {
		this.tupleVisitor = tupleVisitor;
		this.itemMap = itemMap;
		this.rowDimensions = dimensionLayout.getRowDimensions();
		this.columnDimensions = dimensionLayout.getColumnDimensions();
		NamedFilter[] namedFilter = new NamedFilter[rowDimensions == null ? columnDimensions.length
				: rowDimensions.length + columnDimensions.length];
		if (rowDimensions != null && rowDimensions.length > 0)
			rowDimensionIterator = new DimensionFilterIterator(rowDimensions);
		else
			rowDimensionIterator = null;
		dirty = false;
		instance = (Instance)itemMap.getInstanceElement();
	}
	
	/**
	 * Enumerates every column-dimension combination into a header and a filter set, then resets
	 * row traversal because fullColumnFilterSets depend on the new column list. Does nothing until
	 * initialize has supplied a visitor and an item map.
	 */
	private void refreshColumns() {		
		if (tupleVisitor == null || itemMap == null) return;
		if (itemMap instanceof ItemMapImpl)
			((ItemMapImpl)itemMap).update();
		elementDecl = null;
		DimensionFilterIterator fit = new DimensionFilterIterator(columnDimensions);		
		columnHeaders.clear();
		columnFilterSets.clear();
		for (fit.rewind(); fit.hasNext();) {
			fit.next();
			NamedFilterSet namedFilterSet = new NamedFilterSet(fit.getNamedFilterSet());
			columnHeaders.add(new DefaultInstanceSheetHeader(namedFilterSet));
			columnFilterSets.add(namedFilterSet);
		}
		columnCount = columnHeaders.size();
		reset();
		
	}
	/**
	 * Entry point after initialize or an edit: refreshes the visitor only when it is marked dirty,
	 * then rebuilds the columns and restarts the rows.
	 */
	public void update() {
		if (tupleVisitor == null || itemMap == null) return;
		if (dirty)
			tupleVisitor.update();
		refreshColumns();
		dirty = false;
	}
	/**
	 * Restarts traversal at the first top-level row of the first row-dimension combination. The
	 * iterator is rewound and advanced once so that getNamedFilterSet returns that first
	 * combination.
	 */
	public void reset() {
		if (itemMap == null) return;
		elementDecl = null;
		iteratorStack.clear();
		this.rowIterator = new RootInstanceSheetHeaderIterator();
		if (rowDimensionIterator != null) {
			rowDimensionIterator.rewind();
			rowDimensionIterator.next();
		}
		// Dimension header rows are produced only if outputDimensionAsRow is set at this moment.
		if (rowDimensionIterator != null) {
			if (outputDimensionAsRow)
				rowDimensionHeaderIterator = new RowDimensionHeaderIterator();
			else
				rowDimensionHeaderIterator = null;
			currentRowFilterSet = new NamedFilterSet(rowDimensionIterator.getNamedFilterSet());
		} else {
			rowDimensionHeaderIterator = null;
			currentRowFilterSet = null;
		}
		// Must follow the row-dimension positioning above, since it reads the iterator's current
		// filter set.
		buildColumnFilterSets();
	}
	public int getColumnCount() {
		return columnCount;
	}
	/**
	 * Prefixes each column's filters with the current row filters. Example: row filters [R1] and
	 * column filters [C1, C2] give [R1, C1, C2]. With no row dimensions, the column filters are
	 * used alone.
	 */
	private void buildColumnFilterSets() {
		fullColumnFilterSets = new NamedFilterSet[getColumnCount()];
		NamedFilter[] rowFilters;
		if (rowDimensions == null || rowDimensions.length <= 0)
			rowFilters = new NamedFilter[0];
		else
			rowFilters = rowDimensionIterator.getNamedFilterSet().getNamedFilters();
		int columnCount = getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			NamedFilterSet columnFilterSet = (NamedFilterSet)columnFilterSets.get(i);
			NamedFilter[] filters = columnFilterSet.getNamedFilters();
			NamedFilter[] allFilters = new NamedFilter[rowFilters.length + filters.length];
			System.arraycopy(rowFilters, 0, allFilters, 0, rowFilters.length);
			System.arraycopy(filters, 0, allFilters, rowFilters.length, filters.length);
			fullColumnFilterSets[i] = new NamedFilterSet(allFilters);
		}
	}
	/**
	 * Builds the cell at columnIndex for the current row and moves on to the next column; returns
	 * null past the last column.
	 */
	public InstanceSheetValue getNextValue() {
		InstanceSheetValue value = null;
		if (columnIndex >= columnFilterSets.size()) {
			return null;
		}
		NamedFilterSet fullFilterSet = fullColumnFilterSets[columnIndex];
		// While dimension header rows are being emitted, every cell is a read-only blank.
		if (rowDimensionHeaderIterator != null) {
			value = new NotEditableEmptyInstanceSheetValue(instance, instance, elementDecl,
					fullFilterSet, label, 3);
			columnIndex++;
			return value;
		}
 		// A null item arises for abstract or hidden declarations and for columns with no matching
 		// fact.
 		Item item = rowIterator.getItem(columnIndex, fullFilterSet);
  		if (item == null) {
 			// Chooses the kind of empty cell. No instance element means the column has no
 			// occurrence of the enclosing tuple, so the cell is read-only. A NonExistingTupleInfo
 			// means the cell keeps the chain of unattached tuples and their attached ancestor. A
 			// header with a hidden value stays read-only; otherwise the cell is an editable blank.
 			InstanceElement instanceZoneVal = rowIterator.getInstanceElement(columnIndex);
			if (instanceZoneVal == null) {
				value = new NotEditableEmptyInstanceSheetValue(instance, instance, 
						elementDecl, fullFilterSet, label, 3);
			} else if (rowIterator.getNonExistingTupleInfo(columnIndex) != null) {
				NonExistingTupleInfo info = rowIterator.getNonExistingTupleInfo(columnIndex);
				value = new NotExsistingTupleEditableInstanceSheetValue(instance, instanceZoneVal, elementDecl,fullFilterSet, label, info, null);
			} else if (rowHeader instanceof ElementDeclSheetHeader &&
					!((ElementDeclSheetHeader)rowHeader).isValueVisible())
				value = new NotEditableEmptyInstanceSheetValue(instance, instanceZoneVal, elementDecl,
							fullFilterSet, label, 3);
			else
				value = new EditableEmptyInstanceSheetValue(instance, instanceZoneVal,
						elementDecl, fullFilterSet, label);
		} else if (calculator != null && item.getElementDecl().isNumericItemDecl())
			value = new MultipleCalcInstanceSheetValue(item, calculator, fullFilterSet, label, null);
		else
			value = new UserElementInstanceSheetValue(item, fullFilterSet, label);
 		
 		// The row header can still veto any cell, which then becomes a read-only blank. getHeader
 		// also repositions the tuple visitor on the current row.
 		InstanceSheetHeader h = rowIterator.getHeader();
 		if (h instanceof ElementDeclSheetHeader) {
 			if (!((ElementDeclSheetHeader)h).isAcceptedInstanceSheetValue(value, columnIndex)) {
 				value = new NotEditableEmptyInstanceSheetValue(instance,
 							rowIterator.getInstanceElement(columnIndex), elementDecl,
 							fullFilterSet, label, 3);
 			}
 		}
		columnIndex++;
		return value;
	}
	public boolean hasNextValue() {
		return columnIndex < columnCount;
	}		
	/**
	 * Advances to the next row and returns false once every row combination is exhausted.
	 * Dimension header rows come first for each combination; then the current iterator is unwound
	 * through the stack until one still has rows.
	 */
	public boolean nextRow() {
		if (this.tupleVisitor == null) return false;
		columnIndex = 0;
		if (rowDimensionHeaderIterator != null) {
			if (rowDimensionHeaderIterator.hasNext()) {
				// Dimension header rows use the first element declaration of the first primary
				// schema for their cells.
				elementDecl = ((XMLSchema)this.instance.getTaxonomySet().getPrimarySchemas().get(0)).getElementDecls().get(0);
				rowHeader = (InstanceSheetHeader)rowDimensionHeaderIterator.next();
				return true;
			} else
				rowDimensionHeaderIterator = null;
		}
		// An exhausted iterator with an empty stack means the current row combination is finished,
		// so the next combination restarts from a new root iterator.
		while (!rowIterator.hasNext()) {
			if (iteratorStack.isEmpty()) {
				if (rowDimensionIterator != null && rowDimensionIterator.hasNext()) {
					rowDimensionIterator.next();
					iteratorStack.clear();
					this.rowIterator = new RootInstanceSheetHeaderIterator();
					if (rowDimensionIterator != null) {
						if (outputDimensionAsRow)
							rowDimensionHeaderIterator = new RowDimensionHeaderIterator();
						else
							rowDimensionHeaderIterator = null;
					} else
						rowDimensionHeaderIterator = null;
					// Column filter sets are rebuilt here because each one combines the new row
					// filters; the recursive call then emits the first row of the new combination.
					buildColumnFilterSets();
					currentRowFilterSet = new NamedFilterSet(rowDimensionIterator.getNamedFilterSet());
					return nextRow();
				}
				return false;
			}
			this.rowIterator = (InstanceSheetHeaderIterator)iteratorStack.pop();
		}
		// rowHeader must be set before a child iterator is built, since createChildIterator reads
		// its depth to find where the tuple's subtree ends.
		rowIterator.advance();
		rowHeader = rowIterator.getHeader();
		label = resolveLabel(rowHeader);
		elementDecl = (ElementDecl)rowHeader.getHeaderObject();
			// A tuple row not owned by the current iterator opens a new level. The parent iterator
			// is pushed, and the child iterator starts at this same tuple row, so the recursion
			// returns that row as the first row of the first occurrence. When the current iterator
			// already belongs to this tuple, the row is the occurrence's own header and is
			// returned as is.
			if (elementDecl.isTupleDecl()) {
				if (rowIterator.getElementDecl() == null || !rowIterator.getElementDecl().equals(elementDecl)) {
					iteratorStack.push(rowIterator);
					int index = rowIterator.getIndex();
					int lastIndex = tupleVisitor.getCount();
					int depth = rowHeader.getDepth();
					for (int i = index + 1; i < tupleVisitor.getCount(); i++) {
						tupleVisitor.setCurrentPosition(i);
						InstanceSheetHeader tmpHeader = tupleVisitor.getHeader();
						if (tmpHeader.getDepth() <= depth) {
							lastIndex = i;
							break;
						}
					}
					rowIterator = rowIterator.createChildIterator();
					return nextRow();
				}
				return true;
			}
		return true;
	}
	/**
	 * Returns null when preferred labels are off, "beginning" for a preferred label ending in
	 * periodStartLabel, and "normal" otherwise. The result is passed to ItemMap.getItem with each
	 * lookup.
	 */
	private Object resolveLabel(InstanceSheetHeader rowHeader) {
		if (!tupleVisitor.isPreferredLabelEnabled()) return null;
		if (rowHeader instanceof ElementDeclSheetHeader) {
			String prefeLabel = ((ElementDeclSheetHeader)rowHeader).getPreferredLabel();
			if (prefeLabel != null && prefeLabel.endsWith("periodStartLabel"))
				return "beginning";
		} 
		return "normal";			
	}
	public InstanceSheetHeader getRowHeader() {
		return rowHeader;
	}	
	/**
	 * Iterates the visitor positions that have no parent tuple declaration, starting before
	 * position 0. Its values come from the top-level item map, and its instance element is the
	 * instance itself in every column.
	 */
	private class RootInstanceSheetHeaderIterator implements InstanceSheetHeaderIterator {
		int index = 0;
		ElementDeclSheetHeader elementHeader;
		RootInstanceSheetHeaderIterator() {
			index = -1;
		}
		public int getColumnCount() {
			return EdinetRelationLinkViewMergeStrategy.this.getColumnCount();
		}
		/**
		 * Moves the shared tuple visitor to this iterator's position as a side effect, so later
		 * visitor reads see this row.
		 */
		public InstanceSheetHeader getHeader() {
			tupleVisitor.setCurrentPosition(index);
			elementHeader = (ElementDeclSheetHeader)tupleVisitor.getHeader();
			if (currentRowFilterSet == null)
				return elementHeader;
			else
				return new ViewElementDecllSheetHeader(elementHeader, currentRowFilterSet);
		}
		public InstanceElement getInstanceElement(int index) {
			return instance;
		}
		public boolean hasNext() {
			return findNextRootIndex() != -1;
		}
		public void advance() {
			index = findNextRootIndex();
		}
		private int findNextRootIndex() {
			for (int i = index + 1; i < tupleVisitor.getCount(); i++) {
				tupleVisitor.setCurrentPosition(i);
				if (tupleVisitor.getParentTupleDecl() == null)
					return i;
			}
			return -1;
		}
		public int getIndex() {
			return index;
		}
		/**
		 * Groups each column's occurrences of the current tuple into one ItemMap array per
		 * occurrence index, so occurrence j shows the j-th tuple of every column side by side.
		 */
		public InstanceSheetHeaderIterator createChildIterator() {
			List concreteItemMaps = new ArrayList(2);											
			int colCount = getColumnCount();
			for (int i = 0; i < colCount; i++) {
				NamedFilterSet fullColumnFilterSet = fullColumnFilterSets[i];
				ItemMap[] virtualTupleMap = itemMap.getItemMapByTupleDecl(this.elementHeader.getElmentDecl(), fullColumnFilterSet);
				if (virtualTupleMap == null) virtualTupleMap = new ItemMap[0];
				int maxCount = Math.max(concreteItemMaps.size(), virtualTupleMap.length);
				// Columns with fewer occurrences are padded with null. Example: columns holding
				// [A, B], [C] and [D, E, F] give rows [A, C, D], [B, null, E] and [null, null, F];
				// a row first seen at column 2 is prefilled with two nulls.
				for (int j = 0; j < maxCount; j++) {
					List list;
					if (j >= concreteItemMaps.size()) {
						list = new ArrayList(getColumnCount());
						for (int k = 0; k < i; k++)
							list.add(null);
						concreteItemMaps.add(list);
					} else
						list = (List)concreteItemMaps.get(j);
					if (j >= virtualTupleMap.length)
						list.add(null);
					else
						list.add(virtualTupleMap[j]);
				}
			}
			// With createMissingTuples set, each column that has a null slot gets one new tuple,
			// in its first null slot only. In the example above, column 1 is filled in row 1 and
			// column 0 in row 2, while row 2 column 1 stays null.
			if (concreteItemMaps.size() > 0) {
				boolean[] createdInstanceIfNotPresent = new boolean[getColumnCount()];
				int listSize = concreteItemMaps.size();
				for (int i = 0; i < listSize; i++) {
					List list = (List)concreteItemMaps.get(i);
					ItemMap[] itemMaps = (ItemMap[])list.toArray(new ItemMap[getColumnCount()]);
					concreteItemMaps.set(i, itemMaps);
					if (createMissingTuples) {
						int colSize = getColumnCount();
						for (int j = 0; j < colSize; j++)  {
							if (!createdInstanceIfNotPresent[j] && itemMaps[j] == null) {
								Tuple tuple = instance.createTuple(elementHeader.getElmentDecl());
								itemMaps[j] = new ItemMapImpl(itemMap, tuple, valueLanguage);
								createdInstanceIfNotPresent[j] = true;
							}
						}
					}	
				}
			} else {
				// When no column has any occurrence, a single row of new tuples, one per column,
				// is created whatever createMissingTuples says.
				ItemMap[] itemMaps = new ItemMap[getColumnCount()];
				int colSize = getColumnCount();
				for (int i = 0; i < colSize; i++)  {
						Tuple tuple = instance.createTuple(elementHeader.getElmentDecl());
						itemMaps[i] = new ItemMapImpl(itemMap, tuple, valueLanguage);
				}
				concreteItemMaps.add(itemMaps);
			}
			// The subtree ends at the first later position whose depth is not greater than the
			// tuple row's header depth. The child iterator only scans positions from the tuple row
			// up to that end.
			Iterator iterator = concreteItemMaps.iterator();
			int depth = this.getIndex();
			int endIndex = tupleVisitor.getCount();
			int rowHeaderDepth = rowHeader.getDepth();
			for (int i = depth + 1; i < tupleVisitor.getCount(); i++) {
				tupleVisitor.setCurrentPosition(i);
				if (tupleVisitor.getHeader().getDepth() <= rowHeaderDepth) {
					endIndex = i;
					break;
				}
			}
			return new TupleInstanceSheetHeaderIterator(elementHeader.getElmentDecl(), iterator,
					depth, endIndex);
		}
		/**
		 * Looks up the fact in the top-level item map with the full column filter; abstract,
		 * undeclared or hidden rows yield no item.
		 */
		public Item getItem(int index, NamedFilterSet filter) {
			ElementDecl elemDecl = elementHeader.getElmentDecl();
			if (elemDecl == null || elemDecl.isAbstract() || !elementHeader.isValueVisible()) return null;
			Object rowLabel = resolveLabel(rowHeader);
			return itemMap.getItem(elementHeader.getElmentDecl(), filter, rowLabel);
		}
		/**
		 * Returning null makes every tuple row met at top level open a child iterator in nextRow.
		 */
		public ElementDecl getElementDecl() {
			return null;
		}
		public NonExistingTupleInfo getNonExistingTupleInfo(int columnIndex) {
			return null;
		}
	}
	/**
	 * Replays the visitor positions of one tuple's subtree once per occurrence, taking one ItemMap
	 * array per occurrence from tupleItems. itemMaps is null between occurrences.
	 */
	private class TupleInstanceSheetHeaderIterator implements InstanceSheetHeaderIterator {
		Iterator tupleItems;
		ElementDecl tupleDecl;
		ItemMap[] itemMaps;
		NonExistingTupleInfo[] missingTupleInfos;
		int  startIndex, endIndex;
		int index;
		ElementDeclSheetHeader elementHeader;
		
		/**
		 * startIndex is the tuple header's own position, and endIndex is the first position past
		 * its subtree.
		 */
		TupleInstanceSheetHeaderIterator(ElementDecl tupleDecl, Iterator tupleItems, int startIndex, int endIndex) {
			this.tupleDecl = tupleDecl;
			this.startIndex = startIndex;
			itemMaps = null;
			index = startIndex;
			this.endIndex = endIndex;
			this.tupleItems = tupleItems;
			missingTupleInfos = new NonExistingTupleInfo[getColumnCount()];
		}
		public int getColumnCount() {
			return EdinetRelationLinkViewMergeStrategy.this.getColumnCount();
		}
		public InstanceSheetHeader getHeader() {
			tupleVisitor.setCurrentPosition(index);
			elementHeader = (ElementDeclSheetHeader)tupleVisitor.getHeader();
			if (currentRowFilterSet == null)
				return elementHeader;
			else
				return new ViewElementDecllSheetHeader(elementHeader, currentRowFilterSet);
		}
		public InstanceElement getInstanceElement(int index) {
			if (itemMaps[index] == null) return null;
			return (Tuple)itemMaps[index].getInstanceElement();
		}
		/**
		 * Within an occurrence, looks for a later matching row. Otherwise it reports true only if
		 * another occurrence exists and the range holds a matching row.
		 */
		public boolean hasNext() {
			int nextIndex;
			if (itemMaps != null)
				nextIndex = findNextMatchingIndex(index + 1);
			else
				nextIndex = -1;
			if (nextIndex == -1) {
				if (!tupleItems.hasNext()) return false;
				return findNextMatchingIndex(startIndex) != -1;
			}
			return true;
		}
		/**
		 * Must only be called after hasNext returned true, since it pulls the next occurrence from
		 * tupleItems when none is loaded.
		 */
		public void advance() {
			if (itemMaps == null) {
				itemMaps = (ItemMap[])tupleItems.next();
				int columnCount = getColumnCount();
				for (int i = 0; i < columnCount; i++) {
					missingTupleInfos[i] = null;
					ItemMap itemMap = itemMaps[i];
					if (itemMap == null) continue;
					// Walk up the chain of detached tuples to the first ancestor that exists in the instance
					if (itemMap.getInstanceElement().getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE &&
							itemMap.getInstanceElement().getParent() == null) {
						int tupleElementCount = 0;
						ItemMap topTupleItemMap = itemMap;
						while (topTupleItemMap != null &&
								topTupleItemMap.getInstanceElement().getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE && 
								topTupleItemMap.getInstanceElement().getParent() == null) {
							tupleElementCount++;
							topTupleItemMap = topTupleItemMap.getParent();
						}
						if (topTupleItemMap != null) {
							InstanceElement parent = topTupleItemMap.getInstanceElement();
							// Fills the array from the end, so the tuple nearest the attached
							// ancestor comes first. Example: attached parent P with unattached T1
							// and then T2 below it gives a count of 2 and missingTuples [T1, T2].
							// If the walk ends in null, no info is recorded.
							Tuple[] missingTuples = new Tuple[tupleElementCount];
							for (int j = 0; j < missingTuples.length; j++) {
								missingTuples[missingTuples.length - j - 1] = (Tuple)itemMap.getInstanceElement();
								itemMap = itemMap.getParent();
							}
							missingTupleInfos[i] = new NonExistingTupleInfo(parent, missingTuples);
						}
					}
				}
				// Each new occurrence restarts at the tuple header's own position, so the header
				// row repeats for every occurrence.
				index = findNextMatchingIndex(startIndex);
			} else {
				index = findNextMatchingIndex(index + 1);
				// When the occurrence has no more matching rows, the next occurrence is loaded by
				// recursion.
				if (index == -1) {
					itemMaps = null;
					advance();
				}
			}
		}
		/**
		 * A position matches when its parent tuple is this tuple or it is the tuple itself. Nested
		 * tuples match as whole rows, while their own children are left to deeper iterators.
		 */
		private int findNextMatchingIndex(int start) {
			for (int i = start; i < endIndex; i++) {
				tupleVisitor.setCurrentPosition(i);
				if (tupleDecl.equals(tupleVisitor.getParentTupleDecl()) || tupleDecl.equals(tupleVisitor.getElementDecl()))
					return i;
			}
			return -1;
		}
		public int getIndex() {
			return index;
		}
		/**
		 * Same grouping as the root version, but each column's nested occurrences come from that
		 * column's current occurrence, and a column without one contributes none. New tuples are
		 * skipped for abstract declarations, leaving those slots null. Each new ItemMapImpl is
		 * chained to the column's current ItemMap, which advance walks to find the attached
		 * ancestor.
		 */
		public InstanceSheetHeaderIterator createChildIterator() {
			List concreteItemMaps = new ArrayList(2);											
			int colCount = getColumnCount();
			for (int i = 0; i < colCount; i++) {
				NamedFilterSet fullColumnFilterSet = fullColumnFilterSets[i];
				ItemMap[] virtualTupleMaps;
				if (itemMaps[i] == null) {
					virtualTupleMaps = new ItemMap[0];
				} else {
					virtualTupleMaps = itemMaps[i].getItemMapByTupleDecl(elementHeader.getElmentDecl(), fullColumnFilterSet);
					if (virtualTupleMaps == null) virtualTupleMaps = new ItemMap[0];
				}
				
				int maxCount = Math.max(concreteItemMaps.size(), virtualTupleMaps.length);
				for (int j = 0; j < maxCount; j++) {
					List list;
					if (j >= concreteItemMaps.size()) {
						list = new ArrayList(getColumnCount());
						for (int k = 0; k < i; k++)
							list.add(null);
						concreteItemMaps.add(list);
					} else
						list = (List)concreteItemMaps.get(j);
					if (j >= virtualTupleMaps.length)
						list.add(null);
					else
						list.add(virtualTupleMaps[j]);
				}
			}
			if (concreteItemMaps.size() > 0) {
				boolean[] instanced = new boolean[getColumnCount()];
				int listSize = concreteItemMaps.size();
				for (int i = 0; i < listSize; i++) {
					List list = (List)concreteItemMaps.get(i);
					ItemMap[] itemMaps = (ItemMap[])list.toArray(new ItemMap[getColumnCount()]);
					concreteItemMaps.set(i, itemMaps);
					if (createMissingTuples) {
						int colSize = getColumnCount();
						for (int j = 0; j < colSize; j++)  {
							if (instanced[j] || itemMaps[j] != null) 
								continue;
							if (this.elementHeader.getElmentDecl().isAbstract())
								continue;
							Tuple tuple = instance.createTuple(elementHeader.getElmentDecl());
							itemMaps[j] = new ItemMapImpl(this.itemMaps[j], tuple, valueLanguage);
							instanced[j] = true;
						}
					}	
				}
			} else {
				ItemMap[] itemMaps = new ItemMap[getColumnCount()];
				int colSize = getColumnCount();
				for (int i = 0; i < colSize; i++)  {
					if (!elementHeader.getElmentDecl().isAbstract()) {
						Tuple tuple = instance.createTuple(elementHeader.getElmentDecl());
						itemMaps[i] = new ItemMapImpl(this.itemMaps[i], tuple, valueLanguage);
					}
				}
				concreteItemMaps.add(itemMaps);
			}
			Iterator iterator = concreteItemMaps.iterator();
			int depth = this.getIndex();
			int endIndex = tupleVisitor.getCount();
			int rowHeaderDepth = rowHeader.getDepth();
			for (int i = depth + 1; i < tupleVisitor.getCount(); i++) {
				tupleVisitor.setCurrentPosition(i);
				if (tupleVisitor.getHeader().getDepth() <= rowHeaderDepth) {
					endIndex = i;
					break;
				}
			}
			return new TupleInstanceSheetHeaderIterator(elementHeader.getElmentDecl(), iterator,
					depth, endIndex);	
		}
		/**
		 * Returns null for a column without an occurrence, so getNextValue then classifies the
		 * cell by its instance element.
		 */
		public Item getItem(int index, NamedFilterSet filter) {
			if (itemMaps[index] == null) return null;
			ElementDecl elemDecl = elementHeader.getElmentDecl();
			if (elemDecl == null || elemDecl.isAbstract() || !elementHeader.isValueVisible()) return null;
			Object rowLabel = resolveLabel(rowHeader);
			return itemMaps[index].getItem(elementHeader.getElmentDecl(), filter, rowLabel);
		}
		/**
		 * Lets nextRow tell this tuple's own header row apart from a nested tuple that needs a new
		 * level.
		 */
		public ElementDecl getElementDecl() {
			return tupleDecl;
		}
		public NonExistingTupleInfo getNonExistingTupleInfo(int columnIndex) {
			return this.missingTupleInfos[columnIndex];
		}
	}	
	/**
	 * Row iterator contract: hasNext followed by advance moves to the next row, and getHeader,
	 * getItem, getInstanceElement and getNonExistingTupleInfo read the current row per column
	 * index.
	 */
	private interface InstanceSheetHeaderIterator {
		boolean hasNext();	
		InstanceSheetHeader getHeader();
		InstanceElement getInstanceElement(int index);
		void advance();	
		int getIndex();
		Item getItem(int index, NamedFilterSet filter);
		InstanceSheetHeaderIterator createChildIterator();
		ElementDecl getElementDecl();
		NonExistingTupleInfo getNonExistingTupleInfo(int columnIndex);
	}
	/**
	 * Each edit rebuilds the columns and restarts row traversal from the first row.
	 */
	public void addUserElement(UserElement userElement) {
		update();
	}
	public void removeUserElement(InstanceElement parent, UserElement userElement) {
		update();
	}
	public void changeUserElement(UserElement userElement) {		
		update();
	}
	public InstanceSheetHeader getColumnHeader(int index) {
		return (InstanceSheetHeader)columnHeaders.get(index);
	}
	public InstanceSheetHeader getCurRowHeader() {
		return rowHeader;
	}
	/**
	 * Replaces the current row header until the next nextRow call. getNextValue reads this field
	 * when deciding whether an empty cell is hidden.
	 */
	public void setCurRowHeader(ElementDeclSheetHeader elementDeclSheetHeader) {
		this.rowHeader = elementDeclSheetHeader;
	}
	public Calculator getCalculator() {
		return this.calculator;
	}
	public void setCalculator(Calculator calculator) {
		this.calculator = calculator;
	}
		
	/**
	 * Always returns null; the view passed to setEditorView is not kept.
	 */
	public EditorView getEditorView() {
		return null;
	}
	/**
	 * Only an InstanceCreatorEditorView supplies the value language used for the ItemMapImpls of
	 * newly created tuples; other views leave it unchanged.
	 */
	public void setEditorView(EditorView editorView) {
		if (editorView instanceof InstanceCreatorEditorView) {
			valueLanguage = ((InstanceCreatorEditorView)editorView).getValueLanguage();
		}
	}
	
	public boolean isOutputDimensionAsRow() {
		return outputDimensionAsRow;
	}
	/**
	 * Takes effect at the next reset or row-combination change, when rowDimensionHeaderIterator is
	 * rebuilt.
	 */
	public void setOutputDimensionAsRow(boolean outputDimensionAsRow) {
		this.outputDimensionAsRow = outputDimensionAsRow;
	}
	/**
	 * Yields one header per row dimension, named by that dimension's filter in the current
	 * combination and wrapped with the current row filter set; remove does nothing.
	 */
	private class RowDimensionHeaderIterator implements Iterator {
		int index = 0;
		public void remove() {
		}
		public boolean hasNext() {
			return index < rowDimensionIterator.getDimensions().length;
		}
		public Object next() {
			NamedFilterSet filterSet = rowDimensionIterator.getNamedFilterSet();
			InstanceSheetHeader colheader = new DefaultInstanceSheetHeader(filterSet.getNamedFilters()[index].getName(), index);
			if (currentRowFilterSet != null)
				colheader = new ViewInstancelSheetHeader(colheader, currentRowFilterSet);
			index++;
			return colheader;
		}	
	}
}

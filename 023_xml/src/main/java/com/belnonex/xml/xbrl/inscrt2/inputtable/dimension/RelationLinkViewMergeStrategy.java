/*
 * Feeds a sheet view one row at a time, with one value per column. Columns are the combinations
 * that a DimensionFilterIterator produces over the column dimensions. Rows are the visitor's
 * headers, and the whole row set repeats once for each combination of the row dimensions. A caller
 * runs initialize, then update (which builds the columns and calls reset), then loops nextRow and,
 * within each row, hasNextValue and getNextValue. Rows are walked through a stack of header
 * iterators: a root iterator visits top-level headers, and each tuple header pushes a child
 * iterator that repeats the tuple's block of rows once per tuple occurrence across the columns.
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
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/** 関係リンク表示用のマージ戦略です。
 */
public class RelationLinkViewMergeStrategy implements MergeStrategy {

	private TupleVisitor visitor;
	private Instance instance;
	private InstanceSheetHeader rowHeader;
	private ElementDecl rowElementDecl;
	/**
	 * One header per column combination, kept in the same order as columnFilterSets.
	 */
	private List columnHeaders = new ArrayList();
	/**
	 * Index of the column that getNextValue fills next; only nextRow sets it back to zero, so each
	 * row must begin with nextRow.
	 */
	private int columnIndex;
	private int columnCount;
	/**
	 * Iterator for the rows being walked now; the iterators of enclosing tuple levels wait in
	 * iteratorStack until it runs out.
	 */
	private InstanceSheetHeaderIterator rowIterator;
	private Stack iteratorStack = new Stack ();
	private boolean dirty = false;
	private Calculator calculator;
	private Object labelRole;
	private String valueLanguage;
	private ItemMap itemMap;
	private Dimension [] rowDimensions;
	private Dimension [] columnDimensions;
	private DimensionFilterIterator rowFilterIterator;
	private List columnFilterSets = new ArrayList ();
	private NamedFilterSet rowFilterSet;
	/**
	 * Per column, the current row combination's filters followed by that column's filters; rebuilt
	 * each time the row combination changes.
	 */
	private NamedFilterSet [] columnFilters;
	/**
	 * Non-null only while the dimension label rows at the start of a row combination are being
	 * emitted.
	 */
	private Iterator rowDimensionIterator;
	private boolean dimensionAsRow = false;
	private boolean createMissingTuples;

	public RelationLinkViewMergeStrategy (boolean createMissingTuples) {
		this.createMissingTuples = createMissingTuples;
	}

	/**
	 * Stores the visitor and the root item map and reads the layout. columnDimensions must be
	 * non-null, because its length is read even when there are no row dimensions. Columns are not
	 * built here, so update must follow before any rows are read.
	 */
	public void initialize (TupleVisitor visitor, ItemMap itemMap, DimensionLayout layout) {
		this.visitor = visitor;
		this.itemMap = itemMap;

		rowDimensions = layout.getRowDimensions ();
		columnDimensions = layout.getColumnDimensions ();
		NamedFilter [] nf = new NamedFilter [
			rowDimensions == null
				? columnDimensions.length
				: rowDimensions.length + columnDimensions.length];
		// With no row dimensions rowFilterIterator stays null, so the rows are walked once and row
		// headers carry no row filter set.
		if (rowDimensions != null && rowDimensions.length > 0) {
			rowFilterIterator = new DimensionFilterIterator (rowDimensions);
		} else {
			rowFilterIterator = null;
		}
		dirty = false;
		// The root map's element is cast to Instance; it is the parent of root rows and the
		// factory for every newly created tuple.
		this.instance = (Instance) itemMap.getInstanceElement ();
	}

	/** カラムのヘッダを構築します。
	 */
	private void rebuildColumns () {
		if (visitor == null || itemMap == null) {
			return;
		}
		rowElementDecl = null;

		DimensionFilterIterator it = new DimensionFilterIterator (columnDimensions);
		columnHeaders.clear ();
		columnFilterSets.clear ();
		// Each pass wraps the iterator's current combination in one NamedFilterSet, which is
		// shared by the new header and the columnFilterSets entry.
		for (it.rewind (); it.hasNext ();) {
			it.next ();
			NamedFilterSet nfs = new NamedFilterSet (it.getNamedFilterSet ());
			columnHeaders.add (new DefaultInstanceSheetHeader (nfs));
			columnFilterSets.add (nfs);
		}

		columnCount = columnHeaders.size ();

		// reset has to run after columnCount is set, because buildColumnFilters sizes
		// columnFilters from it.
		reset ();
	}

	/** ヘッダや値を更新します。
	 */
	public void update () {
		if (visitor == null || itemMap == null) {
			return;
		}
		// visitor.update runs only when dirty is set; the columns are rebuilt and the rows rewound
		// on every call.
		if (dirty) {
			visitor.update ();
		}
		rebuildColumns ();
		dirty = false;
	}

	/** 構造を維持して行の走査を巻き戻します。
	 */
	public void reset () {
		if (itemMap == null) {
			return;
		}
		rowElementDecl = null;
		// Discarding the stack and starting a fresh root iterator keeps the columns but begins
		// again at the first top-level header.
		iteratorStack.clear ();
		rowIterator = new RootInstanceSheetHeaderIterator ();
		if (rowFilterIterator != null) {
			// rewind followed by one next puts the iterator on the first row combination, so that
			// getNamedFilterSet is valid for the row filter set and for buildColumnFilters.
			rowFilterIterator.rewind ();
			rowFilterIterator.next ();
		}
		if (rowFilterIterator != null) {
			// With dimensionAsRow set, each row combination opens with one label row per row
			// dimension before the ordinary rows.
			if (dimensionAsRow) {
				rowDimensionIterator = new RowDimensionHeaderIterator ();
			} else {
				rowDimensionIterator = null;
			}
			rowFilterSet = new NamedFilterSet (rowFilterIterator.getNamedFilterSet ());
		} else {
			rowDimensionIterator = null;
			rowFilterSet = null;
		}
		buildColumnFilters ();
	}

	/** 値の行列のうち、列方向の数を返します。
	 *
	 * @return 列数。
	 */
	public int getColumnCount () {
		return columnCount;
	}

	/**
	 * Joins the row and column filters for each column. For example, row filters [r1] and column
	 * filters [c1, c2] give [r1, c1, c2]. With no row dimensions, only the column filters remain.
	 */
	private void buildColumnFilters () {
		columnFilters = new NamedFilterSet [getColumnCount ()];
		NamedFilter [] rf;
		if (rowDimensions != null && rowDimensions.length > 0) {
			rf = rowFilterIterator.getNamedFilterSet ().getNamedFilters ();
		} else {
			rf = new NamedFilter [0];
		}
		for (int c = 0, columnCount = getColumnCount (); c < columnCount; c++) {
			NamedFilter[] cf = ((NamedFilterSet) columnFilterSets.get (c)).getNamedFilters ();
			NamedFilter [] nf = new NamedFilter [rf.length + cf.length]; 
			System.arraycopy (rf, 0, nf, 0, rf.length);
			System.arraycopy (cf, 0, nf, rf.length, cf.length);
			columnFilters [c] = new NamedFilterSet (nf);
		}
	}

	/** 次の値を取得します。次の値がない場合は<code>null</code>を返します。
	 *
	 * @return InstanceSheetValue
	 */
	public InstanceSheetValue getNextValue () {
		InstanceSheetValue value = null;

		// Returns null once every column of the row has been produced.
		if (columnIndex >= columnFilterSets.size ()) {
			return null;
		}

		NamedFilterSet filterSet = columnFilters [columnIndex];
		// A dimension label row gets a non-editable empty value in every column, using the
		// declaration that nextRow picked for it.
		if (rowDimensionIterator != null) {
			value = new NotEditableEmptyInstanceSheetValue (
				instance
				, instance
				, rowElementDecl
				, filterSet
				, labelRole
				, 3);

			columnIndex++;
			return value;
		}

		String preferredLabel = null;
		// This local shadows the rowHeader field; both come from the same iterator position.
		InstanceSheetHeader rowHeader = rowIterator.getHeader ();
		if (rowHeader instanceof ElementDeclSheetHeader) {
			preferredLabel = ((ElementDeclSheetHeader) rowHeader).getPreferredLabel ();
		}
		// The item is looked up for this row's element under the column's merged filter set; null
		// means no value exists there.
		Item item = rowIterator.getItem (columnIndex, filterSet);
		if (item == null) {
			// The root iterator always returns the instance here. A tuple iterator returns the
			// column's tuple, or null when that column has no occurrence of the tuple.
			InstanceElement parentElement = rowIterator.getInstanceElement (columnIndex);
			if (parentElement == null) {
				value = new NotEditableEmptyInstanceSheetValue (
					instance
					, instance
					, rowElementDecl
					, filterSet
					, labelRole
					, 3);
			} else if (rowIterator.getNonExistingTupleInfo (columnIndex) != null) {
				// The column's tuple chain is not yet attached to an existing element, so the
				// value is built with the chain info that advance recorded.
				NonExistingTupleInfo info = rowIterator.getNonExistingTupleInfo (columnIndex);
				value = new NotExsistingTupleEditableInstanceSheetValue (
					instance
					, parentElement
					, rowElementDecl
					, filterSet
					, labelRole
					, info
					, preferredLabel
				);
			} else {
				// When the row header hides its value, the empty cell becomes non-editable rather
				// than editable.
				if (this.rowHeader instanceof ElementDeclSheetHeader 
						&& ! ((ElementDeclSheetHeader) this.rowHeader).isValueVisible ()) {
					value = new NotEditableEmptyInstanceSheetValue (
						instance
						, parentElement
						, rowElementDecl
						, filterSet
						, labelRole
						, 3);
				} else {
					value = new EditableEmptyInstanceSheetValue (
						instance
						, parentElement
						, rowElementDecl
						, filterSet
						, labelRole
						, preferredLabel);
				}
			}
		} else {
			// The calculator is used only for numeric items; every other item gets a plain user
			// element value.
			if (calculator != null && item.getElementDecl ().isNumericItemDecl ()) {
				value = new MultipleCalcInstanceSheetValue (
					item, calculator, filterSet, labelRole, preferredLabel);
			} else {
				value = new UserElementInstanceSheetValue (item, filterSet, labelRole, preferredLabel);
			}
			if (rowHeader instanceof ElementDeclSheetHeader) {
				// 行ヘッダが受け付けない値は編集不可の空値に置き換える
				if (! ((ElementDeclSheetHeader) rowHeader).isAcceptedInstanceSheetValue (value, columnIndex)) {
					value = new NotEditableEmptyInstanceSheetValue (
						instance
						, item.getParent ()
						, rowElementDecl
						, filterSet
						, labelRole
						, 3);
				}
			}
		}
		columnIndex++;
		return value;
	}
	
	/** 次の値があるかどうかを調べます。
	 *
	 * @return 次の値があるか？
	 */
	public boolean hasNextValue () {
		return columnIndex < columnCount;
	}
	
	/** 次の行へ移動します。次の行がない場合は<code>false</code>を返します。
	 *
	 * @return 次の行があるか？
	 */
	public boolean nextRow () {
		// Moves to the next row, handling in turn: dimension label rows, the end of the current
		// iterator, a move to the next row combination, and a descent into tuples. Returns false
		// only when every row combination is used up.
		if (visitor == null) {
			return false;
		}
		columnIndex = 0;

		if (rowDimensionIterator != null) {
			if (rowDimensionIterator.hasNext ()) {
				// Label rows use the first element declaration of the first primary schema, and
				// the label header comes from the row dimension iterator.
				rowElementDecl = ((XMLSchema) instance
					.getTaxonomySet ()
					.getPrimarySchemas ()
					.get (0))
					.getElementDecls ()
					.get (0);
				rowHeader = (InstanceSheetHeader) rowDimensionIterator.next ();
				return true;
			} else {
				// After the last label row, control falls through to the ordinary rows within the
				// same call.
				rowDimensionIterator = null;
			}
		} 
		// While the current iterator has no more headers, traversal resumes an enclosing iterator
		// from the stack. Once the stack is empty, it moves on to the next row combination.
		while (! rowIterator.hasNextHeader ()) {
			if (iteratorStack.isEmpty ()) {
				if (rowFilterIterator == null || ! rowFilterIterator.hasNext ()) {
					return false;
				}
				// Moving to the next row combination restarts the row walk from the root and
				// rebuilds the merged column filters, so every header repeats under the new row
				// filters.
				rowFilterIterator.next ();
				iteratorStack.clear ();
				rowIterator = new RootInstanceSheetHeaderIterator ();
				if (rowFilterIterator != null) {
					if (dimensionAsRow) {
						rowDimensionIterator = new RowDimensionHeaderIterator ();
					} else {
						rowDimensionIterator = null;
					}
				} else {
					rowDimensionIterator = null;
				}
				buildColumnFilters ();
				rowFilterSet = new NamedFilterSet (rowFilterIterator.getNamedFilterSet ());
				// The recursive call first emits this combination's label rows when dimensionAsRow
				// is on.
				return nextRow ();
			} else {
				rowIterator = (InstanceSheetHeaderIterator) iteratorStack.pop ();
			}
		}
		// advance must come before getHeader, because getHeader reads the visitor at the
		// iterator's position.
		rowIterator.advance ();

		rowHeader = rowIterator.getHeader ();
		labelRole = labelRoleOf (rowHeader);

		rowElementDecl = (ElementDecl) rowHeader.getHeaderObject ();
		// A tuple row opens a child iterator unless the current iterator already walks that
		// declaration. The child's first row is the tuple header itself, because findPosition
		// starts at the header's own position; without this check that row would push yet another
		// child.
		if (rowElementDecl.isTupleDecl ()) {
			if (rowIterator.getDeclaration () == null 
					|| ! rowIterator.getDeclaration ().equals (rowElementDecl)) {
				iteratorStack.push (rowIterator);

				int start = rowIterator.getPosition ();
				int end = visitor.getCount ();

				int deep = rowHeader.getDepth ();
				for (int i = start + 1; i < visitor.getCount (); i++) {
					visitor.setCurrentPosition (i);
					if (visitor.getHeader ().getDepth () <= deep) {
						end = i;
						break;
					}
				}

				// The child's first row is fetched by the recursive call, so the tuple header row
				// itself is returned from inside the child.
				rowIterator = rowIterator.createChild ();
				return nextRow ();
			}
		}

		return true;
	}

	/**
	 * Returns null when the visitor has preferred labels off, "beginning" for a preferred label
	 * that the default special role manager reports as period start, and "normal" otherwise.
	 */
	private Object labelRoleOf (InstanceSheetHeader header) {
		if (! visitor.isPreferredLabelEnabled ()) 
			return null;
		if (header instanceof ElementDeclSheetHeader) {
			String pl = ((ElementDeclSheetHeader) header).getPreferredLabel ();
			if (pl != null && SpecialLabelRoleManagerDefault.getDefault ().isPeriodStart (pl)) {
				return "beginning";

			}
		}
		return "normal";
	}

	/** 現在の行のヘッダを取得します。
	 *
	 * @return InstanceSheetHeader
	 */
	public InstanceSheetHeader getRowHeader () {
		return rowHeader;
	}
	
	/**
	 * User element changes are ignored by this strategy.
	 */
	public void addUserElement (UserElement userElement) {}
	public void removeUserElement (InstanceElement parentElement, UserElement userElement) {}
	public void changeUserElement (UserElement userElement) {}

	public InstanceSheetHeader getColumnHeader (int columnIndex) {
		return (InstanceSheetHeader) columnHeaders.get (columnIndex);
	}

	public InstanceSheetHeader getCurRowHeader () {
		return rowHeader;
	}

	/**
	 * The header set here is replaced again by the next call to nextRow.
	 */
	public void setCurRowHeader (ElementDeclSheetHeader header) {
		rowHeader = header;
	}

	public Calculator getCalculator () {
		return calculator;
	}

	public void setCalculator (Calculator calculator) {
		this.calculator = calculator;
	}

	public EditorView getEditorView () {
		return null;
	}

	/**
	 * Only an InstanceCreatorEditorView supplies a value language. It is read when createChild
	 * wraps new tuples in ItemMapImpl, so it has to be set before rows are walked.
	 */
	public void setEditorView (EditorView editorView) {
		if (editorView instanceof InstanceCreatorEditorView) {
			valueLanguage = ((InstanceCreatorEditorView) editorView).getValueLanguage ();
		}
	}

	public boolean isOutputDimensionAsRow () {
		return dimensionAsRow;
	}

	public void setOutputDimensionAsRow (boolean flag) {
		dimensionAsRow = flag;
	}

	/**
	 * Row iterator contract. The caller checks hasNextHeader, then calls advance, then reads
	 * getHeader. getItem, getInstanceElement and getNonExistingTupleInfo answer per column for the
	 * current position, and createChild descends into the tuple at that position.
	 */
	private interface InstanceSheetHeaderIterator {
		public boolean hasNextHeader ();
		public InstanceSheetHeader getHeader ();
		public InstanceElement getInstanceElement (int columnIndex);
		public void advance ();
		public int getPosition ();
		public Item getItem (int columnIndex, NamedFilterSet filterSet);
		public InstanceSheetHeaderIterator createChild ();
		public ElementDecl getDeclaration ();
		public NonExistingTupleInfo getNonExistingTupleInfo (int columnIndex);
	}

	private class RootInstanceSheetHeaderIterator implements InstanceSheetHeaderIterator {
		int position = 0;
		ElementDeclSheetHeader currentHeader;
		RootInstanceSheetHeaderIterator () {
			// Starting at -1 lets the first findNextRoot scan from position 0.
			position = -1;
		}
		public int columnCount () {
			return getColumnCount ();
		}
		public InstanceSheetHeader getHeader () {
			// Moves the visitor's shared cursor as a side effect. When row dimensions exist, the
			// header is wrapped with the row filter set.
			visitor.setCurrentPosition (position);
			currentHeader = (ElementDeclSheetHeader) visitor.getHeader ();
			if (rowFilterSet == null) {
				return currentHeader;
			}
			return new ViewElementDecllSheetHeader (currentHeader, rowFilterSet);
		}
		public InstanceElement getInstanceElement (int columnIndex) {
			return instance;
		}
		public boolean hasNextHeader () {
			return findNextRoot () != -1;
		}
		public void advance () {
			position = findNextRoot ();
		}
		/**
		 * A root header is one whose parent tuple declaration is null; the scan returns -1 when
		 * none remains after the current position.
		 */
		private int findNextRoot () {
			for (int i = position + 1; i < visitor.getCount (); i++) {
				visitor.setCurrentPosition (i);
				if (visitor.getParentTupleDecl () == null) {
					return i;
				}
			}
			return -1;
		}
		public int getPosition () {
			return position;
		}
		/**
		 * Builds one ItemMap array per tuple occurrence, with one slot per column. For example, if
		 * column 0 has maps [a0] and column 1 has [b0, b1], the lists become [a0, b0] and [null,
		 * b1].
		 */
		public InstanceSheetHeaderIterator createChild () {
			List itemMapList = new ArrayList (2);
			for (int i = 0, count = columnCount (); i < count; i++) {
				NamedFilterSet filterSet = columnFilters [i];
				ItemMap [] maps = itemMap.getItemMapByTupleDecl (currentHeader.getElmentDecl (), filterSet);
				if (maps == null) {
					maps = new ItemMap [0];
				}
				int size = Math.max (itemMapList.size (), maps.length);
				for (int j = 0; j < size; j++) {
					List list;
					if (j >= itemMapList.size ()) {
						list = new ArrayList (columnCount ());
						// A list created at column i is first padded with i nulls, so that each
						// list stays aligned with the columns.
						for (int k = 0; k < i; k++) {
							list.add (null);
						}
						itemMapList.add (list);
					} else {
						list = (List) itemMapList.get (j);
					}
					if (j >= maps.length) {
						list.add (null);
					} else {
						list.add (maps [j]);
					}
				}
			}
			// Each list becomes an array of columnCount slots. With createMissingTuples, each
			// column's first empty slot only gets a new tuple, tracked by filled.
			if (itemMapList.size () > 0) {
				boolean [] filled = new boolean [columnCount ()];
				for (int k = 0, count = itemMapList.size (); k < count; k++) {
					ItemMap [] maps = (ItemMap [])((List) itemMapList.get (k)).toArray (new ItemMap [columnCount ()]);
					itemMapList.set (k, maps);
					if (createMissingTuples) {
						for (int j = 0, count2 = columnCount (); j < count2; j++) {
							if (! filled [j]) {
								if (maps [j] == null) {
									Tuple newTuple = instance.createTuple (currentHeader.getElmentDecl ());
									maps [j] = new ItemMapImpl (itemMap, newTuple, valueLanguage);
									filled [j] = true;
								}
							}
						}
					}
				}
			} else {
				// When no column has any occurrence, one new tuple is created per column, whatever
				// createMissingTuples is.
				ItemMap [] maps = new ItemMap [columnCount ()];
				for (int i = 0, count = columnCount (); i < count; i++) {
					Tuple newTuple = instance.createTuple (currentHeader.getElmentDecl ());
					maps [i] = new ItemMapImpl (itemMap, newTuple, valueLanguage);
				}
				itemMapList.add (maps);
			}

			Iterator iterator = itemMapList.iterator ();
			// The child's range runs from the tuple header to the first later header at the same
			// or a shallower depth. For example, a header of depth 1 at position 5, depth 2 at 6
			// and 7, and depth 1 at 8 gives end 8.
			int start = getPosition ();
			int end = visitor.getCount ();

			int deep = rowHeader.getDepth ();
			for (int i = start + 1; i < visitor.getCount (); i++) {
				visitor.setCurrentPosition (i);
				if (visitor.getHeader ().getDepth () <= deep) {
					end = i;
					break;
				}
			}

			return new TupleInstanceSheetHeaderIterator (
				currentHeader.getElmentDecl ()
				, iterator
				, start
				, end
			);
		}
		/**
		 * Abstract or hidden row elements never yield an item; the others are looked up in the
		 * root item map.
		 */
		public Item getItem (int columnIndex, NamedFilterSet filterSet) {
			ElementDecl rowElementDecl = currentHeader.getElmentDecl ();
			if (rowElementDecl == null || rowElementDecl.isAbstract () 
					|| ! currentHeader.isValueVisible ()) {
				return null;
			} else {
				Object labelRole = labelRoleOf (rowHeader);
				return itemMap.getItem (currentHeader.getElmentDecl (), filterSet, labelRole);
			}
		}
		public ElementDecl getDeclaration () {
			return null;
		}
		public NonExistingTupleInfo getNonExistingTupleInfo (int columnIndex) {
			return null;
		}
	}
	/**
	 * Walks the rows of one tuple declaration inside the range from start to end. Each ItemMap
	 * array taken from mapIterator is one occurrence across the columns, and the rows of the range
	 * are visited again for every occurrence.
	 */
	private class TupleInstanceSheetHeaderIterator implements InstanceSheetHeaderIterator {
		ElementDecl declaration;
		ItemMap [] currentMaps;
		Iterator mapIterator;
		NonExistingTupleInfo [] nonExisting;
		int start;
		int end;
		int position;
		ElementDeclSheetHeader currentHeader;
		TupleInstanceSheetHeaderIterator (
			ElementDecl declaration
			, Iterator mapIterator
			, int start
			, int end
			) {
			this.declaration = declaration;
			this.start = start;
			this.currentMaps = null;
			this.position = start;
			this.end = end;
			this.mapIterator = mapIterator;
			// Per column, the unattached tuple chain of the current occurrence, or null when there
			// is none.
			nonExisting = new NonExistingTupleInfo [columnCount ()];
		}
		public int columnCount () {
			return getColumnCount ();
		}
		public InstanceSheetHeader getHeader () {
			visitor.setCurrentPosition (position);
			currentHeader = (ElementDeclSheetHeader) visitor.getHeader ();
			if (rowFilterSet == null) {
				return currentHeader;
			}
			return new ViewElementDecllSheetHeader (currentHeader, rowFilterSet);
		}
		public InstanceElement getInstanceElement (int columnIndex) {
			return currentMaps [columnIndex] == null 
				? null : (Tuple) currentMaps [columnIndex].getInstanceElement ();
		}
		/**
		 * With no current occurrence, or none of its rows left, it answers whether a further
		 * occurrence exists and the range holds a matching row.
		 */
		public boolean hasNextHeader () {
			int pos1 = currentMaps == null ? -1 : findPosition (position + 1);
			if (pos1 == -1) {
				if (! mapIterator.hasNext ()) {
					return false;
				}
				return findPosition (start) != -1;
			}
			return true;
		}
		/**
		 * Must only be called after hasNextHeader returns true, because it takes the next
		 * occurrence from mapIterator whenever the current one is used up or absent.
		 */
		public void advance () {
			if (currentMaps == null) {
				this.currentMaps = (ItemMap []) mapIterator.next ();
				for (int i = 0, count = columnCount (); i < count; i++) {
					nonExisting [i] = null;
					ItemMap map = currentMaps [i];
					// For an element of type 4 with no parent, the loop walks up the parent maps
					// and counts how many such levels lie above the first element that has a
					// parent.
					if (map != null && map.getInstanceElement ().getElementType () == 4
							&& map.getInstanceElement ().getParent () == null) {
						// 親に未追加のタプルをたどり、最初の既存要素を探す
						int level = 0;
						ItemMap parentMap = map;
						while (parentMap != null) {
							InstanceElement ie = parentMap.getInstanceElement ();
							if (ie.getElementType () == 4 && ie.getParent () == null) {
								parentMap = parentMap.getParent ();
								level++;
							} else {
								break;
							}
						}

						// If the parents run out before an attached element is found, the column
						// records no chain info.
						if (parentMap != null) {
							InstanceElement ie = parentMap.getInstanceElement ();
							// The chain is stored outermost first. For example, with level 2,
							// tuples[1] is this map's element and tuples[0] is its parent's
							// element.
							Tuple [] tuples = new Tuple [level];
							for (int j = 0; j < tuples.length; j++) {
								tuples [tuples.length - j - 1] = (Tuple) map.getInstanceElement ();
								map = map.getParent ();
							}
							nonExisting [i] = new NonExistingTupleInfo (ie, tuples);
						}
					}
				}
				position = findPosition (start);
			} else {
				// When the occurrence has no rows left, it is dropped and advance recurses to load
				// the next occurrence from the start of the range.
				position = findPosition (position + 1);
				if (position == -1) {
					currentMaps = null;
					advance ();
				}
			}
		}
		/**
		 * Matches the tuple header row and the rows whose parent tuple is this declaration. Rows
		 * of nested tuples have a different parent and are reached through their own child
		 * iterator.
		 */
		private int findPosition (int start) {
			for (int i = start; i < end; i++) {
				visitor.setCurrentPosition (i);
				if (declaration.equals (visitor.getParentTupleDecl ()) 
						|| declaration.equals (visitor.getElementDecl ())) {
					return i;
				}
			}
			return -1;
		}
		public int getPosition () {
			return position;
		}
		/**
		 * Works like the root version, except that each column's maps come from this occurrence's
		 * map for that column, and new tuples are never created for abstract declarations.
		 */
		public InstanceSheetHeaderIterator createChild () {
			List itemMapList = new ArrayList (2);
			for (int i = 0, count = columnCount (); i < count; i++) {
				NamedFilterSet filterSet = columnFilters [i];
				ItemMap [] maps;
				// A column without this occurrence contributes no maps, so its slots stay null
				// unless a new tuple is created for them.
				if (currentMaps [i] == null) {
					maps = new ItemMap [0];
				} else {
					maps = currentMaps [i].getItemMapByTupleDecl (currentHeader.getElmentDecl (), filterSet);
					if (maps == null) {
						maps = new ItemMap [0];
					}
				}
				int size = Math.max (itemMapList.size (), maps.length);
				for (int j = 0; j < size; j++) {
					List list;
					if (j >= itemMapList.size ()) {
						list = new ArrayList (columnCount ());
						for (int k = 0; k < i; k++) {
							list.add (null);
						}
						itemMapList.add (list);
					} else {
						list = (List) itemMapList.get (j);
					}
					if (j >= maps.length) {
						list.add (null);
					} else {
						list.add (maps [j]);
					}
				}
			}
			if (itemMapList.size () > 0) {
				boolean [] filled = new boolean [columnCount ()];
				for (int k = 0, count = itemMapList.size (); k < count; k++) {
					ItemMap [] maps = (ItemMap [])((List) itemMapList.get (k)).toArray (new ItemMap [columnCount ()]);
					itemMapList.set (k, maps);
					if (createMissingTuples) {
						for (int j = 0, count2 = columnCount (); j < count2; j++) {
							if (! filled [j]) {
								if (maps [j] == null) {
									if (! currentHeader.getElmentDecl ().isAbstract ()) {
										Tuple newTuple = instance.createTuple (currentHeader.getElmentDecl ());
										maps [j] = new ItemMapImpl (currentMaps [j], newTuple, valueLanguage);
										filled [j] = true;
									}
								}
							}
						}
					}
				}
			} else {
				ItemMap [] maps = new ItemMap [columnCount ()];
				for (int i = 0, count = columnCount (); i < count; i++) {
					if (! currentHeader.getElmentDecl ().isAbstract ()) {
						Tuple newTuple = instance.createTuple (currentHeader.getElmentDecl ());
						maps [i] = new ItemMapImpl (currentMaps [i], newTuple, valueLanguage);
					}
				}
				itemMapList.add (maps);
			}

			Iterator iterator = itemMapList.iterator ();
			int start = getPosition ();
			int end = visitor.getCount ();

			int deep = rowHeader.getDepth ();
			for (int i = start + 1; i < visitor.getCount (); i++) {
				visitor.setCurrentPosition (i);
				if (visitor.getHeader ().getDepth () <= deep) {
					end = i;
					break;
				}
			}

			return new TupleInstanceSheetHeaderIterator (
				currentHeader.getElmentDecl ()
				, iterator
				, start
				, end
			);
		}
		/**
		 * Returns null for a column without this occurrence, and for abstract or hidden row
		 * elements.
		 */
		public Item getItem (int columnIndex, NamedFilterSet filterSet) {
			if (currentMaps [columnIndex] == null) {
				return null;
			}
			ElementDecl rowElementDecl = currentHeader.getElmentDecl ();
			if (rowElementDecl == null || rowElementDecl.isAbstract () 
					|| ! currentHeader.isValueVisible ()) {

				return null;

			} else {
				Object labelRole = labelRoleOf (rowHeader);
				return currentMaps [columnIndex].getItem (currentHeader.getElmentDecl (), filterSet, labelRole);
			}
		}
		public ElementDecl getDeclaration () {
			return declaration;
		}
		public NonExistingTupleInfo getNonExistingTupleInfo (int columnIndex) {
			return nonExisting [columnIndex];
		}

	}

	/**
	 * Yields one header per row dimension, named after the filter at the same index in the current
	 * row combination and wrapped with the row filter set; remove does nothing.
	 */
	private class RowDimensionHeaderIterator implements Iterator {
		int index = 0;
		
		public void remove () {}
		public boolean hasNext () {
			return index < rowFilterIterator.getDimensions ().length;
		}
		public Object next () {
			NamedFilterSet h = rowFilterIterator.getNamedFilterSet ();
			InstanceSheetHeader header = new DefaultInstanceSheetHeader (
				h.getNamedFilters () [index].getName (), index);
			if (rowFilterSet != null) {
				header = new ViewInstancelSheetHeader (header, rowFilterSet);
			}
			index++;
			return header;
		}
	}
}

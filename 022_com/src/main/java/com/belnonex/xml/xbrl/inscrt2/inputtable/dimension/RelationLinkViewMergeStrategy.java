/*
 * Lays out an input sheet: rows follow the header positions of a TupleVisitor, and columns are the
 * combinations of the column dimensions' named filters. After initialize and then update (or
 * reset), a caller walks rows with nextRow and, for each row, fetches one cell per column with
 * hasNextValue and getNextValue. Each cell looks up an item in the ItemMap under the current row
 * combination's filters joined with that column's filters. A tuple header opens a nested header
 * iterator, kept on a stack, that repeats the tuple's child rows once per combination of tuple
 * instances across the columns, and it can create missing tuples. When row dimensions exist, the
 * whole row walk repeats once for each row filter combination.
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

/**
 * Row-by-row cell producer whose state (current header iterator, parent stack, row filter
 * combination, column index) is shared by nextRow, getNextValue and the inner iterator classes, so
 * calls must follow the nextRow-then-cells order.
 */
public class RelationLinkViewMergeStrategy implements MergeStrategy {

	/**
	 * When true, each row filter combination's block starts with one header row per row dimension
	 * before the element rows.
	 */
	private boolean outputDimensionAsRow = false;
	
	private TupleVisitor visitor;

	private ElementDecl currentElementDecl;
	
	private InstanceSheetHeader currentRowHeader;

	private int valueIndex;

	private int columnCount;

	private InstanceSheetHeaderIterator headerIterator;

	/**
	 * Parent header iterators pushed when nextRow descends into a tuple; each is popped and
	 * resumed once the child iterator runs out.
	 */
	private Stack iteratorStack = new Stack();

	private Iterator dimensionHeaderIterator;

	private ItemMap itemMap;

	private boolean updatePending = false;

	/**
	 * One column filter combination per column, at the same index as its header in columnHeaders.
	 */
	private List namedFilterSets = new ArrayList(); //list of NamedFilterSet

	private Dimension[] rowDimensions;

	private Dimension[] columnDimensions;

	/**
	 * Per column, the current row combination's filters followed by that column's filters; rebuilt
	 * whenever the row combination changes.
	 */
	private NamedFilterSet[] columnFilterSets;

	private DimensionFilterIterator rowDimensionIterator;

	private List columnHeaders = new ArrayList();
	
	private String valueLanguage;
	
	private Calculator calculator;
	
	private boolean createMissingTuples;
	
	/**
	 * Filters of the current row combination, or null when there are no row dimensions; a non-null
	 * value makes headers get wrapped with it.
	 */
	private NamedFilterSet rowFilterSet;

	private Instance instance;

	private Object labelRole;
	
	/**
	 * createMissingTuples decides whether child iterators fill empty column slots with newly
	 * created tuples.
	 */
	public RelationLinkViewMergeStrategy(boolean createMissingTuples){
		this.createMissingTuples = createMissingTuples;
	}
	
	public void changeUserElement(UserElement userelement) {
		//do nothing
	}

	public void addUserElement(UserElement userElement){
		//do nothing
	}

	public void removeUserElement(InstanceElement parent, UserElement userElement){
		//do nothing
	}

	/**
	 * Must run before update, reset or nextRow; until visitor and itemMap are set, those methods
	 * return early. columnDimensions must not be null because its length is read; null or empty
	 * row dimensions turn off the row-combination loop.
	 */
	public void initialize(TupleVisitor visitor,
						   ItemMap itemMap,
						   DimensionLayout dimensionLayout){
		this.visitor = visitor;
		this.itemMap = itemMap;
		this.rowDimensions = dimensionLayout.getRowDimensions();
		this.columnDimensions = dimensionLayout.getColumnDimensions();
		NamedFilter[] filter;
		if(rowDimensions == null){
			filter = new NamedFilter[columnDimensions.length];
		}else{
			filter = new NamedFilter[rowDimensions.length + columnDimensions.length];
		}
		if(rowDimensions != null && rowDimensions.length > 0){
			// With no row dimensions this stays null, which reset, buildColumnFilters and nextRow
			// treat as a single pass with no row filters.
			this.rowDimensionIterator = new DimensionFilterIterator(rowDimensions);
		}else{
			this.rowDimensionIterator = null;
		}
		this.updatePending = false;
		// The root map's element is cast to Instance; it is the parent of root-level empty cells
		// and the factory for every tuple created in the child iterators.
		this.instance = (Instance)itemMap.getInstanceElement();
	}

	/**
	 * Rebuilds columnHeaders and namedFilterSets from scratch, one entry per column filter
	 * combination, and then restarts the row walk.
	 */
	private void rebuildColumns(){
		if(visitor == null || itemMap == null) return;
		currentElementDecl = null;
		//build column header information
		DimensionFilterIterator colDimensionIterator =
			new DimensionFilterIterator(columnDimensions);
		columnHeaders.clear();
		namedFilterSets.clear();
		// Each step yields one combination of column filters, which becomes one column and is
		// stored both as its header and as its filter set at the same index.
		for(colDimensionIterator.rewind();colDimensionIterator.hasNext();){
			colDimensionIterator.next();
			NamedFilterSet nf =
				new NamedFilterSet(colDimensionIterator.getNamedFilterSet());
			columnHeaders.add(
				new DefaultInstanceSheetHeader(nf));
			namedFilterSets.add(nf);
		}
		columnCount = columnHeaders.size();
		// reset must follow, because buildColumnFilters sizes columnFilterSets from the
		// columnCount just set.
		reset();
	}
	public void update(){
		//if the contents of relationlink information is updated
		//the definition of column information also changes
		if(visitor == null || itemMap == null) return;
		// When set, the visitor is refreshed before the columns are rebuilt, so the rows and
		// columns agree.
		if(updatePending == true){
			//regenerate visitor infomation
			visitor.update();
		}
		//regenerate column infomation
		rebuildColumns();
		updatePending = false;
	}

	/**
	 * Restarts the row walk at the first root header and the first row filter combination; any
	 * open child iterators are discarded.
	 */
	public void reset(){
		if(itemMap == null) return;
		currentElementDecl = null;
		iteratorStack.clear();
		headerIterator = new RootInstanceSheetHeaderIterator();
		if(rowDimensionIterator != null){
			// Rewinding and then taking one step places the iterator on the first row combination,
			// so getNamedFilterSet returns that combination.
			rowDimensionIterator.rewind();
			rowDimensionIterator.next();
		}
		if(rowDimensionIterator != null){
			if(outputDimensionAsRow){
				dimensionHeaderIterator = new RowDimensionHeaderIterator();
			} else {
				dimensionHeaderIterator = null;
			}
			rowFilterSet =
				new NamedFilterSet(rowDimensionIterator.getNamedFilterSet());
		}else{
			dimensionHeaderIterator = null;
			rowFilterSet = null;
		}
		// Column filter sets embed the row filters, so they are rebuilt whenever the row
		// combination may have changed.
		buildColumnFilters();
	}

	public int getColumnCount(){
		return columnCount;
	}

	/**
	 * Prefixes each column's filters with the current row filters. For example, row filters [R1]
	 * and column filters [C1, C2] give [R1, C1, C2]; with no row dimensions, a column keeps only
	 * its own filters.
	 */
	private void buildColumnFilters(){
		columnFilterSets = new NamedFilterSet[getColumnCount()];
		NamedFilter[] rowFilter;
		if(rowDimensions == null || rowDimensions.length <= 0){
			rowFilter = new NamedFilter[0];
		}else{
			rowFilter = rowDimensionIterator.getNamedFilterSet().getNamedFilters();
		}
		for(int i = 0,maxi=getColumnCount(); i < maxi; i++){
			NamedFilter[] colFilter =
				((NamedFilterSet)namedFilterSets.get(i)).getNamedFilters();
			NamedFilter[] filterset = new NamedFilter[rowFilter.length + colFilter.length];
			System.arraycopy(rowFilter, 0, filterset, 0, rowFilter.length);
			System.arraycopy(colFilter, 0, filterset, rowFilter.length, colFilter.length);
			columnFilterSets[i] =
				new NamedFilterSet(filterset);
		}
	}
	public Calculator getCalculator() {
		return calculator;
	}
	public EditorView getEditorView() {
		return null;
	}
	public void setEditorView(EditorView view){
		if(view instanceof InstanceCreatorEditorView){
			this.valueLanguage = ((InstanceCreatorEditorView)view).getValueLanguage();
		}
	}
	public void setCalculator(Calculator calculator) {
		this.calculator = calculator;
	}
	/**
	 * Returns the cell for column valueIndex of the current row and advances the column. Existing
	 * items become value cells; otherwise the cell is non-editable, tied to a not-yet-attached
	 * tuple chain, or editable-empty, depending on the owning element, the tuple info and header
	 * visibility.
	 */
	public InstanceSheetValue getNextValue(){
		NamedFilterSet nfSet;
		// Past the last column this returns null without advancing.
		if(valueIndex >= namedFilterSets.size()){
			return null;
		}
		nfSet = columnFilterSets[valueIndex];
		InstanceSheetValue list;
		// Rows produced by the dimension header iterator have no items, so every cell in them is
		// non-editable.
		if(dimensionHeaderIterator != null){
			list = new NotEditableEmptyInstanceSheetValue(
					instance,
					instance,
					currentElementDecl,
					nfSet,
					labelRole,
					3);
			valueIndex++;
			return list;
		}
		String preferredLabel = null;
		// getHeader2 must be called before getItem2 and getElement, because it positions the
		// visitor and sets the iterator's currentHeader, which those methods read.
		InstanceSheetHeader headerItem = headerIterator.getHeader2();
		if(headerItem instanceof ElementDeclSheetHeader){
			ElementDeclSheetHeader elementDeclSheetHeader = (ElementDeclSheetHeader)headerItem;
			preferredLabel = elementDeclSheetHeader.getPreferredLabel();
		}
		Item item = headerIterator.getItem2(valueIndex, nfSet);
		if(item == null){
			InstanceElement element = headerIterator.getElement(valueIndex);
			// No owning element means this column has no tuple instance for the row, so nothing
			// can be entered.
			if(element == null){
				list = new NotEditableEmptyInstanceSheetValue(
						instance,
						instance,
						currentElementDecl,
						nfSet,
						labelRole,
						3);
			}else if(headerIterator.getTupleInfo(valueIndex) != null){
				// The column's tuple instance has no parent yet; the cell receives the recorded
				// chain of tuples and the existing parent they hang under.
				NonExistingTupleInfo nonExistingTupleInfo = headerIterator.getTupleInfo(valueIndex);
				list = new NotExsistingTupleEditableInstanceSheetValue((Instance)instance,
						element,
						currentElementDecl,
						nfSet,
						labelRole,
						nonExistingTupleInfo,
						preferredLabel);
			} else if( (currentRowHeader instanceof ElementDeclSheetHeader) &&
					!((ElementDeclSheetHeader)currentRowHeader).isValueVisible() ){
					//This is the case that the column is displayed by the declaration that does not declare the identity.
				list = new NotEditableEmptyInstanceSheetValue(
							instance,
							element,
							currentElementDecl,
							nfSet,
							labelRole,
							3);
			}else{
					list = new EditableEmptyInstanceSheetValue((Instance)instance,
															element,
															currentElementDecl,
															nfSet,
															labelRole,
															preferredLabel);
			}
		}else{
			// Numeric items get a calculation-aware cell when a calculator is set; all other items
			// get a plain value cell.
			if(calculator != null &&
			   item.getElementDecl().isNumericItemDecl()){
				list = new MultipleCalcInstanceSheetValue(item,
												   calculator,
												   nfSet,
												   labelRole,
												   preferredLabel);
			}else{
				list = new UserElementInstanceSheetValue(item,
														 nfSet,
														 labelRole,
														 preferredLabel);
			}
			//If the header does not accept this value, the cell becomes a not editable InstanceSheetValue.
			if(headerItem instanceof ElementDeclSheetHeader){
				// The header may reject a value for this column index; the cell is then replaced
				// by a non-editable one whose parent is the item's parent.
				if(!((ElementDeclSheetHeader)headerItem).isAcceptedInstanceSheetValue(list, valueIndex)){
					list = new NotEditableEmptyInstanceSheetValue(
							instance,
							item.getParent(),
							currentElementDecl,
							nfSet,
							labelRole,
							3);
				}
			}
		}
		// valueIndex advances exactly once for each cell returned, so hasNextValue stays false
		// once columnCount cells have been produced.
		valueIndex++;
		return list;
	}

	public boolean hasNextValue(){
		// columnCount and namedFilterSets.size() are set together in rebuildColumns, so this
		// agrees with the guard in getNextValue.
		return (valueIndex < columnCount);
	}

	/**
	 * Moves to the next row and returns false only when every row combination is exhausted. It may
	 * recurse: into a new row combination, or into a tuple's child iterator, so the returned row
	 * is always a concrete header.
	 */
	public boolean nextRow(){

		if(visitor == null){
			return false;
		}
		valueIndex = 0;
		// Dimension header rows come first in a block; the iterator is then dropped so later calls
		// continue with element headers.
		if(dimensionHeaderIterator != null){
			//dimension header
			if(dimensionHeaderIterator.hasNext()){
				// Dimension header rows get an element declaration: the first one declared in the
				// first primary schema of the instance's taxonomy set.
				currentElementDecl = ((XMLSchema)instance.getTaxonomySet().getPrimarySchemas().get(0)).getElementDecls().get(0);
				currentRowHeader = (InstanceSheetHeader)dimensionHeaderIterator.next();
				return true;
			}
			dimensionHeaderIterator = null;
		}
		// Climbs out of finished child iterators until one has a header left, or the root iterator
		// is also finished.
		for(;;){
			if(!headerIterator.hasNextHeader()){
				//go back to the the header of the parent
				if(iteratorStack.isEmpty()){
					//end of the layer
					if(rowDimensionIterator != null && rowDimensionIterator.hasNext()){
						//continue the loop in the next dimension
						rowDimensionIterator.next();
						iteratorStack.clear();
						headerIterator = new RootInstanceSheetHeaderIterator();
						if(rowDimensionIterator != null){
							if(outputDimensionAsRow){
								dimensionHeaderIterator = new RowDimensionHeaderIterator();
							} else {
								dimensionHeaderIterator = null;
							}
						}else{
							dimensionHeaderIterator = null;
						}
						buildColumnFilters();
						rowFilterSet =
							new NamedFilterSet(rowDimensionIterator.getNamedFilterSet());
						return nextRow();
					}
					return false;
				}
				headerIterator = (InstanceSheetHeaderIterator)iteratorStack.pop();
			}else{
				break;
			}
		}
			
		// advance is only reached after hasNextHeader returned true, which
		// TupleInstanceSheetHeaderIterator.advance relies on.
		headerIterator.advance();
		currentRowHeader =  headerIterator.getHeader2();
		// The label role is kept for the cells of this row; the iterators also resolve it
		// themselves when fetching items.
		labelRole = resolveLabelRole(currentRowHeader);
		currentElementDecl = (ElementDecl)currentRowHeader.getHeaderObject();
		// The header object is cast to ElementDecl; non-tuple rows are returned directly.
		if(!currentElementDecl.isTupleDecl()){
			//It is not a Tuple.
			return true;
		}

		// A child iterator's first match is the tuple's own header. For tuple T at position 5 with
		// children at 6 and 7, the root pushes itself and the child yields 5 (returned here), then
		// 6 and 7 once per instance combination.
		if(headerIterator.getTupleDecl() != null &&
		   headerIterator.getTupleDecl().equals(currentElementDecl)){
			//It is the Tuple of the current iterator itself, so no child Iterator is needed
			return true;
		}

		//It is a Tuple.
		iteratorStack.push(headerIterator);
		int index = headerIterator.getPosition();
		int maxIndex = visitor.getCount();
		int curdepth = currentRowHeader.getDepth();
		for(int i = index + 1;i < visitor.getCount();i++){
			visitor.setCurrentPosition(i);
			InstanceSheetHeader nextH = visitor.getHeader();
			int nextDepth = nextH.getDepth();
			if(nextDepth <= curdepth){
				maxIndex = i;
				break;
			}
		}
		// The child iterator holds one ItemMap row per combination of tuple instances; recursing
		// lets it supply the first row.
		headerIterator = headerIterator.getChildIterator();
		return nextRow();
	}

	/**
	 * A label role to reflect is determined by information on the prhd document and the
	 * setting from a user.
	 * It is based on this result to get preferredLabel.
	 * @param currentRowHeader
	 * @return label role name or null
	 */
	private Object resolveLabelRole(InstanceSheetHeader currentRowHeader) {
		if(!visitor.isPreferredLabelEnabled()){
			//"prefered-label" is not referred to prhd information.
			return null;
		}
		//"prefered-label" is referred to prhd information.
		if(currentRowHeader instanceof ElementDeclSheetHeader){
			String preferredLabel = ((ElementDeclSheetHeader)currentRowHeader).getPreferredLabel();
			if(preferredLabel != null){
				if(SpecialLabelRoleManagerDefault.getDefault().isPeriodStart(preferredLabel)){
					return "beginning";
				}
			}
			//no preferredLabel
			return "normal";
		}
		return "normal";
	}


	public InstanceSheetHeader getRowHeader(){
		return currentRowHeader;
	}

	public InstanceSheetHeader getColumnHeader(int column){
		return ((InstanceSheetHeader)columnHeaders.get(column));
	}

	public InstanceSheetHeader getCurRowHeader(){
		return currentRowHeader;
	}

	public void setCurRowHeader(ElementDeclSheetHeader header) {
		currentRowHeader = header;
	}

	public void setOutputDimensionAsRow(boolean outputDimensionAsRow){
		this.outputDimensionAsRow = outputDimensionAsRow;
	}

	public boolean isOutputDimensionAsRow(){
		return outputDimensionAsRow;
	}

	/**
	 * Walks visitor positions for one nesting level. Callers check hasNextHeader before advance,
	 * and call getHeader2 before getItem2 or getElement; index arguments are column indexes.
	 */
	private interface InstanceSheetHeaderIterator {
		public boolean hasNextHeader();
		public void advance();
		public int getPosition();
		public Item getItem2(int index, NamedFilterSet nfset);
		public ElementDecl getTupleDecl();
		public InstanceSheetHeader getHeader2();
		public InstanceElement getElement(int index);
		public InstanceSheetHeaderIterator getChildIterator();
		public NonExistingTupleInfo getTupleInfo(int index);
	}

	/**
	 * Top level: visits only visitor positions that have no parent tuple, and uses the shared root
	 * itemMap for every column.
	 */
	private class RootInstanceSheetHeaderIterator implements InstanceSheetHeaderIterator {
		/**
		 * Starts at -1 so the first search begins at visitor position 0.
		 */
		int position = -1;
		ElementDeclSheetHeader currentHeader;
		public int getColumnCount2(){
			return getColumnCount();
		}

		/**
		 * Abstract declarations and headers with hidden values yield no item, which sends
		 * getNextValue to an empty cell.
		 */
		public Item getItem2(int index, NamedFilterSet nfset){
			ElementDecl declaration = currentHeader.getElmentDecl();
			if(declaration != null && !declaration.isAbstract() && currentHeader.isValueVisible()){
				//Items are only shown for headers whose values are visible.
				Object role = labelRoleOf(getCurrentRowHeader());
				return itemMap.getItem(currentHeader.getElmentDecl(), nfset, role);
			} else{
				return null;
			}
		}

		/**
		 * Moves the visitor to this position as a side effect; when a row filter set exists, the
		 * header is wrapped with it.
		 */
		public InstanceSheetHeader getHeader2(){
			visitor.setCurrentPosition(position);
			currentHeader = (ElementDeclSheetHeader)visitor.getHeader();
			if(getRowFilterSet() == null){
				return currentHeader;
			}else{
				return new ViewElementDecllSheetHeader(currentHeader, getRowFilterSet());
			}
		}

		/**
		 * At root level every column's owning element is the instance itself.
		 */
		public InstanceElement getElement(int index){
			return instance;
		}

		public boolean hasNextHeader(){
			return (findNextRootIndex() != -1);
		}

		public void advance(){
			position = findNextRootIndex();
		}

		private int findNextRootIndex(){
			// Each call moves the visitor's current position, so hasNextHeader also disturbs the
			// visitor; getHeader2 repositions it before reading.
			for(int i = position + 1;i < visitor.getCount();i++){
				visitor.setCurrentPosition(i);
				if(visitor.getParentTupleDecl() == null){
					return i;
				}
			}
			return -1;
		}

		public int getPosition(){
			return position;
		}

		/**
		 * Builds one ItemMap array per row of tuple instances, with row i holding the i-th
		 * instance of each column. For example, columns with [A0, A1] and [B0, B1, B2] give rows
		 * [A0, B0], [A1, B1], [null, B2].
		 */
		public InstanceSheetHeaderIterator getChildIterator(){
			List tupleMapList = new ArrayList(2);
			int columnCount = getColumnCount2();
			//create a list expansion of the Tuple List of each column.
			for(int j = 0;j < columnCount;j++){
				NamedFilterSet nameSet = columnFilterSets[j];
				ItemMap[] maps = itemMap.getItemMapByTupleDecl(
					currentHeader.getElmentDecl(), nameSet);
				if(maps == null){
					maps = new ItemMap[0];
				}
				int disLength = maps.length;
				int targetSize = tupleMapList.size();
				// The loop runs to the longer of the existing rows and this column's instances, so
				// every row gets exactly one entry for column j.
				for(int i = 0,imax=Math.max(targetSize, disLength); i < imax; i++){
					List tupleMapOfColumn;
					if(i >= tupleMapList.size()){
						tupleMapOfColumn = new ArrayList(getColumnCount2());
						// Rows first created at column j are padded with nulls for the earlier
						// columns, which had fewer instances.
						for(int k = 0; k < j;k++){
							//fill the columns before j with null
							tupleMapOfColumn.add(null);
						}
						tupleMapList.add(tupleMapOfColumn);
					}else{
						tupleMapOfColumn = (List)tupleMapList.get(i);
					}
					if(i >= disLength){
						tupleMapOfColumn.add(null);
					}else{
						tupleMapOfColumn.add(maps[i]);
					}
				}
			}

			if(tupleMapList.size() > 0){
				boolean[] overmax = new boolean[getColumnCount2()];
				for(int i = 0,maxi=tupleMapList.size(); i < maxi; i++){
					List mapList = (List)tupleMapList.get(i);
					// Each list holds exactly columnCount entries, so toArray fills the supplied
					// array.
					ItemMap[] maps = (ItemMap[])mapList.toArray(new ItemMap[getColumnCount2()]);
					tupleMapList.set(i, maps);
					// Only the first empty slot in each column gets a new tuple, which overmax
					// records. In the example above, row [null, B2] gets a created tuple in column
					// 0.
					if(isCreateMissingTuples()){
						for(int columnIndex = 0,imax=getColumnCount2(); columnIndex < imax; columnIndex++){
							if(!overmax[columnIndex] && maps[columnIndex] == null){
								Tuple tuple = instance.createTuple(currentHeader.getElmentDecl());
								maps[columnIndex] = new ItemMapImpl(itemMap, tuple, getValueLanguage2());
								overmax[columnIndex] = true;
							}
						}
					}
				}
			} else {
				//no child tuple. ->create tuple.
				ItemMap[] maps = new ItemMap[getColumnCount2()];
				for(int i = 0,imax=getColumnCount2(); i < imax; i++){
					Tuple tuple = instance.createTuple(currentHeader.getElmentDecl());
					maps[i] = new ItemMapImpl(itemMap, tuple, getValueLanguage2());
				}
				tupleMapList.add(maps);
			}
			Iterator it = tupleMapList.iterator();
			int minIndex = getPosition();
			int maxIndex = visitor.getCount();
			int curdepth = currentRowHeader.getDepth();
			//find the first position that is not below the current header
			for(int i = minIndex + 1;i < visitor.getCount();i++){
				visitor.setCurrentPosition(i);
				InstanceSheetHeader nextH = visitor.getHeader();
				int nextDepth = nextH.getDepth();
				if(nextDepth <= curdepth){
					maxIndex = i;
					break;
				}
			}
			// The child starts at the tuple header's own position, so its first row is the tuple
			// header itself.
			return new TupleInstanceSheetHeaderIterator(currentHeader.getElmentDecl(),
													   it,
													   minIndex,
													   maxIndex);
		}

		public ElementDecl getTupleDecl() {
			return null;
		}

		public NonExistingTupleInfo getTupleInfo(int index) {
			return null;
		}
	}

	/**
	 * Nested level for one tuple declaration: walks the positions of the range [startIndex,
	 * endIndex) once for each ItemMap row supplied by mapIterator.
	 */
	private class TupleInstanceSheetHeaderIterator implements InstanceSheetHeaderIterator {
		int startIndex;
		int endIndex;
		int currentIndex;
		ElementDeclSheetHeader  currentHeader;

		Iterator mapIterator;
		/**
		 * One map per column for the current instance combination; null before the first advance
		 * and while moving between combinations.
		 */
		ItemMap[] currentMaps;
		/**
		 * Per column, the parentless tuple chain found for the current combination, or null.
		 */
		NonExistingTupleInfo[] nonExistingInfos;
		ElementDecl tupleDecl;

		public int getColumnCount2(){
			return getColumnCount();
		}

		public Item getItem2(int index, NamedFilterSet nfset){
			// A column with no tuple instance in this combination has no item.
			if(currentMaps[index] == null){
				return null;
			}

			ElementDecl declaration = currentHeader.getElmentDecl();
			if(declaration != null && !declaration.isAbstract() && currentHeader.isValueVisible()){
				//Items are only shown for headers whose values are visible.
				Object role = labelRoleOf(getCurrentRowHeader());
				return currentMaps[index].getItem(currentHeader.getElmentDecl(), nfset,
						role);
			} else{
				return null;
			}
		}

		public ElementDecl getTupleDecl(){
			return this.tupleDecl;
		}

		public InstanceSheetHeader getHeader2(){
			visitor.setCurrentPosition(currentIndex);
			currentHeader = (ElementDeclSheetHeader)visitor.getHeader();
			if(getRowFilterSet() == null){
				return currentHeader;
			}else{
				return new ViewElementDecllSheetHeader(currentHeader, getRowFilterSet());
			}
		}

		public InstanceElement getElement(int index){
			// A null map leads getNextValue to a non-editable cell; otherwise the map's element is
			// cast to Tuple.
			if(currentMaps[index] == null){
				return null;
			}
			return (Tuple)currentMaps[index].getInstanceElement();
		}

		TupleInstanceSheetHeaderIterator(ElementDecl tupleDecl,
										 Iterator mapIterator,
										 int startIndex,
										 int endIndex){
			this.tupleDecl = tupleDecl;
			this.startIndex = startIndex;
			this.currentMaps = null;
			this.currentIndex = startIndex;
			this.endIndex = endIndex;
			this.mapIterator = mapIterator;
			this.nonExistingInfos = new NonExistingTupleInfo[getColumnCount2()];
		}
		public boolean hasNextHeader(){
			// First looks for more positions in the current combination, and then checks whether
			// another combination exists that has any matching position.
			if(currentMaps != null){
				int index = findNextMatchingIndex(currentIndex + 1);
				if(index != -1){
					return true;
				}
			}
			if(mapIterator.hasNext()){
				return findNextMatchingIndex(startIndex) != -1;
			}
			return false;

		}

		/**
		 * When no combination is active, the next ItemMap row is taken and scanned for parentless
		 * tuples; this throws if mapIterator is exhausted, so hasNextHeader must be checked first.
		 */
		public void advance(){
			if(currentMaps == null){
				currentMaps = (ItemMap[])mapIterator.next();
				for(int i = 0,maxi=getColumnCount2(); i < maxi; i++){
					nonExistingInfos[i] = null;
					ItemMap mapItem = currentMaps[i];
					// Records columns whose map element has type code 4 and no parent.
					if(mapItem != null && mapItem.getInstanceElement().getElementType() == 4){
						if(mapItem.getInstanceElement().getParent() == null){
							int length = 0;
							ItemMap currentMapItem = mapItem;
							// Walks up the map parents while elements keep type code 4 and have no
							// parent, counting how many tuples are missing.
							while(currentMapItem != null && 
									currentMapItem.getInstanceElement().getElementType() == 4 &&
									currentMapItem.getInstanceElement().getParent() == null){
								length++;
								currentMapItem = currentMapItem.getParent();
							}
							// A chain that runs out of maps without reaching a parented element
							// records no info.
							if(currentMapItem != null){
								InstanceElement existingTupleParent =
									currentMapItem.getInstanceElement();
								// Filled from the back, so the array runs outermost to innermost.
								// For a new C under a new B under an existing A, length is 2 and
								// the array is [B, C] with A as the parent.
								Tuple[] needGenerationTuples = new Tuple[length];
								for(int j = 0;j < needGenerationTuples.length;j++){
									needGenerationTuples[needGenerationTuples.length - j - 1] =
										(Tuple)mapItem.getInstanceElement();
									mapItem = mapItem.getParent();
								}
								nonExistingInfos[i] =
									new NonExistingTupleInfo(existingTupleParent, 
															 needGenerationTuples);
							}
						}
					}
				}
				currentIndex = findNextMatchingIndex(startIndex);
			}else{
				// When the current combination has no further positions, the next combination is
				// started by the recursive advance.
				currentIndex = findNextMatchingIndex(currentIndex + 1);
				if(currentIndex == -1){
					currentMaps = null;
					advance();
				}
			}
		}

		private int findNextMatchingIndex(int start){
			// Matches positions whose parent tuple is this tuple, and also the tuple's own header
			// position.
			for(int i = start;	i < endIndex;	i++){
				visitor.setCurrentPosition(i);
				if(tupleDecl.equals(visitor.getParentTupleDecl()) ||
				   tupleDecl.equals(visitor.getElementDecl())){
					return i;
				}
			}
			return -1;
		}

		public int getPosition(){
			return currentIndex;
		}

		/**
		 * Same row expansion as the root version, but each column searches its own current map; a
		 * null map contributes no instances.
		 */
		public InstanceSheetHeaderIterator getChildIterator(){
			List tupleMapList = new ArrayList(2);
			int columnCount = getColumnCount2();
			//Expand the child Tuple maps of each column into rows of combinations.
			for(int j = 0;j < columnCount;j++){
				NamedFilterSet nameSet = columnFilterSets[j];
				ItemMap[] maps;
				if(currentMaps[j] == null){
					maps = new ItemMap[0];
				}else{
					maps = currentMaps[j].getItemMapByTupleDecl(
						currentHeader.getElmentDecl(), nameSet);
					if(maps == null){
						maps = new ItemMap[0];
					}
				}
				int disLength = maps.length;
				int targetSize = tupleMapList.size();
				for(int i = 0,imax=Math.max(targetSize, disLength);i < imax;i++){
					List tupleMapOfColumn;
					if(i >= tupleMapList.size()){
						tupleMapOfColumn = new ArrayList(getColumnCount2());
						for(int k = 0;k < j;k++){
							//fill the columns before j with null
							tupleMapOfColumn.add(null);
						}
						tupleMapList.add(tupleMapOfColumn);
					}else{
						tupleMapOfColumn = (List)tupleMapList.get(i);
					}
					if(i >= disLength){
						tupleMapOfColumn.add(null);
					}else{
						tupleMapOfColumn.add(maps[i]);
					}
				}
			}
			if(tupleMapList.size() > 0){
				boolean[] overmax = new boolean[getColumnCount2()];
				for(int i = 0,maxi=tupleMapList.size(); i < maxi; i++){
					List mapList = (List)tupleMapList.get(i);
					ItemMap[] maps = (ItemMap[])mapList.toArray(new ItemMap[getColumnCount2()]);
					tupleMapList.set(i, maps);
					if(isCreateMissingTuples()){
						for(int columnIndex = 0,imax=getColumnCount2();columnIndex < imax; columnIndex++){
							// Abstract tuple declarations never get created tuples, so their slots
							// stay null.
							if(!overmax[columnIndex] &&
							   maps[columnIndex] == null &&
							   !currentHeader.getElmentDecl().isAbstract()){
								Tuple tuple = instance.createTuple(currentHeader.getElmentDecl());
								// The new map's parent is the column's current map, which lets
								// advance on the child find the parentless chain up to an existing
								// tuple.
								maps[columnIndex] = new ItemMapImpl(currentMaps[columnIndex],
																	tuple,
																	getValueLanguage2());
								overmax[columnIndex] = true;
							}
						}
					}
				}
			} else {
				ItemMap[] maps = new ItemMap[getColumnCount2()];
				for(int i = 0,imax=getColumnCount2(); i < imax; i++){
					// With no instances anywhere, a non-abstract tuple gets one created per
					// column, and an abstract one leaves the whole row null.
					if(!currentHeader.getElmentDecl().isAbstract()){
						Tuple tuple = instance.createTuple(currentHeader.getElmentDecl());
						maps[i] = new ItemMapImpl(currentMaps[i], tuple, getValueLanguage2());
					}
				}
				tupleMapList.add(maps);
			}

			Iterator it = tupleMapList.iterator();
			int minIndex = getPosition();
			int curdepth = currentRowHeader.getDepth();
			int maxIndex = visitor.getCount();
			for(int i = minIndex + 1;i < visitor.getCount();i++){
				visitor.setCurrentPosition(i);
				InstanceSheetHeader nextH = visitor.getHeader();
				int nextDepth = nextH.getDepth();
				if(nextDepth <= curdepth){
					maxIndex = i;
					break;
				}
			}
			return new TupleInstanceSheetHeaderIterator(currentHeader.getElmentDecl(),
														it,
														minIndex,
														maxIndex);
		}

		/**
		 * Valid only after advance has filled nonExistingInfos for the current combination.
		 */
		public NonExistingTupleInfo getTupleInfo(int index) {
			return nonExistingInfos[index];
		}
	}	

	/**
	 * Produces one header per row dimension, each named after the filter at that index in the
	 * current row combination; remove does nothing.
	 */
	private class RowDimensionHeaderIterator implements Iterator {
		int index = 0;
		public void remove(){
		}

		public boolean hasNext(){
			return index < getRowDimensionIterator().getDimensions().length;
		}

		public Object next(){
			NamedFilterSet nfset = getRowDimensionIterator().getNamedFilterSet();
			// The index is also passed to the header, and the header is wrapped with the row
			// filter set when one exists.
			InstanceSheetHeader header = new DefaultInstanceSheetHeader(nfset.getNamedFilters()[index].getName(), index);
			if(getRowFilterSet() != null){
				header = new ViewInstancelSheetHeader(header, getRowFilterSet());
			}
			index++;
			return header;
		}
	}

	private boolean isCreateMissingTuples() {
		return createMissingTuples;
	}
	private DimensionFilterIterator getRowDimensionIterator() {
		return rowDimensionIterator;
	}
	private String getValueLanguage2() {
		return valueLanguage;
	}
	private NamedFilterSet getRowFilterSet() {
		return rowFilterSet;
	}
	private InstanceSheetHeader getCurrentRowHeader() {
		return currentRowHeader;
	}

	/**
	 * Lets the inner iterators resolve the label role for the row header that nextRow last set.
	 */
	private Object labelRoleOf(InstanceSheetHeader header) {
		return resolveLabelRole(header);
	}

}

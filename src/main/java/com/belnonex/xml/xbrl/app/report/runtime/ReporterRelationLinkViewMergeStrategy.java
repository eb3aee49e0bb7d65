/*
 * Builds the rows and columns of an input sheet: rows come from the tuple visitor's header
 * positions and columns come from the filter sets of one row dimension. The caller runs
 * initialize, then update, which fills the column lists and calls reset; after that, each nextRow
 * is followed by hasNextValue/getNextValue for every column. nextRow keeps a stack of header
 * iterators: it steps into a child iterator when a row is a tuple declaration and pops back to the
 * parent when the child runs out. Each value is an item found through the current iterator's item
 * map for that column's filter set, or an empty placeholder when none exists. All iterators share
 * the tuple visitor's current position as a cursor.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultInstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.EditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.NotEditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.TupleVisitor;
import com.belnonex.xml.xbrl.inscrt2.inputtable.UserElementInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.Dimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.DimensionFilterIterator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.ItemMap;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.inscrt2.panel.InstanceCreatorEditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ReporterRelationLinkViewMergeStrategy implements MergeStrategy {

	
	private TupleVisitor tupleVisitor;
	private ItemMap itemMap;
	private Instance instance;
	/**
	 * Column headers, kept parallel to filterSets: index i in both lists is column i.
	 */
	private List columnHeaders = new ArrayList();
	/**
	 * Cached size of columnHeaders; hasNextValue compares valueIndex against it.
	 */
	private int columnCount;
	/**
	 * Next column to be produced in the current row; nextRow sets it back to 0.
	 */
	private int valueIndex;
	private ElementDecl currentDecl;
	/**
	 * Parent iterators saved when nextRow steps into a tuple; they are popped when a child has no
	 * more rows.
	 */
	private Stack iteratorStack = new Stack();
	private InstanceSheetHeaderIterator headerIterator;
	private InstanceSheetHeader currentRowHeader;
	/**
	 * Label kind of the current row, worked out again by nextRow for each row.
	 */
	private Object labelKind;
	private Dimension dimension;
	private List filterSets = new ArrayList();
	private String valueLanguage;
	

	/**
	 * Must run before update, because update and reset do nothing while the item map is null. The
	 * item map's instance element is cast to Instance, so the root map has to wrap the whole
	 * instance.
	 */
	public void initialize(TupleVisitor tupleVisitor,
			ItemMap itemMap, Dimension rowDimension) {
		this.tupleVisitor = tupleVisitor;
		this.itemMap = itemMap;
		this.dimension = rowDimension;
		this.instance = (Instance)itemMap.getInstanceElement();	
	}

	/**
	 * Rebuilds the columns from the dimension, so a change to the dimension's filters shows up
	 * after the next update.
	 */
	private void buildColumnHeaders() {
		if (this.tupleVisitor == null || this.itemMap == null) {
			return;
		}

		this.currentDecl = null;
		
        // create column headers
        DimensionFilterIterator colIter = new DimensionFilterIterator(new Dimension[] {this.dimension});
        this.columnHeaders.clear();
        this.filterSets.clear();
        colIter.rewind();
        while (colIter.hasNext()) {
            colIter.next();
            // The same filter set object goes into both the header and filterSets, so column i's
            // header and its value lookups use one filter set.
            NamedFilterSet filterSet = new NamedFilterSet(colIter.getNamedFilterSet());
			this.columnHeaders.add(new DefaultInstanceSheetHeader(filterSet));
			this.filterSets.add(filterSet);
        }
		this.columnCount = this.columnHeaders.size();

        // Row traversal has to restart from the root after the columns change, because child
        // iterators hold per-column item maps sized to the old column count.
        reset();
	}

	@Override
	public void update() {
		if (this.tupleVisitor == null || this.itemMap == null) {
			return;
		}

		buildColumnHeaders();
	}

	@Override
	public void reset() {
		if (this.itemMap == null) {
			return;
		}
				
		this.currentDecl = null;
		this.iteratorStack.clear();
		// The root iterator starts before the first position, so the first nextRow lands on the
		// first top-level row.
		this.headerIterator = new RootInstanceSheetHeaderIterator();
	}

	@Override
	public int getColumnCount() {
		return this.columnCount;
	}

	@Override
	public InstanceSheetValue getNextValue() {
		// After the last column, this returns null instead of reading past the end of filterSets.
		if (this.valueIndex >= this.filterSets.size()) {
			return null;
		}
		NamedFilterSet filterSet = (NamedFilterSet)this.filterSets.get(this.valueIndex);
		Item item = this.headerIterator.getItem2(this.valueIndex, filterSet);
		
		InstanceSheetValue result = null;
		// No item means the cell is editable and empty. The tuple iterator gives a null parent for
		// a column that has no occurrence of the tuple, and in that case the instance itself is
		// used as the parent.
		if (item == null) {
			InstanceElement instanceElement = this.headerIterator.getInstanceElement2(this.valueIndex);
			if (instanceElement == null) {
				instanceElement = this.instance;
			}
			result = new EditableEmptyInstanceSheetValue(
					this.instance, instanceElement, this.currentDecl,filterSet, this.labelKind);
		} else {
			result = new UserElementInstanceSheetValue(item, filterSet, this.labelKind);
			InstanceSheetHeader header = this.headerIterator.getHeader2();
			if (header instanceof ElementDeclSheetHeader) {
				ElementDeclSheetHeader eHeader = (ElementDeclSheetHeader)header;
				// The row header may refuse a value for this column; the item is then shown as an
				// empty, non-editable cell whose parent is the item's own parent.
				if (!eHeader.isAcceptedInstanceSheetValue(result, this.valueIndex)) {
					result = new NotEditableEmptyInstanceSheetValue(
							this.instance, item.getParent(), this.currentDecl, filterSet, this.labelKind, 
							3);
				}
			}
		}
		// The index advances in every case, so each call uses up one column whether or not a value
		// was found.
		this.valueIndex += 1;

		return result;
	}

	@Override
	public boolean hasNextValue() {
		return this.valueIndex < this.columnCount;
	}

	@Override
	public boolean nextRow() {
		if (this.tupleVisitor == null) {
			return false;
		}

		// A new row begins at column 0.
		this.valueIndex = 0;	// row change.
		// go to next or upward(parent) position, if current iterator has no more element.
		while (!(this.headerIterator.hasNextHeader())) {
			// no more downward position.
			if (this.iteratorStack.isEmpty()) { 
				return false;
			}
			// go to upward position.
			this.headerIterator = (InstanceSheetHeaderIterator)this.iteratorStack.pop();
		}
		
		// proceed to the next row.
		this.headerIterator.advance();
		
		// set instance sheet header.
		this.currentRowHeader = this.headerIterator.getHeader2();
		// The header must be read before descending, because getChildIterator reads
		// currentRowHeader and the iterator's own header to find the tuple and its depth.
		this.labelKind = getLabelKind(this.currentRowHeader);
		this.currentDecl = (ElementDecl)this.currentRowHeader.getHeaderObject();
		
		// downward position of tuple declarations.
		if (this.currentDecl.isTupleDecl() && 
			((this.headerIterator.getTupleDecl() == null)
					|| !(this.headerIterator.getTupleDecl().equals(this.currentDecl)))) {
			this.iteratorStack.push(this.headerIterator);
			this.headerIterator = this.headerIterator.getChildIterator();
			return nextRow();	// Recursive Call!
		}
		
		// stop current row position.
		return true;
	}
	
    /**
     * Returns null when preferred labels are turned off. It returns "beginning" only for an
     * element header whose preferred label ends with the period-start role, and "normal"
     * otherwise, including for headers that are not element headers.
     */
    private Object getLabelKind(InstanceSheetHeader header) {
    	if (!this.tupleVisitor.isPreferredLabelEnabled()) {
    		return null;
    	}
    	
    	if (header instanceof ElementDeclSheetHeader) {
    		String preferredLabel = ((ElementDeclSheetHeader)header).getPreferredLabel();
    		if (preferredLabel != null && preferredLabel.endsWith("http://www.xbrl.org/2003/role/periodStartLabel")) {
    			return "beginning";
    		}
    	}
    	return "normal";
    }
    


	@Override
	public InstanceSheetHeader getRowHeader() {
		return this.currentRowHeader;      
	}

	@Override
	public InstanceSheetHeader getColumnHeader(int col) {
		return (InstanceSheetHeader)this.columnHeaders.get(col);        
	}

	@Override
	public void addUserElement(UserElement item) {
	}

	@Override
	public void removeUserElement(InstanceElement parent, UserElement item) {
	}

	@Override
	public void changeUserElement(UserElement item) {
	}

	@Override
	public EditorView getEditorView() {
		return null;
	}

	/**
	 * Only an InstanceCreatorEditorView supplies a value language; any other view leaves the
	 * stored one unchanged.
	 */
	@Override
	public void setEditorView(EditorView view) {
		if (view instanceof InstanceCreatorEditorView) {
			this.valueLanguage = ((InstanceCreatorEditorView)view).getValueLanguage();
		}
	}

    /**
     * Walks the top-level rows, meaning positions that have no parent tuple declaration, and reads
     * items from the root item map.
     */
    private class RootInstanceSheetHeaderIterator  implements InstanceSheetHeaderIterator {

    	ElementDeclSheetHeader header;
    	int position = 0;
    	
    	RootInstanceSheetHeaderIterator() {
    		// A start of -1 makes findNextPosition begin scanning at position 0.
    		this.position = -1;
    	}

    	public int getColumnCount2() {
    		return ReporterRelationLinkViewMergeStrategy.this.getColumnCount();
    	}

        /**
         * The position is set again before reading, because other calls move the visitor's shared
         * cursor.
         */
        public InstanceSheetHeader getHeader2() {
            tupleVisitor.setCurrentPosition(this.position);
            this.header = (ElementDeclSheetHeader)tupleVisitor.getHeader();
            return this.header;
        }

        public InstanceElement getInstanceElement2(int col) {
            return instance;
        }

        public boolean hasNextHeader() {
            return this.findNextPosition() != -1;
        }

        public void advance() {
            this.position = this.findNextPosition();
        }

        /**
         * Scans forward from the current position and moves the visitor's cursor as it goes. It
         * does not change this.position, which is why hasNextHeader can call it without advancing.
         */
        private int findNextPosition() {
            for (int i = this.position + 1; i < tupleVisitor.getCount(); i++) {
                tupleVisitor.setCurrentPosition(i);
                if (tupleVisitor.getParentTupleDecl() == null) {
                    return i;
                }
            }
            return -1;
        }

        public int getPosition() {
            return this.position;
        }

        /**
         * Turns per-column lists of tuple occurrences into rows. Each row holds one item map per
         * column, padded with null where a column has fewer occurrences. For example, if column 0
         * has occurrences A and B and column 1 has only C, the rows are [A,C] and [B,null]. If
         * instead column 1 has two occurrences C and D while column 0 has only A, the rows are
         * [A,C] and [null,D].
         */
        public InstanceSheetHeaderIterator getChildIterator() {
            List columnsItemMap = new ArrayList(2);

            int columnCount = getColumnCount2();
            for (int i = 0; i < columnCount; i++) {
            	NamedFilterSet filterSet = (NamedFilterSet)getFilterSetsOf(ReporterRelationLinkViewMergeStrategy.this).get(i);
                ItemMap[] itemMaps = getItemMapOf(ReporterRelationLinkViewMergeStrategy.this).getItemMapByTupleDecl(this.header.getElmentDecl(),filterSet);
                if (itemMaps == null) {
                    itemMaps =  new ItemMap[0];
                }

                int size = Math.max(columnsItemMap.size(), itemMaps.length);
                for (int j = 0; j < size; j++) {
                    List itemMap;
                    if (j >= columnsItemMap.size()) {
                        itemMap = new ArrayList(getColumnCount2());
                        // A row that is first created at column i gets i leading nulls, so every
                        // list ends up with exactly columnCount entries.
                        for (int k = 0; k < i; k++) {
                            itemMap.add(null);
                        }
                        columnsItemMap.add(itemMap);
                    } else {
                        itemMap = (List)columnsItemMap.get(j);
                    }
                    if (j >= itemMaps.length) {
                        itemMap.add(null);
                    } else {
                        itemMap.add(itemMaps[j]);
                    }
                }
            }

            // Each list is turned into an ItemMap array of the column count, which is the element
            // type that TupleInstanceSheetHeaderIterator.advance casts to.
            if (columnsItemMap.size() > 0) {
                int mapListSize = columnsItemMap.size();
                for (int i = 0; i < mapListSize; i++) {
                    columnsItemMap.set(i, ((List)columnsItemMap.get(i)).toArray(new ItemMap[getColumnCount2()]));
                }
            }

            Iterator iter = columnsItemMap.iterator();
            int startPos = this.getPosition();
            int endPos = tupleVisitor.getCount();
            int depth = getRowHeaderOf(ReporterRelationLinkViewMergeStrategy.this).getDepth();
            // The tuple's range ends at the first later position whose depth is not greater than
            // the tuple header's depth. For example, a tuple at depth 1 at position 4, followed by
            // positions 5 and 6 at depth 2 and position 7 at depth 1, gives endPos 7.
            for (int i = startPos + 1; i < tupleVisitor.getCount(); i++) {
                tupleVisitor.setCurrentPosition(i);
                if (tupleVisitor.getHeader().getDepth() <= depth) {
                    endPos = i;
                    break;
                }
            }
            return new TupleInstanceSheetHeaderIterator(
                    this.header.getElmentDecl(),
                    iter,
                    startPos,
                    endPos);
        }

        /**
         * Abstract declarations and headers whose value is hidden never yield an item; otherwise
         * the item is looked up in the root item map with the current row's label kind.
         */
        public Item getItem2(int col, NamedFilterSet filterSet) {
            Item result = null;
            ElementDecl decl = this.header.getElmentDecl();
            if (decl != null && !decl.isAbstract() && this.header.isValueVisible()) {
                    Object labelKind = getLabelKindFor(ReporterRelationLinkViewMergeStrategy.this, getRowHeaderOf(ReporterRelationLinkViewMergeStrategy.this));
                    result = getItemMapOf(ReporterRelationLinkViewMergeStrategy.this).getItem(this.header.getElmentDecl(),filterSet, labelKind);
            }
            return result;
        }

		/**
		 * Null means that any tuple declaration met at the top level makes nextRow descend.
		 */
		@Override
		public ElementDecl getTupleDecl() {
			return null;
		}
    }	

    /**
     * Goes through the rows of one tuple once for each occurrence supplied by its iterator. For
     * each occurrence, it visits the tuple's own row and its direct children in the range from
     * startPosition up to but not including endPosition.
     */
    private class TupleInstanceSheetHeaderIterator  implements InstanceSheetHeaderIterator
    {
        int startPosition;
        int endPosition;
        ItemMap[] itemMaps;
        ElementDeclSheetHeader header;
        int position;
        Iterator tupleIterator;
        ElementDecl tupleDecl;

        TupleInstanceSheetHeaderIterator(ElementDecl tupleDecl, Iterator iter, int startPos, int endPos) {
            this.tupleDecl = tupleDecl;
            this.startPosition = startPos;
            this.itemMaps = null;
            this.position = startPos;
            this.endPosition = endPos;
            this.tupleIterator = iter;
        }
    	
    	public int getColumnCount3() {
    		return ReporterRelationLinkViewMergeStrategy.this.getColumnCount();
    	}

        public InstanceSheetHeader getHeader2() {
            tupleVisitor.setCurrentPosition(this.position);
            this.header = (ElementDeclSheetHeader)tupleVisitor.getHeader();
            return this.header;
        }

        public InstanceElement getInstanceElement2(int col) {
        	if (this.itemMaps[col] == null) {
        		return null;
        	}
        	return (Tuple)this.itemMaps[col].getInstanceElement();
        }

        /**
         * Checks for a further row in the current occurrence first. If there is none, it checks
         * whether the iterator holds another occurrence and whether the range contains any
         * matching position.
         */
        public boolean hasNextHeader() {
            boolean result = false;
            int pos = -1;
            if (this.itemMaps != null) {
                pos = this.findMatchingPosition(this.position + 1);
            }      
            if (pos == -1) {
                if (this.tupleIterator.hasNext()) {
                    pos = this.findMatchingPosition(this.startPosition);
                    if (pos != -1) {
                        result = true;
                    }
                } else {
                    result = false;
                }
            } else {
                result = true;
            }
            return result;
        }

        /**
         * When the current occurrence runs out, the item maps are cleared and the method calls
         * itself to load the next occurrence. For example, with a range of 4 to 7 and two
         * occurrences, the positions visited are 4, 5, 6, 4, 5, 6. Callers rely on hasNextHeader
         * to guard against calling next on an exhausted iterator.
         */
        public void advance() {
            if (this.itemMaps == null) {
                this.itemMaps = (ItemMap[])this.tupleIterator.next();
                this.position = findMatchingPosition(this.startPosition);
            } else {
                this.position = findMatchingPosition(this.position + 1);
                if (this.position == -1) {
                    this.itemMaps = null;
                    advance();
                }
            }
        }

        /**
         * Matches either the tuple's own row or a row whose parent tuple is this tuple, so rows
         * inside a nested tuple are reached only through that nested tuple's child iterator.
         */
        private int findMatchingPosition(int startPos) {
            for (int i = startPos; i < this.endPosition; i++) {
                tupleVisitor.setCurrentPosition(i);
                if (this.tupleDecl.equals(tupleVisitor.getParentTupleDecl())) {
                    return i;
                }
                if (this.tupleDecl.equals(tupleVisitor.getElementDecl())) {
                    return i;
                }
            }
            return -1;
        }
        public int getPosition() {
            return this.position;
        }
        public InstanceSheetHeaderIterator getChildIterator() {
            List columnsItemMap = new ArrayList(2);

            int columnCount = getColumnCount3();
            for (int i = 0; i < columnCount; i++) {
                ItemMap[] itemMaps;
                NamedFilterSet filterSet = (NamedFilterSet)getFilterSetsOf(ReporterRelationLinkViewMergeStrategy.this).get(i);
                // A column with no occurrence of the outer tuple contributes no nested occurrences
                // either.
                if (this.itemMaps[i] == null) {
                	itemMaps = new ItemMap[0];
                } else {
                    itemMaps = this.itemMaps[i].getItemMapByTupleDecl(this.header.getElmentDecl(), filterSet);
                    if (itemMaps == null) {
                        itemMaps =  new ItemMap[0];
                    }
                }
                        

                int size = Math.max(columnsItemMap.size(), itemMaps.length);
                for (int j = 0; j < size; j++) {
                	List itemMap;
                    if (j >= columnsItemMap.size()) {
                        itemMap = new ArrayList(getColumnCount3());
                        for (int k = 0; k < i; k++) {
                            itemMap.add(null);
                        }
                        columnsItemMap.add(itemMap);
                    } else {
                        itemMap = (List)columnsItemMap.get(j);
                    }
                    if (j >= itemMaps.length) {
                        itemMap.add(null);
                    } else {
                        itemMap.add(itemMaps[j]);
                    }
                }
            }

            if (columnsItemMap.size() > 0) {
                int mapListSize = columnsItemMap.size();
                for (int i = 0; i < mapListSize; i++) {
                    columnsItemMap.set(i, ((List)columnsItemMap.get(i)).toArray(new ItemMap[getColumnCount3()]));
                }
            }

            Iterator iter = columnsItemMap.iterator();
            int startPos = this.getPosition();
            int endPos = tupleVisitor.getCount();
            int depth = getRowHeaderOf(ReporterRelationLinkViewMergeStrategy.this).getDepth();
            for (int i = startPos + 1; i < tupleVisitor.getCount(); i++) {
                tupleVisitor.setCurrentPosition(i);
                if (tupleVisitor.getHeader().getDepth() <= depth) {
                    endPos = i;
                    break;
                }
            }
            return new TupleInstanceSheetHeaderIterator(
                this.header.getElmentDecl(),
                iter,
                startPos,
                endPos);
        }

        public Item getItem2(int col, NamedFilterSet filterSet) {
            Item result = null;
            // A column where this occurrence is missing gives no item, so getNextValue shows an
            // editable empty cell there.
            if (this.itemMaps[col] == null) {
            	return null;
            }
            ElementDecl decl = this.header.getElmentDecl();
            if (decl != null && !decl.isAbstract() && this.header.isValueVisible()) {
            	Object labelKind = getLabelKindFor(ReporterRelationLinkViewMergeStrategy.this, getRowHeaderOf(ReporterRelationLinkViewMergeStrategy.this));
                result = this.itemMaps[col].getItem(this.header.getElmentDecl(), filterSet, labelKind);
            }
            return result;
        }

		@Override
		public ElementDecl getTupleDecl() {
			return this.tupleDecl;
		}
    }

    private interface InstanceSheetHeaderIterator {

        boolean hasNextHeader();
        InstanceSheetHeader getHeader2();
        InstanceElement getInstanceElement2(int col);
        void advance();
        Item getItem2(int col, NamedFilterSet filterSet);
        InstanceSheetHeaderIterator getChildIterator();
        ElementDecl getTupleDecl();
    }

	static TupleVisitor getTupleVisitorOf(
			ReporterRelationLinkViewMergeStrategy obj) {
		return obj.tupleVisitor;
	}
	/**
	 * Static accessors to the outer instance's fields; the iterators use them to reach the filter
	 * sets, the current row header, the label kind and the root item map.
	 */
	static List getFilterSetsOf(ReporterRelationLinkViewMergeStrategy obj) {
		return obj.filterSets;
	}
	static InstanceSheetHeader getRowHeaderOf(ReporterRelationLinkViewMergeStrategy obj) {
		return obj.currentRowHeader;
	}
	static Object getLabelKindFor(
			ReporterRelationLinkViewMergeStrategy obj, InstanceSheetHeader header) {
		return obj.getLabelKind(header);
	}
	static Instance getInstanceOf(ReporterRelationLinkViewMergeStrategy obj) {
		return obj.instance;
	}
	static ItemMap getItemMapOf(ReporterRelationLinkViewMergeStrategy obj) {
		return obj.itemMap;
	}
}

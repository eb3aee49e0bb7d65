/*
 * Acts as a row-by-column cursor over two DimensionComponentIterators plus an optional fixed
 * component. Each component it visits writes its filters into one shared TargetItemInfo, which the
 * getters then read. Callers run initialize, then rewind, then alternate nextRow with repeated
 * nextColumn until it returns false; the getters and isAllowed describe the cell the cursor is on.
 * When the column iterator is empty at initialize, every row yields one synthetic column whose
 * filter accepts nothing. Two flags let abstract rows, and abstract columns that have children, be
 * skipped.
 */
package com.belnonex.xml.xbrl.tool.dimension.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.tool.dimension.NotAllowdDimensionComponentManager;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashSet;
import java.util.Set;

public class DefaultInstanceSheetFilterProvider implements InstanceSheetFilterProvider {

	private HeaderDimensionComponent fixedComponent;
	private HeaderDimensionComponent rowComponent;
	private HeaderDimensionComponent columnComponent;
	private DimensionComponentIterator rowIterator;
	private DimensionComponentIterator columnIterator;	
	private TargetItemInfo targetItemInfo;
	private boolean abstractRowIgnored;
	private boolean abstractColumnIgnored;
	private NotAllowdDimensionComponentManager notAllowManager; 
	/**
	 * Scratch set reused by isAllowed to gather the current cell's dimension components before
	 * asking the manager.
	 */
	private Set tmpSet = new HashSet();
	/**
	 * columnIteratorEmpty is fixed at initialize; emptyColumnReturned lets the synthetic column
	 * appear once per row and is reset by nextRow.
	 */
	private boolean columnIteratorEmpty;
	private boolean emptyColumnReturned;
	
	public DefaultInstanceSheetFilterProvider() {
		targetItemInfo = new DefaultTargetItemInfo();		
	}	
	
	public StructuredHeaderList getColumnHeader() {		
		return columnComponent.getStructuredHeaderList();
	}

	public boolean isBeginning() {
		return targetItemInfo.isBeginning();
	}

	public ElementDecl getElementDecl() {		
		return targetItemInfo.getElementDecl();
	}

	public NamedFilterSet getNamedFilterSet() {
		return targetItemInfo.getContextFilter();
	}

	public InstanceElement getParentElement() {
		return targetItemInfo.getParent();
	}

	public StructuredHeaderList getRowHeader() {
		return rowComponent.getStructuredHeaderList();
	}
	
	/**
	 * Rejects any cell whose row, column or fixed component is abstract before consulting the
	 * manager. Otherwise it merges the fixed, row and column components into tmpSet and checks
	 * them as one combination. Row and column are used without a null check, so both nextRow and
	 * nextColumn must have returned true.
	 */
	public boolean isAllowed()  {
		if ((rowComponent != null && rowComponent.isAbstract()) ||
			(columnComponent != null && columnComponent.isAbstract()) ||
			(fixedComponent != null && fixedComponent.isAbstract())){
			return false;
		}
		if (notAllowManager != null) {			
			tmpSet.clear();
			if (fixedComponent != null) {
				fixedComponent.appendDimensionComponentToCollection(tmpSet);
			}
			rowComponent.appendDimensionComponentToCollection(tmpSet);
			columnComponent.appendDimensionComponentToCollection(tmpSet);						
			return notAllowManager.isAllowedCombination(tmpSet);
		}
		return true;
	}
	
	public boolean isAllowed(Set set) {
		if (notAllowManager != null) {				
			return notAllowManager.isAllowedCombination(set);
		}
		return true;		
	}

	public HeaderDimensionComponent getRowComponent() {
		return rowComponent;
	}	
	public HeaderDimensionComponent getFixedComponent() {
		return fixedComponent;
	}
	
	public HeaderDimensionComponent getColumnComponent() {		
		return columnComponent;
	}
	
	public boolean nextColumn() {
		if (!columnIteratorEmpty) {
			if (columnIterator.hasNext()) {
				columnComponent = columnIterator.next();
		 		// Only abstract columns with children are skipped; running out while skipping
		 		// leaves columnComponent null and ends the row.
		 		while(abstractColumnIgnored && isAbstractWithChildren(columnComponent)) {
		 			if (!columnIterator.hasNext()) {
		 				columnComponent = null;
		 				return false;
		 			}
		 			columnComponent = columnIterator.next(); 			
				} 			
				columnComponent.updateTargetItemInfo(targetItemInfo);
				return true;
			}
			columnComponent = null;
			return false;
		} else {
			// Empty column iterator: the first call in a row returns the synthetic column, and the
			// second ends the row.
			if (emptyColumnReturned) {
				columnComponent = null;
				return false;
			} else {
				columnComponent = new EmptyColumnStructuredDimensionComponent();
				columnComponent.updateTargetItemInfo(targetItemInfo);
				emptyColumnReturned = true;
				return true;
			}
		}
	}
	
	/**
	 * A structured component with no children counts as a leaf and is never skipped, even if
	 * abstract. Such a column stays in the grid, and isAllowed then rejects its cells. Any other
	 * component falls back to isAbstract.
	 */
	protected boolean isAbstractWithChildren(HeaderDimensionComponent comp) {
		if (comp instanceof StructuredDimensionComponent) {
			StructuredDimensionComponent structured = (StructuredDimensionComponent) comp;
			if (structured.getChildCount() == 0) {
				return false;
			}			
		}
		return comp.isAbstract();
	}
	
	public boolean nextRow() {
		if (rowIterator == null) {
			return false;
		}		
		if (rowIterator.hasNext()) {
			// Each new row restarts the column iterator and re-arms the synthetic column before
			// any abstract rows are skipped.
			emptyColumnReturned = false;
			rowComponent =rowIterator.next();			
			columnComponent = null;
			columnIterator.rewind();
			// Unlike columns, every abstract row is skipped when the flag is set, whether or not
			// it has children.
			while(abstractRowIgnored && rowComponent.isAbstract()) {
				if (!rowIterator.hasNext()) {
					rowComponent = null;
					columnComponent = null;
					return false;
				}
				rowComponent =  rowIterator.next();	 						
	 		}
			rowComponent.updateTargetItemInfo(targetItemInfo);			
			return true;
		}
		rowComponent = null;
		columnComponent = null;
		return false;
	}

	public void rewind() {
		if (rowIterator != null) {
			rowIterator.rewind();	
		}		
		rowComponent = null;
		columnComponent = null;
	}
	
	public void initialize(DimensionComponentIterator rowIterator, DimensionComponentIterator columnIterator, HeaderDimensionComponent fixedComponent) {
		initialize(rowIterator, columnIterator, fixedComponent, null);
	}
	
	/**
	 * Resets the target, installs a fresh NamedFilterSet and applies the fixed component to it.
	 * The column iterator is checked for emptiness, then rewound before it is stored.
	 */
	public void initialize(DimensionComponentIterator rowIterator, DimensionComponentIterator columnIterator, HeaderDimensionComponent fixedComponent, NotAllowdDimensionComponentManager notAllowManager) {
		clearTargetItemInfo();
		this.fixedComponent = fixedComponent;
		targetItemInfo.setContextFilter(new NamedFilterSet());
		if (this.fixedComponent != null) {
			this.fixedComponent.updateTargetItemInfo(targetItemInfo);
		}
		if (!columnIterator.hasNext()) {
			columnIteratorEmpty = true;
		} else {
			columnIteratorEmpty = false;
		}
		columnIterator.rewind();
		this.rowIterator = rowIterator;
		this.columnIterator = columnIterator;		
		this.notAllowManager = notAllowManager;
	}
	
	private void clearTargetItemInfo() {
		targetItemInfo.setElementDecl(null);
		targetItemInfo.setBeginning(false);
		targetItemInfo.setParent(null);
		targetItemInfo.setPreferredLabel(null);
	}

	public boolean isAbstractColumnIgnored() {
		return abstractColumnIgnored;
	}

	public void setAbstractColumnIgnored(boolean abstractColumnIgnored) {
		this.abstractColumnIgnored = abstractColumnIgnored;
	}

	public boolean isAbstractRowIgnored() {
		return abstractRowIgnored;
	}

	public void setAbstractRowIgnored(boolean abstractRowIgnored) {
		this.abstractRowIgnored = abstractRowIgnored;
	}	
	
	public String getPreferredLabel() {
		return targetItemInfo.getPreferredLabel();
	}
	
	private static class EmptyColumnDimensionComponent extends DefaultDimensionComponent {
		private NamedFilter falseFilter = new NamedFilter() {
			public boolean accept(Object obj, Object dimension) {
				return false;
			}
			
			public String getName() {
				return "empty";
			}
		};
		
		public boolean isAbstract() {
			return false;
		}
		
		/**
		 * Stores a filter named "empty" whose accept always returns false; isAbstract returns
		 * false, so isAllowed does not reject this column for being abstract.
		 */
		public void updateTargetItemInfo(TargetItemInfo tii) {			
			tii.getContextFilter().put(falseFilter.getName(),falseFilter);			
		}
		
	}
	
	/**
	 * Wraps the empty component in the structured type that nextColumn hands out.
	 */
	private static class EmptyColumnStructuredDimensionComponent extends DefaultStructuredDimensionComponent {
		EmptyColumnStructuredDimensionComponent() {
			super(new EmptyColumnDimensionComponent());
		}
	}
	
}

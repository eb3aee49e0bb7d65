/*
 * Presents one instance table column as a single header that is its own header list, its own
 * header and its own dimension component. When header text is given, the header has depth 1, with
 * an extra label component at depth 0 above the column name. An empty string gives depth 0 and no
 * label. The column name is used for display, comparison and equality at the column level.
 */
package com.belnonex.xml.xbrl.tool.dimension.table.listview;

import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceTableColumn;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeader;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;

public class InstanceTableColumnListViewStructuredHeaderList 
			implements StructuredHeaderList, StructuredHeader, DimensionComponent {
	
	/**
	 * Create an InstanceTableColumnListViewStructuredHeaderList object
	 * for a column.
	 */
	public InstanceTableColumnListViewStructuredHeaderList(InstanceTableColumn column, String headerText) {
		this.column = column;
		// Only an empty string suppresses the label level. A null headerText still creates a label
		// component, with a null label.
		if (headerText != null && headerText.length() == 0) {
			this.headerComponent = null;
		}
		else {
			this.headerComponent = new MyDimensionComponent(headerText);
		}
	}
	
	public StructuredHeader get(int depth) {
		return this;
	}

	public int size() {
		return 1;
	}

	public int getDepth() {
		// Depth 1 means the label sits at depth 0 and the column name at depth 1.
		return headerComponent != null ? 1 : 0;
	}

	public DimensionComponent getDimensionComponent() {
		return this;
	}

	/**
	 * Depth 0 gives the label only when a label exists. Any other depth, including a negative one,
	 * resolves to this column header.
	 */
	public DimensionComponent getDimensionComponentAt(int depth) {
		if(this.headerComponent!=null){
			switch(depth){
			case 0:
				return this.headerComponent;
			default:
				return this;
			}
		}
		return this;
	}

	public Object getHeaderObject() {
		return column.getName();
	}

	public Object getHeaderObjectAt(int depth) {
		if(this.headerComponent!=null){
			switch(depth){
			case 0:
				return this.headerComponent.getHeaderObject();
			default:
				return column.getName();
			}
		}
		return column.getName();
	}

	public Object getObjectForEquality() {
		// Equality uses the column name, which is the same value as the header object.
		return getHeaderObject();
	}

	public Comparable getComparableObject() {
		return column.getName();
	}

	public boolean isAbstract() {
		return true;
	}
	
	public void updateTargetItemInfo(TargetItemInfo targetItemInfo) { 
		return;
	}
	
	private InstanceTableColumn column;
	private MyDimensionComponent headerComponent;
	
	/**
	 * A fixed label header at depth 0. It returns the label for every header, comparison and
	 * equality query, and resolves every depth to itself.
	 */
	private static class MyDimensionComponent implements DimensionComponent, StructuredHeader{
		private String label; 
		public MyDimensionComponent(String label){
			this.label = label;
		}
		public Comparable getComparableObject() {
			return label;
		}
		public Object getHeaderObject() {
			return label;
		}
		public Object getObjectForEquality() {
			return label;
		}
		public boolean isAbstract() {
			return true;
		}
		public void updateTargetItemInfo(TargetItemInfo targetItemInfo) {
			return;
		}
		public int getDepth() {
			return 0;
		}
		public DimensionComponent getDimensionComponent() {
			return this;
		}
		public DimensionComponent getDimensionComponentAt(int depth) {
			return this;
		}
		public Object getHeaderObjectAt(int depth) {
			return label;
		}
	}
	
}

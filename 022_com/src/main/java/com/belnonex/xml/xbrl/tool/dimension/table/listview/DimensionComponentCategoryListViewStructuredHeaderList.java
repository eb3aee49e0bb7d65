/*
 * Presents one dimension category as a single top-level header. The object is its own header list,
 * its own header and its own dimension component, so every depth index resolves back to itself.
 * Header text comes from the category's presentation object, sorting from its name and equality
 * from its id.
 */
package com.belnonex.xml.xbrl.tool.dimension.table.listview;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeader;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;

public class DimensionComponentCategoryListViewStructuredHeaderList 
				implements StructuredHeaderList, StructuredHeader, DimensionComponent {

	/**
	 * Create a DimensionComponentCategoryListViewStructuredHeaderList object
	 * for a category.  It represents a top-level (depth 0) category header.
	 */
	public DimensionComponentCategoryListViewStructuredHeaderList(DimensionComponentCategory category) {
		this.category = category;
	}
	
	/**
	 * The depth argument is ignored. With size() fixed at 1, this object is the only entry at any
	 * index.
	 */
	public StructuredHeader get(int depth) {
		return this;
	}

	public int size() {
		return 1;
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

	public Object getHeaderObject() {
		return category.getPresentationObject();
	}

	public Object getHeaderObjectAt(int depth) {
		return category.getPresentationObject();
	}

	public Comparable getComparableObject() {
		return category.getName();
	}

	public Object getObjectForEquality() {
		return category.getId();
	}

	/**
	 * Always true, so a category header is never reported as a concrete component.
	 */
	public boolean isAbstract() {
		return true;
	}
	
	/**
	 * A category header adds nothing to the target item info.
	 */
	public void updateTargetItemInfo(TargetItemInfo targetItemInfo) { 
			return;
	}
	
	public DimensionComponentCategory getCategory() {
		return category;
	}

	private DimensionComponentCategory category;
	
}

/*
 * Presents one dimension component category as a structured header list with a single entry at
 * depth zero, and that entry is this object itself, acting as header and as dimension component at
 * once. Header display, sort and equality values all come from the wrapped category: its
 * presentation object, its name and its id. It always reports itself as abstract and does nothing
 * when target item info is updated.
 */
package com.belnonex.xml.xbrl.tool.dimension.table.listview;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeader;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;

/**
 * This is a structured header list which represents a {@link DimensionComponentCategory}
 */
public class DimensionComponentCategoryListViewStructuredHeaderList
    implements StructuredHeaderList, StructuredHeader, DimensionComponent {

    private DimensionComponentCategory category;

    public DimensionComponentCategoryListViewStructuredHeaderList(DimensionComponentCategory category) {
        this.category = category;
    }

    public StructuredHeader get(int i) {
        // Every index returns this same object with no bounds check, matching the size of 1.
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

    public DimensionComponent getDimensionComponentAt(int level) {
        return this;
    }

    public Object getHeaderObject() {
        return category.getPresentationObject();
    }

    public Object getHeaderObjectAt(int level) {
        return category.getPresentationObject();
    }

    public Comparable getComparableObject() {
        return category.getName();
    }

    public Object getObjectForEquality() {
        // Equality is keyed on the category id, not on its name or presentation object.
        return category.getId();
    }

    public boolean isAbstract() {
        return true;
    }

    public void updateTargetItemInfo(TargetItemInfo targetItemStatus) {
    }

    /**
     * @return the category
     */
    public DimensionComponentCategory getCategory() {
        return category;
    }
}

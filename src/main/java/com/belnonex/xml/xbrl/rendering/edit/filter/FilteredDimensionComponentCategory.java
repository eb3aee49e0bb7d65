/*
 * Declares a category of dimension components narrowed by a filter, which can hang under a parent
 * so that each level may exclude more components and report whether any are excluded.
 */
package com.belnonex.xml.xbrl.rendering.edit.filter;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

/**
 * フィルタにより制限したDimensionComponentCategory
 *
 */
public interface FilteredDimensionComponentCategory {
    public DimensionComponentCategory getDimensionComponentCategory();

    public FilteredDimensionComponentCategory getParent();

    public boolean accept(DimensionComponent comp);

    public void setAccept(DimensionComponent comp, boolean accept);

    public boolean acceptAllDimensionComponents();
}

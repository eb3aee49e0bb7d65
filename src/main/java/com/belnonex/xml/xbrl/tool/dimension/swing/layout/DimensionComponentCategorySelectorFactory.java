/*
 * Builds the concrete selector panel for a category, given a view resolver, which may be null, for
 * choosing its icon.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

public interface DimensionComponentCategorySelectorFactory
{
    public DimensionComponentCategorySelector createSelector(DimensionComponentCategory dimensionComponentCategory, DimensionComponentCategoryViewResolver viewResolver);
}

/*
 * Creates a TreeDimensionComponentCategorySelector for a category and resolver, always through the
 * two-argument constructor, so each new selector has editable check boxes.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

public class TreeDimensionComponentCategorySelectorFactory implements
    DimensionComponentCategorySelectorFactory {

  public DimensionComponentCategorySelector createSelector(
      DimensionComponentCategory dimensionComponentCategory,
      DimensionComponentCategoryViewResolver resolver) {
    return new TreeDimensionComponentCategorySelector(dimensionComponentCategory, resolver);
  }

}

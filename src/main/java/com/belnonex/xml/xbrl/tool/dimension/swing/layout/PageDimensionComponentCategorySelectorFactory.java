/*
 * Creates a PageDimensionComponentCategorySelector for each category it is asked for, passing on
 * the abstract-member setting. Changing the setting affects only selectors created afterwards.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

public class PageDimensionComponentCategorySelectorFactory implements DimensionComponentCategorySelectorFactory {
	private boolean ignoreAbstractMember = true;
	
	public boolean isIgnoreAbstractMember() {
		return this.ignoreAbstractMember;
	}
	public void setIgnoreAbstractMember( boolean ignoreAbstractMember ){
		this.ignoreAbstractMember = ignoreAbstractMember;
	}
	/**
	 * 
	 * @return com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionComponentCategorySelector
	 */
	public DimensionComponentCategorySelector createSelector(DimensionComponentCategory category, 
		DimensionComponentCategoryViewResolver viewResolver) {
		return new PageDimensionComponentCategorySelector(category, viewResolver, ignoreAbstractMember);
	}
}

/*
 * Decides whether a dragged category may move from a source list into a target list at an index,
 * or may replace a given category in the target list.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

public interface DimensionComponentCategorySelectorListConstraint {

	public boolean acceptMove(DimensionComponentCategorySelectorList source,
			DimensionComponentCategory category,
			DimensionComponentCategorySelectorList target, int index);

	public boolean acceptReplace(DimensionComponentCategorySelectorList source,
			DimensionComponentCategory category,
			DimensionComponentCategorySelectorList target,
			DimensionComponentCategory replaced);
}

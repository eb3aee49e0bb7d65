/*
 * Combines two combination checks so that a set of dimension values is allowed only when both
 * accept it; the second is not consulted once the first refuses.
 */
package com.belnonex.xml.xbrl.tool.dimension.analyze;

import java.util.Set;

/** 他の許可リストとの複合
 */
public class CompositeCategoryDimensionCombination implements
        CategoryDimensionCombination {

    private CategoryDimensionCombination first;
    
    private CategoryDimensionCombination second;
    
    public CompositeCategoryDimensionCombination(
            CategoryDimensionCombination a,
            CategoryDimensionCombination b) {
        first = a;
        second = b;
    }
    
    public boolean isAllowed(Set dimensionValues) {
        return first.isAllowed(dimensionValues) && second.isAllowed(dimensionValues);
    }
}

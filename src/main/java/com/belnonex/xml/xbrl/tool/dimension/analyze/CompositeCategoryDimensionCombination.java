package com.belnonex.xml.xbrl.tool.dimension.analyze;

import java.util.Set;

/**
 * A dimension combination made of two combinations, allowing a
 * DefinitionSet only when both of them allow it.
 */
public class CompositeCategoryDimensionCombination
implements    CategoryDimensionCombination {

    private CategoryDimensionCombination first, second;

    /** Constructor */
    public CompositeCategoryDimensionCombination( CategoryDimensionCombination first, 
                                                 CategoryDimensionCombination second) {
		
        // Neither part may be null, because isAllowed calls both without a check.
        this.first = first;
        this.second = second;
    }


    /**
     * Both parts must allow the set, and the second is not consulted once the first refuses.
     */
    public boolean isAllowed( Set dimensionComponentSet ){
        return first.isAllowed( dimensionComponentSet) && 
               second.isAllowed(dimensionComponentSet );
    }

}

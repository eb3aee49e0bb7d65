/*
 * Joins two combination predicates with a logical AND, so a member map passes only when both parts
 * accept it.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dimension;

import java.util.Map;

public class CompositeCategoryDimensionCombination
implements CategoryDimensionCombination
{
    private CategoryDimensionCombination c1;
    private CategoryDimensionCombination c2;
    public CompositeCategoryDimensionCombination(CategoryDimensionCombination c1,
                                                 CategoryDimensionCombination c2)
    {
        this.c1 = c1;
        this.c2 = c2;
    }
    public boolean isAllowed(Map memberMap)
    {
        // Short-circuits, so c2 is not consulted once c1 rejects; neither field may be null, which
        // createCompositeCombination in the creator ensures.
        return c1.isAllowed(memberMap) && c2.isAllowed(memberMap);
    }
}

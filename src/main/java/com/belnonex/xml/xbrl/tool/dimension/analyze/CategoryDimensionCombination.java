package com.belnonex.xml.xbrl.tool.dimension.analyze;

import java.util.Set;

/**
 * A dimension combination storing a set of dimension items and deciding
 * whether a desired DefinitionSet is allowed theoretically in Domain-Member-
 * Structure.
 */
public interface CategoryDimensionCombination {

    /**
     * True when the given DimensionComponent set is permitted by this combination.
     */
    public boolean isAllowed( Set dimensionComponentSet );
}

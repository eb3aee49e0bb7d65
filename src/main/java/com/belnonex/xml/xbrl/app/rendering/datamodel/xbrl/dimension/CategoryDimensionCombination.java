/*
 * Single-method predicate that decides whether a dimension-to-member map is an allowed
 * combination.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dimension;

import java.util.Map;

public interface CategoryDimensionCombination {
    boolean isAllowed(Map memberMap);
}

/*
 * Stores at most one combination predicate per primary item element and delegates the allowed
 * check to it. Items without an entry accept every combination.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dimension;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashMap;
import java.util.Map;

/**
 * XBRL Dimensions の notAllを実現するために利用
 */
public class XBRLDimensionNotAllowedDimensionComponentManager
implements NotAllowdDimensionComponentManager
{
    // key : primaryItem
    // value : CategoryDimensionCombination
    private Map dimensionCombinationMap;

    public XBRLDimensionNotAllowedDimensionComponentManager()
    {
        dimensionCombinationMap = new HashMap();
    }

    public void clear()
    {
        dimensionCombinationMap.clear();
    }
    public void addDisallowedCombination(ElementDecl primaryItem,
                                         CategoryDimensionCombination combination)
    {
        // A second registration for the same primary item replaces the first.
        dimensionCombinationMap.put(primaryItem, combination);
    }
    /**
     * The map is handed to the combination unchanged, so its keys must be dimension ElementDecls
     * and its values member ElementDecls, as DefaultCategoryDimensionCombination reads them.
     */
    public boolean isAllowedCombination(ElementDecl primaryItem, Map dimensionAndMemberMap)
    {
        CategoryDimensionCombination combination =
            (CategoryDimensionCombination)dimensionCombinationMap.get(primaryItem);
        if (combination == null) {
            return true;
        }
        return combination.isAllowed(dimensionAndMemberMap);
    }

    public String toString()
    {
        return dimensionCombinationMap.toString();
    }

    public boolean isPrimaryItem(ElementDecl primaryItem)
    {
        // True only for items registered through addDisallowedCombination since the last clear.
        return dimensionCombinationMap.containsKey(primaryItem);
    }
}

/*
 * Maps target keys to CategoryDimensionCombination rules and decides whether a set of dimension
 * components is allowed. Sets with no registered key are allowed.
 */
package com.belnonex.xml.xbrl.tool.dimension.analyze;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.NotAllowdDimensionComponentManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Checks combinations of dimension components that are not allowed.
 */
public class XBRLDimensionNotAllowedDimensionComponentManager implements NotAllowdDimensionComponentManager {
    /** key:DimensionComponent value:CategoryDimensionCombination */
    private Map dimensionCombinationMap;
    public XBRLDimensionNotAllowedDimensionComponentManager() {
        dimensionCombinationMap = new HashMap();
    }

    public void clear() {
        dimensionCombinationMap.clear();
    }

    public void addDisallowedCombination(DimensionComponent target,
            CategoryDimensionCombination categoryDimensionCombination) {
        // A later call for the same target replaces the earlier combination.
        dimensionCombinationMap.put(target, categoryDimensionCombination);
    }

    /**
     * Only the first element, in the set's iteration order, that has a registered combination
     * decides the result; any later matches are not checked.
     */
    public boolean isAllowedCombination(Set dimensionComponentSet) {
        for (Iterator i = dimensionComponentSet.iterator(); i.hasNext();) {
            Object rootId = i.next();
            CategoryDimensionCombination dimensionCombination = (CategoryDimensionCombination) dimensionCombinationMap.get(rootId);
            if (dimensionCombination != null) {
                return dimensionCombination.isAllowed(dimensionComponentSet);
            }
        }
        return true; // default.
    }

    public String toString() {
        return dimensionCombinationMap.toString();
    }
}

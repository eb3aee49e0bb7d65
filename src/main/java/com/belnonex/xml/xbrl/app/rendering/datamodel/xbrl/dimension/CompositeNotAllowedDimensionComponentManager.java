/*
 * Aggregates several not-allowed managers and answers for all of them; the creator adds one
 * manager per root primary item. A combination is rejected only when at least one manager
 * recognises the primary item and none of those managers accepts it. Managers are consulted in the
 * order they were added, stopping at the first acceptance.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dimension;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompositeNotAllowedDimensionComponentManager
implements NotAllowdDimensionComponentManager
{
    /**
     * Holds NotAllowdDimensionComponentManager instances in insertion order; the capacity is only
     * a sizing hint.
     */
    private List managers = new ArrayList(5);

    public CompositeNotAllowedDimensionComponentManager()
    {
    }


    public void add(NotAllowdDimensionComponentManager manager)
    {
        managers.add(manager);
    }

    /**
     * Example: if managers A and B both recognise the item and A rejects while B accepts, the loop
     * returns true at B; if only A recognises it and rejects, isPrimary ends true and the result
     * is false.
     */
    public boolean isAllowedCombination(ElementDecl primaryItem, Map dimensionAndMemberMap)
    {
        boolean isPrimary = false;
        int ii = 0;
        for (int size = managers.size(); ii < size; ii++) {
            NotAllowdDimensionComponentManager manager =
                (NotAllowdDimensionComponentManager)managers.get(ii);
            if (manager.isPrimaryItem(primaryItem) == true) {
                isPrimary = true;
                if (manager.isAllowedCombination(primaryItem, dimensionAndMemberMap) == true) {
                    return true;
                }
            }
        }

        // An item unknown to every manager carries no notAll constraint here, so any combination
        // is allowed.
        if (isPrimary == false) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isPrimaryItem(ElementDecl primaryItem)
    {
        for (int ii = 0, size = managers.size(); ii < size; ii++) {
            NotAllowdDimensionComponentManager manager =
                (NotAllowdDimensionComponentManager)managers.get(ii);
            if (manager.isPrimaryItem(primaryItem) == true) {
                return true;
            }
        }
        return false;
    }


}

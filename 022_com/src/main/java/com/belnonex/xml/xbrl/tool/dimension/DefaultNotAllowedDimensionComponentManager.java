/*
 * Keeps a list of forbidden component combinations and rejects any component set that contains
 * every member of at least one of them.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DefaultNotAllowedDimensionComponentManager
        implements NotAllowdDimensionComponentManager
{
    private List combinations;

    public DefaultNotAllowedDimensionComponentManager()
    {
        combinations = new ArrayList(5);
    }

    public void clear()
    {
        combinations.clear();
    }

    public void addNotAllowedCombination(DimensionComponent[] comopnentArray)
    {
        // Stored as a set, so a component repeated in the array counts once, and matching relies
        // on the components' equals and hashCode.
        Set combination = new HashSet(comopnentArray.length);
        for (int i = 0; i < comopnentArray.length; ++i)
        {
            combination.add(comopnentArray[i]);
        }
        combinations.add(combination);
    }

    /**
     * A banned combination matches when it is a subset of componentSet: banned {a, b} rejects {a,
     * b, c} but allows {a, c}. An empty banned combination matches every set, and with no
     * combinations every set is allowed.
     */
    public boolean isAllowedCombination(Set componentSet)
    {
        for (int c = 0, cMax = combinations.size(); c < cMax; ++c)
        {
            Set notAllowed = (Set)combinations.get(c);
            boolean allMatch = true;
            Iterator itr = notAllowed.iterator();
            while (itr.hasNext())
            {
                Object component = itr.next();
                if (! componentSet.contains(component))
                {
                    allMatch = false;
                    break;
                }
            }
            if (allMatch)
            {
                return false;
            }
        }
        return true;
    }
}

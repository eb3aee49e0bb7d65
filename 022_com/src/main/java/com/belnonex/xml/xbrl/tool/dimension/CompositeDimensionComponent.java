/*
 * Joins two dimension components into one. Header, ordering and equality values come from the
 * first part, target info is updated by both parts in order, and the result is abstract if either
 * part is. Nested composites form a binary tree that getContainedDimensionComponents flattens.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import java.util.List;

public class CompositeDimensionComponent implements DimensionComponent
{
    private DimensionComponent first;

    private DimensionComponent second;

    public CompositeDimensionComponent(DimensionComponent first, DimensionComponent second)
    {
        this.first = first;
        this.second = second;
    }

    public void updateTargetItemInfo(TargetItemInfo target)
    {
        first.updateTargetItemInfo(target);
        second.updateTargetItemInfo(target);
    }

    public Object getHeaderObject()
    {
        return first.getHeaderObject();
    }

    public Comparable getComparableObject()
    {
        return first.getComparableObject();
    }

    public Object getObjectForEquality()
    {
        return first.getObjectForEquality();
    }

    public boolean isAbstract()
    {
        return first.isAbstract() || second.isAbstract();
    }

    /**
     * Appends leaves depth-first, first before second; for example Composite(Composite(a, b), c)
     * adds a, b and c to result in that order.
     */
    public void getContainedDimensionComponents(List result)
    {
        if (first instanceof CompositeDimensionComponent)
        {
            ((CompositeDimensionComponent)first).getContainedDimensionComponents(result);
        }
        else
        {
            result.add(first);
        }
        if (second instanceof CompositeDimensionComponent)
        {
            ((CompositeDimensionComponent)second).getContainedDimensionComponents(result);
        }
        else
        {
            result.add(second);
        }
    }
}

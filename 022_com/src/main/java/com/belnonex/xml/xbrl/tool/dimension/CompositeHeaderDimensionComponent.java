/*
 * Pairs two header components into one whose structured header list is the first part's headers
 * followed by the second's. Header, ordering and equality values come from the first part, while
 * abstractness and target info draw on both parts.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeader;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;

import java.util.Collection;

public class CompositeHeaderDimensionComponent
        implements HeaderDimensionComponent, StructuredHeaderList
{
    private HeaderDimensionComponent first;

    private HeaderDimensionComponent second;

    private StructuredHeaderList firstHeaders;
    
    private StructuredHeaderList secondHeaders;
    
    public CompositeHeaderDimensionComponent(
            HeaderDimensionComponent first, HeaderDimensionComponent second)
    {
        this.first = first;
        this.second = second;
        // Both header lists are fetched once here, but their sizes are read again on every call.
        firstHeaders = this.first.getStructuredHeaderList();
        secondHeaders = this.second.getStructuredHeaderList();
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

    /**
     * Indices below the first list's size go to that list and the rest are shifted down; with
     * sizes 2 and 3, index 3 reads the second list's index 1.
     */
    public StructuredHeader get(int index)
    {
        if (index < firstHeaders.size())
        {
            return firstHeaders.get(index);
        }
        else
        {
            return secondHeaders.get(index - firstHeaders.size());
        }
    }

    public int size()
    {
        return firstHeaders.size() + secondHeaders.size();
    }

    public StructuredHeaderList getStructuredHeaderList()
    {
        return this;
    }

    public boolean isAbstract()
    {
        return first.isAbstract() || second.isAbstract();
    }

    /**
     * Adds first's components before second's, so nested composites contribute their leaves left
     * to right.
     */
    public void appendDimensionComponentToCollection(Collection collection)
    {
        first.appendDimensionComponentToCollection(collection);
        second.appendDimensionComponentToCollection(collection);
    }
}

/*
 * Adapts a single-component iterator to the list-iterator interface: each call to next appends
 * exactly one component to the caller's list, or to a new list when none is given.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import java.util.ArrayList;
import java.util.List;

public class SingleDimensionComponentListIterator implements DimensionComponentListIterator
{
    private DimensionComponentIterator iterator;

    public SingleDimensionComponentListIterator(DimensionComponentIterator iterator)
    {
        this.iterator = iterator;
    }

    public List next(List list)
    {
        if (list == null)
        {
            list = new ArrayList(2);
        }
        list.add(iterator.next());
        return list;
    }

    public boolean hasNext()
    {
        return iterator.hasNext();
    }

    public void rewind()
    {
        iterator.rewind();
    }
}

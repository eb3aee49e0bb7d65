/*
 * Steps through a list by index. A null list behaves as empty, and every element must be a
 * StructuredDimensionComponent because next casts to that type.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import java.util.List;

public class ListDimensionComponentIterator implements DimensionComponentIterator
{
    private List list;

    private int index = 0;

    public ListDimensionComponentIterator(List list)
    {
        this.list = list;
    }

    public boolean hasNext()
    {
        return list != null && index < list.size();
    }

    public HeaderDimensionComponent next()
    {
        return (StructuredDimensionComponent)list.get(index++);
    }

    public void rewind()
    {
        index = 0;
    }
}

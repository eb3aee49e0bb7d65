/*
 * Steps through a fixed array of header components by index; a null array behaves as empty, next
 * must only follow a true hasNext, and rewind restarts from the first element.
 */
package com.belnonex.xml.xbrl.tool.dimension;

public class ArrayDimensionComponentIterator implements DimensionComponentIterator
{
    private HeaderDimensionComponent[] components;

    private int index = 0;

    public ArrayDimensionComponentIterator(HeaderDimensionComponent[] components)
    {
        this.components = components;
    }

    public boolean hasNext()
    {
        return components != null && index < components.length;
    }

    public HeaderDimensionComponent next()
    {
        return components[index++];
    }

    public void rewind()
    {
        index = 0;
    }
}

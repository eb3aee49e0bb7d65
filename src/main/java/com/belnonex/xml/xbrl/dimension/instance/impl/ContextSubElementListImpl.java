/*
 * Holds ContextSubElement objects in an untyped ArrayList and casts them on read. The array and
 * List constructors copy their input into a new ArrayList, so later changes to the source do not
 * reach this list, while add appends in place.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * {@link ContextSubElementList} held in an ArrayList.
 */
public class ContextSubElementListImpl implements ContextSubElementList, Serializable
{
    private ArrayList list;

    public ContextSubElementListImpl()
    {
        // A capacity of 10 only presizes the backing array; the list still grows past it.
        this(10);
    }

    public ContextSubElementListImpl(int initialCapacity)
    {
        list = new ArrayList(initialCapacity);
    }

    /**
     * @param elements the elements, copied
     */
    public ContextSubElementListImpl(ContextSubElement[] elements)
    {
        list = new ArrayList(Arrays.asList(elements));
    }

    /**
     * @param elements a List of ContextSubElement, copied
     */
    public ContextSubElementListImpl(List elements)
    {
        list = new ArrayList(elements);
    }

    public ContextSubElement get(int index)
    {
        // An index outside 0 to size()-1 throws IndexOutOfBoundsException.
        return (ContextSubElement)list.get(index);
    }

    public int size()
    {
        return list.size();
    }

    public boolean add(ContextSubElement element)
    {
        return list.add(element);
    }

    public String toString()
    {
        return list.toString();
    }
}

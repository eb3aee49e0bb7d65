/*
 * Keeps DimensionalContext objects in an untyped ArrayList in insertion order, and the caller
 * decides that order. contains, remove and indexOf go through ArrayList and equals;
 * DimensionalContextImpl does not override equals, so for those entries only the same object
 * matches.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {@link DimensionalContextList} held in an ArrayList.
 */
public class DimensionalContextListImpl implements DimensionalContextList, Serializable
{
    private ArrayList list;

    public DimensionalContextListImpl()
    {
        this(10);
    }

    public DimensionalContextListImpl(int initialCapacity)
    {
        list = new ArrayList(initialCapacity);
    }

    public DimensionalContext get(int index)
    {
        return (DimensionalContext)list.get(index);
    }

    public int size()
    {
        return list.size();
    }

    public boolean contains(DimensionalContext dcontext)
    {
        return list.contains(dcontext);
    }

    public boolean add(DimensionalContext dcontext)
    {
        return list.add(dcontext);
    }

    public void add(int index, DimensionalContext dcontext)
    {
        // Inserts before the element now at index and shifts the later ones; an index equal to
        // size() appends, and any index beyond that throws IndexOutOfBoundsException.
        list.add(index, dcontext);
    }

    public boolean remove(DimensionalContext dcontext)
    {
        // Removes only the first occurrence, since add does not stop the same context from being
        // added twice.
        return list.remove(dcontext);
    }

    public int indexOf(DimensionalContext dcontext)
    {
        return list.indexOf(dcontext);
    }

    public void clear()
    {
        list.clear();
    }

    public String toString()
    {
        return list.toString();
    }
}

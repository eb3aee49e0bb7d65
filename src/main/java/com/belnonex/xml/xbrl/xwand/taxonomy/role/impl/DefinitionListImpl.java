/*
 * Wraps an ArrayList of Definition objects kept in insertion order, with no checks or reference
 * counting. get, indexed add and remove follow ArrayList behaviour, including
 * IndexOutOfBoundsException for a bad index and removal of only the first equal element.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.DefinitionList;

import java.io.Serializable;
import java.util.ArrayList;

public final class DefinitionListImpl implements DefinitionList, Serializable
{
    /**
     * The version of this class for serialization
     */
    private static final long serialVersionUID = 1154430607784955095L;

    private ArrayList list;

    public DefinitionListImpl()
    {
        // Starts with capacity one, which holds a single definition before the list has to grow.
        list = new ArrayList(1);
    }

    @Override
    public Definition get(int index)
    {
        return (Definition)list.get(index);
    }

    @Override
    public int size()
    {
        return list.size();
    }

    @Override
    public boolean contains(Definition that)
    {
        return list.contains(that);
    }

    public boolean add(Definition that)
    {
        return list.add(that);
    }

    public void add(int index0, Definition that)
    {
        list.add(index0, that);
    }

    public boolean remove(Definition that)
    {
        return list.remove(that);
    }

    public int indexOf(Definition o)
    {
        return list.indexOf(o);
    }

    public void clear()
    {
        list.clear();
    }

    @Override
    public String toString()
    {
        return list.toString();
    }
}

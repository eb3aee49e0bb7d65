/*
 * Combines named filters, keyed by category name, into one filter that accepts an object only when
 * every contained filter does. Equality and hash code follow the map contents.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NamedFilterSet implements NamedFilter
{
    private Map filters;

    public NamedFilterSet()
    {
        filters = new HashMap(5);
    }

    public NamedFilterSet(NamedFilterSet source)
    {
        filters = new HashMap(source.filters); // copies pointers, not the instances themselves
    }

    public int hashCode()
    {
        return filters.hashCode();
    }

    public boolean equals(Object other)
    {
        if (! (other instanceof NamedFilterSet))
        {
            return false;
        }
        NamedFilterSet otherSet = (NamedFilterSet)other;
        return (filters == null && otherSet.filters == null)
                || (filters != null && filters.equals(otherSet.filters));
    }

    /**
     * Acts as a logical AND over all filters: evaluation stops at the first rejection, and an
     * empty set accepts everything.
     */
    public boolean accept(Object object, Object filterObject)
    {
        Iterator itr = filters.values().iterator();
        while (itr.hasNext())
        {
            NamedFilter filter = (NamedFilter)itr.next();
            if (! filter.accept(object, filterObject))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * With several filters, the name comes from whichever entry the HashMap iterates first, so it
     * is not tied to insertion order.
     */
    public String getName()
    {
        if (filters.isEmpty())
        {
            return "Empty";
        }
        else
        {
            return ((NamedFilter)filters.values().iterator().next()).getName();
        }
    }

    public void clear()
    {
        filters.clear();
    }

    /**
     * A null filter removes the entry for that name, and a second put with the same name replaces
     * the earlier filter.
     */
    public void put(String name, NamedFilter filter)
    {
        if (filter == null)
        {
            filters.remove(name);
        }
        else
        {
            filters.put(name, filter);
        }
    }

    /**
     * Both iterators run over the live map, so changing the set while iterating affects them.
     */
    public Iterator getCategoryNames()
    {
        return filters.keySet().iterator();
    }

    public Iterator getNamedFilters()
    {
        return filters.values().iterator();
    }

    public NamedFilter getNamedFilter(String name)
    {
        return (NamedFilter)filters.get(name);
    }
}

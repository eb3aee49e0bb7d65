/*
 * Keeps an ordered list of arcrole types and ties membership to each type's reference count: add
 * raises it, and remove lowers it only when an element was actually removed. contains and indexOf
 * compare with equals, while s_contains compares with the structural s_equals.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;

import java.io.Serializable;
import java.util.ArrayList;

public final class ArcroleTypeListImpl implements ArcroleTypeList, Serializable
{
    /**
     * The version of this class for serilaization
     */
    private static final long serialVersionUID = 3775589331980264483L;

    private ArrayList list;

    public ArcroleTypeListImpl(int initialCapacity)
    {
        list = new ArrayList(initialCapacity);
    }

    public ArcroleTypeListImpl()
    {
        list = new ArrayList();
    }

    @Override
    public ArcroleType get(int index)
    {
        return (ArcroleType)list.get(index);
    }

    @Override
    public int size()
    {
        return list.size();
    }

    @Override
    public boolean contains(ArcroleType that)
    {
        return list.contains(that);
    }

    public boolean s_contains(ArcroleType that)
    {
        return s_contains(that, null);
    }

    /**
     * Returns true when any element other than ignore, compared by identity, structurally matches
     * that. The one-argument form passes null, so no element is skipped. Every element must
     * implement ArcroleTypeInt or the cast fails.
     */
    public boolean s_contains(ArcroleType that, ArcroleType ignore) {
        int len = list.size();
        for (int i = 0; i < len; i ++ ) {
            ArcroleTypeInt atypeInt = (ArcroleTypeInt)list.get(i);
            if (atypeInt != ignore) {
                if (atypeInt.s_equals(that)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Adding the same type twice raises its count twice, and each later successful remove lowers
     * it once.
     */
    public boolean add(ArcroleType that)
    {
        // add reference count
        ArcroleTypeInt atypeInt = (ArcroleTypeInt)that;
        atypeInt.addReferenceCount();

        return list.add(that);
    }

    public void add(int index0, ArcroleType that)
    {
        // add reference count
        ArcroleTypeInt atypeInt = (ArcroleTypeInt)that;
        atypeInt.addReferenceCount();

        list.add(index0, that);
    }

    public boolean remove(ArcroleType that)
    {
        // list.remove drops only the first equal element, so one call lowers the count at most
        // once.
        boolean removed = list.remove(that);

        if (removed) {
            // reduce reference count
            ArcroleTypeInt atypeInt = (ArcroleTypeInt)that;
            atypeInt.reduceReferenceCount();
        }

        return removed;
    }

    public int indexOf(ArcroleType o)
    {
        return list.indexOf(o);
    }

    @Override
    public String toString()
    {
        return list.toString();
    }
}

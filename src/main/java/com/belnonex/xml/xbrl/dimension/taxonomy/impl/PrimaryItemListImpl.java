/*
 * Typed, append-only wrapper over a raw ArrayList of primary items. PrimaryItemImpl keeps one per
 * item, starting at capacity five, filled with its children in the order addChildInternal is
 * called.
 */
package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {@link PrimaryItemList} held in an ArrayList.
 */
public class PrimaryItemListImpl implements PrimaryItemList, Serializable {

    private ArrayList list;

    public PrimaryItemListImpl() {
        this(10);
    }

    public PrimaryItemListImpl(int initialCapacity) {
        list = new ArrayList(initialCapacity);
    }

    public PrimaryItem get(int index) {
        return (PrimaryItem) list.get(index);
    }

    public int size() {
        return list.size();
    }

    public boolean contains(PrimaryItem o) {
        return list.contains(o);
    }

    /**
     * Always returns true, as ArrayList.add does.
     */
    public boolean add(PrimaryItem o) {
        return list.add(o);
    }

    public boolean equals(Object obj) {
        // Equal only to another PrimaryItemListImpl with equal items in the same order.
        if (!(obj instanceof PrimaryItemListImpl)) return false;
        return list.equals(((PrimaryItemListImpl) obj).list);
    }

    public int hashCode() {
        return list.hashCode();
    }

    public String toString() {
        return list.toString();
    }
}

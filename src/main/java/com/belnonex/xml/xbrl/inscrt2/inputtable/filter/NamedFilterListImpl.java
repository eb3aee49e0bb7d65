/*
 * Named filter list that hands each operation to a raw ArrayList, so order, duplicates and index
 * rules follow ArrayList.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * NamedFilterListの実装です。
 */
public class NamedFilterListImpl implements NamedFilterList {

    private List list;

    public NamedFilterListImpl() {
        list = new ArrayList();
    }

    /**
     * A negative capacity makes the ArrayList constructor throw IllegalArgumentException.
     */
    public NamedFilterListImpl(int initialCapacity) {
        list = new ArrayList(initialCapacity);
    }

    public boolean add(NamedFilter filter) {
        return list.add(filter);
    }

    public void add(int index, NamedFilter filter) {
        // Valid indexes run from 0 to size inclusive; entries at and after the index shift right
        // by one.
        list.add(index, filter);
    }

    public NamedFilter get(int index) {
        return (NamedFilter) list.get(index);
    }

    public NamedFilter set(int index, NamedFilter filter) {
        // Returns the filter that was previously at that position.
        return (NamedFilter) list.set(index, filter);
    }

    public boolean remove(NamedFilter filter) {
        return list.remove(filter);
    }

    public NamedFilter remove(int index) {
        // The overload is chosen by argument type: an int removes by position and shifts later
        // entries left, while a NamedFilter removes the first equal entry.
        return (NamedFilter) list.remove(index);
    }

    public boolean contains(NamedFilter filter) {
        return list.contains(filter);
    }

    public void clear() {
        list.clear();
    }

    public int size() {
        return list.size();
    }

    public int indexOf(NamedFilter filter) {
        return list.indexOf(filter);
    }
}

/*
 * Filter list backed by an ArrayList, with each operation delegating directly to it. contains,
 * indexOf and remove(Filter) match by equals, while getFilterById scans for a matching id.
 */
package com.belnonex.xml.xbrl.mapping.model.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link FilterList}の既定実装。
 * 
 */
public class DefaultFilterList implements FilterList {

    // リスト
    private List filterList;

    public DefaultFilterList() {
        filterList = new ArrayList();
    }

    /**
     * {@inheritDoc}
     */
    public int size() {
        return filterList.size();
    }

    /**
     * {@inheritDoc}
     */
    public Filter get(int index) {
        return (Filter) filterList.get(index);
    }

    /**
     * {@inheritDoc}
     */
    public void add(Filter f) {
        filterList.add(f);
    }

    /**
     * {@inheritDoc}
     */
    public void add(int index, Filter f) {
        // The index may equal size() to append; otherwise later entries shift right.
        filterList.add(index, f);
    }

    /**
     * {@inheritDoc}
     */
    public void remove(Filter filter) {
        // Removes only the first match and does nothing if the filter is absent.
        filterList.remove(filter);
    }

    /**
     * {@inheritDoc}
     */
    public void remove(int index) {
        filterList.remove(index);
    }

    /**
     * {@inheritDoc}
     */
    public void set(int index, Filter f) {
        filterList.set(index, f);
    }

    public void clear() {
        filterList.clear();
    }

    /**
     * {@inheritDoc}
     */
    public boolean contains(Filter filter) {
        return filterList.contains(filter);
    }

    /**
     * {@inheritDoc}
     */
    public int indexOf(Filter filter) {
        return filterList.indexOf(filter);
    }

    /**
     * {@inheritDoc}
     */
    public Filter getFilterById(String id) {
        // Linear scan returning the first filter whose id equals the argument, so with duplicate
        // ids the earliest wins; the argument must be non-null because equals is called on it,
        // while entries with a null id just never match.
        int size = size();
        for (int i = 0; i < size; i++) {
            Filter f = get(i);
            if (id.equals(f.getId())) {
                return f;
            }
        }
        return null;
    }
}

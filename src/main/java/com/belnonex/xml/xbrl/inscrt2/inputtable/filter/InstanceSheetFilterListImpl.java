/*
 * Row filter list backed by a raw ArrayList, which keeps insertion order and allows duplicates and
 * nulls.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * InstanceSheetFilterListの実装です。
 */
public class InstanceSheetFilterListImpl implements InstanceSheetFilterList {

    private List list = new ArrayList();

    public boolean add(InstanceSheetFilter filter) {
        return list.add(filter);
    }

    public InstanceSheetFilter get(int index) {
        // An out-of-range index throws IndexOutOfBoundsException from the ArrayList.
        return (InstanceSheetFilter) list.get(index);
    }

    public boolean remove(InstanceSheetFilter filter) {
        // Removes only the first entry equal to the argument; indexOf likewise returns the first
        // match, or -1 if there is none.
        return list.remove(filter);
    }

    public int size() {
        return list.size();
    }

    public int indexOf(InstanceSheetFilter filter) {
        return list.indexOf(filter);
    }
}

/*
 * Named sorter list reading from a raw ArrayList; get throws IndexOutOfBoundsException outside 0
 * to size minus one.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * NamedSorterListの実装です。
 */
public class NamedSorterListImpl implements NamedSorterList {

    private List list = new ArrayList();

    public NamedSorter get(int index) {
        return (NamedSorter) list.get(index);
    }

    public int size() {
        return list.size();
    }
}

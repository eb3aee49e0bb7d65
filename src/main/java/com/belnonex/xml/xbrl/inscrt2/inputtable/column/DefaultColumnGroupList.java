/*
 * Keeps column groups in an ArrayList and forwards each call to it, so order, duplicates, null
 * entries and out-of-range index exceptions all follow ArrayList.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import java.util.ArrayList;
import java.util.List;

/**
 * ColumnGroupListの実装です。
 */
public class DefaultColumnGroupList implements ColumnGroupList {

    private List list = new ArrayList();

    public boolean add(ColumnGroup group) {
        return list.add(group);
    }

    public void add(int index, ColumnGroup group) {
        list.add(index, group);
    }

    public ColumnGroup get(int index) {
        return (ColumnGroup) list.get(index);
    }

    /**
     * Matching uses each group's equals, and the result is -1 when the group is absent.
     */
    public int indexOf(ColumnGroup group) {
        return list.indexOf(group);
    }

    public int size() {
        return list.size();
    }

    public ColumnGroup set(int index, ColumnGroup group) {
        return (ColumnGroup) list.set(index, group);
    }
}

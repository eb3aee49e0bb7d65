/*
 * Defines an indexed list of column groups, with insert, replace, lookup and size operations.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

/**
 * ColumnGroupのリストです。
 */
public interface ColumnGroupList {

    boolean add(ColumnGroup group);

    void add(int index, ColumnGroup group);

    ColumnGroup get(int index);

    int indexOf(ColumnGroup group);

    int size();

    ColumnGroup set(int index, ColumnGroup group);
}

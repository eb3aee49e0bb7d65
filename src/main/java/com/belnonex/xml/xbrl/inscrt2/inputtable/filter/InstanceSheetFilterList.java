/*
 * Ordered, index-addressable collection of row filters with add, lookup, removal and position
 * queries.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

/**
 * InstanceSheetFilterのリストです。
 */
public interface InstanceSheetFilterList {

    boolean add(InstanceSheetFilter filter);

    InstanceSheetFilter get(int index);

    boolean remove(InstanceSheetFilter filter);

    int size();

    int indexOf(InstanceSheetFilter filter);
}

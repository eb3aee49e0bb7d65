/*
 * Read-only, index-based access to named sorters and their count.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

/**
 * NamedSorterのリストです。
 */
public interface NamedSorterList {

    NamedSorter get(int index);

    int size();
}

/*
 * Ordered collection of named filters supporting positional insert, replace and removal, as well
 * as lookup by value, clearing and size.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

/**
 * NamedFilterのリストです。
 */
public interface NamedFilterList {

    boolean add(NamedFilter filter);

    void add(int index, NamedFilter filter);

    NamedFilter get(int index);

    NamedFilter set(int index, NamedFilter filter);

    boolean remove(NamedFilter filter);

    NamedFilter remove(int index);

    boolean contains(NamedFilter filter);

    void clear();

    int size();

    int indexOf(NamedFilter filter);
}

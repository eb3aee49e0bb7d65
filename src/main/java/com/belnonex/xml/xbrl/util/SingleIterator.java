/*
 * Yields its one element once, or nothing at all when the element is null.
 */
package com.belnonex.xml.xbrl.util;

import java.util.Iterator;

/**
 * 要素が一つだけのIteratorです。<br>
 * 要素がnullの場合、このIteratorにnullは含まれないものとして扱います。<br>
 * つまり、要素がnullの場合は要素数0のIteratorとして振る舞います。<br>
 * この場合、{@link #hasNext()}はfalseを返し、{@link #next()}はnullを返します。<br>
 * remove()メソッドは何もしません。
 *
 */
public class SingleIterator implements Iterator {

    private Object element;

    public SingleIterator(Object element) {
        this.element = element;
    }

    public void remove() {
    }

    public boolean hasNext() {
        return element != null;
    }
    
    /**
     * Clearing the field makes hasNext false afterwards, and further calls return null instead of
     * throwing.
     */
    public Object next() {
        Object result = this.element;
        this.element = null;
        return result;
    }
    
}

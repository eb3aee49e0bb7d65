package com.belnonex.xml.xpath2.util;

/**
 * Orders two objects for the sorts of the XPath 2.0 engine.
 */
public interface Comparator {

    /**
     * Return a negative number, zero or a positive number as o1 comes before, together with or
     * after o2.
     */
    int compare(Object o1, Object o2);
}

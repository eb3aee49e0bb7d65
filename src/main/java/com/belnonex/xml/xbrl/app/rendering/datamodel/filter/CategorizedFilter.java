/*
 * Contract for a set of value filters keyed by name that together accept or reject an object. Set,
 * add and remove return a filter; the implementations here leave the receiver unchanged and build
 * new objects.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;

import java.util.Iterator;

public interface CategorizedFilter {
    public CategorizedFilter setFilter(ValueFilter filter);

    public ValueFilter getFilter(String name);

    public Iterator getFilters();

    public boolean accept(DocumentContext dc, Object o, FilterCondition condition);

    public boolean accept(DocumentContext dc, Object o, FilterCondition condition,
            ValueFilterFilter f);

    public CategorizedFilter addAll(CategorizedFilter f);

    public boolean isEmpty();

    public CategorizedFilter removeFilter(String name);

    public Object getFilterForClass(Class c);
}

/*
 * Filter holding no value filters and acting as the neutral element: it accepts every object,
 * finds nothing by name or class, and adding to it returns the added filter. Use INSTANCE, because
 * the constructor is private.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.util.NullIterator;

import java.io.Serializable;
import java.util.Iterator;

public class EmptyCategorizedFilter implements CategorizedFilter, Serializable {

    public static final CategorizedFilter INSTANCE = new EmptyCategorizedFilter();

    private EmptyCategorizedFilter() {

    }

    @Override
    public boolean accept(DocumentContext dc, Object o, FilterCondition condition) {
        return true;
    }

    @Override
    public boolean accept(DocumentContext dc, Object o, FilterCondition condition,
            ValueFilterFilter f) {
        return true;
    }

    @Override
    public CategorizedFilter addAll(CategorizedFilter f) {
        return f;
    }

    @Override
    public ValueFilter getFilter(String name) {
        return null;
    }

    @Override
    public Iterator getFilters() {
        return NullIterator.INSTANCE;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public CategorizedFilter setFilter(ValueFilter filter) {
        // Setting a filter on an empty set yields a single-filter set that holds just that filter.
        return new SingleCategorizedFilter(filter);
    }

    @Override
    public CategorizedFilter removeFilter(String name) {
        // There is nothing to remove, so the same instance comes back, which composite callers
        // detect by identity.
        return this;
    }

    public Object getFilterForClass(Class c) {
        return null;
    }
}

/*
 * Joins two categorized filters into one that accepts only when both sides accept, and looks names
 * and classes up on the first side before the second. Instances are built through
 * createCompositeCategorizedFilter, which drops an empty side rather than wrapping it. Changes
 * return new filters, and removeFilter returns this when nothing was removed.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.util.CompositeIterator;

import java.io.Serializable;
import java.util.Iterator;

public class CompositeCategorizedFilter implements CategorizedFilter, Serializable {

    private CategorizedFilter c1;

    private CategorizedFilter c2;

    private CompositeCategorizedFilter(CategorizedFilter c1,
            CategorizedFilter c2) {
        this.c1 = c1;
        this.c2 = c2;
    }

    public static CategorizedFilter createCompositeCategorizedFilter(
            CategorizedFilter c1, CategorizedFilter c2) {
        // Example: combining Empty with a Single for name x returns that Single itself, so no
        // wrapper is built around an empty side here.
        if (c1.isEmpty()) {
            return c2;
        }
        if (c2.isEmpty()) {
            return c1;
        }
        return new CompositeCategorizedFilter(c1, c2);
    }

    public CategorizedFilter setFilter(ValueFilter f) {
        // The new filter goes first and any same-named filter is removed from the rest.
        return new CompositeCategorizedFilter(new SingleCategorizedFilter(f),
                removeFilter(f.getName()));
    }

    public ValueFilter getFilter(String name) {
        ValueFilter f = c1.getFilter(name);
        if (f != null) {
            return f;
        }
        return c2.getFilter(name);
    }

    public boolean accept(DocumentContext dc, Object o, FilterCondition condition) {
        return (c1.accept(dc, o, condition) && c2.accept(dc, o,  condition));
    }

    public boolean accept(DocumentContext dc, Object o, FilterCondition condition,
            ValueFilterFilter f) {
        return (c1.accept(dc, o, condition, f) && c2.accept(dc, o,  condition, f));
    }

    public CategorizedFilter addAll(CategorizedFilter f) {
        // Each filter name in f is stripped from this composite first, so f's filters replace
        // same-named ones here; for example, adding a filter named x removes the existing x before
        // f is put in front.
        CategorizedFilter c2p = this;
        for (Iterator it = f.getFilters(); it.hasNext();) {
            c2p = c2p.removeFilter(((ValueFilter) it.next()).getName());
        }
        return createCompositeCategorizedFilter(f, c2p);
    }

    public boolean isEmpty() {
        return c1.isEmpty() && c2.isEmpty();
    }

    public CategorizedFilter removeFilter(String name) {
        CategorizedFilter c1p = c1.removeFilter(name);
        CategorizedFilter c2p = c2.removeFilter(name);
        if (c1p == c1 && c2p == c2) {
            return this;
        }
        return createCompositeCategorizedFilter(c1p, c2p);
    }

    public Iterator getFilters() {
        return new CompositeIterator(c1.getFilters(), c2.getFilters());
    }

    public Object getFilterForClass(Class c) {
        Object o = c1.getFilterForClass(c);
        if (o != null) {
            return o;
        }
        return c2.getFilterForClass(c);
    }
}

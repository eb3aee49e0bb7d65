/*
 * Factory whose iterator yields the starting filter unchanged once, or not at all if that filter
 * is null. The factory is resolvable in every context.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;

import java.io.Serializable;

public class SelfCategoziedFilterIteratorFactory implements
        CategorizedFilterIteratorFactory, Serializable {

    public SelfCategoziedFilterIteratorFactory() {

    }

    public CategorizedFilterIterator getIterator(DocumentContext dc,
            CategorizedFilter orgFilter) {
        return new CategorizedFilterIteratorImpl(orgFilter);
    }

    public boolean isResolvable(DocumentContext dc) {
        return true;
    }

    private static class CategorizedFilterIteratorImpl implements
            CategorizedFilterIterator {

        CategorizedFilter filter;

        CategorizedFilterIteratorImpl(CategorizedFilter filter) {
            this.filter = filter;
        }

        public boolean hasNext() {
            // A null field marks the iterator as spent, so a null starting filter gives an empty
            // iterator.
            return filter != null;
        }

        public CategorizedFilter next() {
            CategorizedFilter ret = filter;
            // Dropping the reference makes a second next return null rather than the filter again.
            filter = null;
            return ret;
        }
    }
}

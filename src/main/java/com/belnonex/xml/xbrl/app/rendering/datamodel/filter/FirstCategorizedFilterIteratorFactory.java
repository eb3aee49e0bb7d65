/*
 * Wraps another factory so that its iterators yield at most the first result of the wrapped
 * iterator. Resolvability is passed straight to the wrapped factory.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;

public class FirstCategorizedFilterIteratorFactory implements
        CategorizedFilterIteratorFactory {

    private CategorizedFilterIteratorFactory factory;

    public FirstCategorizedFilterIteratorFactory(
            CategorizedFilterIteratorFactory f) {
        factory = f;
    }

    public CategorizedFilterIterator getIterator(DocumentContext dc,
            CategorizedFilter orgFilter) {
        return new FirstCategorizedFilterIterator(factory.getIterator(dc,
                orgFilter));
    }

    public boolean isResolvable(DocumentContext dc) {
        return factory.isResolvable(dc);
    }

    private static final class FirstCategorizedFilterIterator implements
            CategorizedFilterIterator {

        /**
         * Set by the first next call; from then on hasNext reports false even if the wrapped
         * iterator has more.
         */
        private boolean returned = false;

        private CategorizedFilterIterator iterator;

        FirstCategorizedFilterIterator(CategorizedFilterIterator it) {
            iterator = it;
        }

        public boolean hasNext() {
            // For example, if the wrapped iterator yields A, B, C: hasNext is true, next gives A,
            // and then hasNext is false.
            return !returned && iterator.hasNext();
        }

        public CategorizedFilter next() {
            returned = true;
            return iterator.next();
        }

    }

}

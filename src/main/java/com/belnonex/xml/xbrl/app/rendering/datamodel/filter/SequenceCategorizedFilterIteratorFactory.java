/*
 * Concatenates two factories: its iterators first yield everything the first factory produces for
 * the starting filter, then everything the second produces for the same filter. Both underlying
 * iterators are created up front in the constructor. Like the composite factory, hasNext and next
 * share a one-element look-ahead through prepareNext, and resolvability needs both factories.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;

import java.io.Serializable;
import java.util.NoSuchElementException;

public class SequenceCategorizedFilterIteratorFactory implements CategorizedFilterIteratorFactory, Serializable {

    private CategorizedFilterIteratorFactory f1;

    private CategorizedFilterIteratorFactory f2;

    public SequenceCategorizedFilterIteratorFactory(
            CategorizedFilterIteratorFactory f1,
            CategorizedFilterIteratorFactory f2) {
        this.f1 = f1;
        this.f2 = f2;
    }

    public boolean isResolvable(DocumentContext dc) {
        return f1.isResolvable(dc) && f2.isResolvable(dc);
    }
    public CategorizedFilterIterator getIterator(DocumentContext dc, CategorizedFilter orgFilter) {
        return new SequenceCategorizedFilterIterator(dc, orgFilter);
    }

    private class SequenceCategorizedFilterIterator implements
            CategorizedFilterIterator {

        private CategorizedFilterIterator it1;

        private CategorizedFilterIterator it2;

        private boolean prepared = false;

        private boolean hasNext;

        private CategorizedFilter filter;

        public SequenceCategorizedFilterIterator(DocumentContext dc, CategorizedFilter orgFilter) {
            it1 = f1.getIterator(dc, orgFilter);
            // f2 receives the original filter, not the results of f1, unlike the composite
            // factory.
            it2 = f2.getIterator(dc, orgFilter);
        }

        public boolean hasNext() {
            if (!prepared) {
                prepareNext();
            }
            return hasNext;
        }

        public CategorizedFilter next() {

            if (!prepared) {
                prepareNext();
            }
            if (!hasNext) {
                throw new NoSuchElementException();
            }
            // Clearing prepared makes the next call look ahead again.
            prepared = false;
            return filter;
        }

        private void prepareNext() {
            prepared = true;
            // it1 is set to null once drained, so later calls go straight to it2 without asking
            // it1 again; for example, if f1 yields A and B and f2 yields C, the output is A, B, C.
            if (it1 != null) {
                if (it1.hasNext()) {
                    filter = it1.next();
                    hasNext = true;
                    return;
                }
                it1 = null;
            }
            if (it2.hasNext()) {
                filter = it2.next();
                hasNext = true;
            }else{
                hasNext = false;
            }
        }
    }

}

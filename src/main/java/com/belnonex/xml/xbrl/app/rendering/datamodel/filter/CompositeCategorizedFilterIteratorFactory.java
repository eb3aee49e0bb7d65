/*
 * Builds the cross product of two factories: for each filter yielded by the first factory's
 * iterator, the second factory is asked for an iterator starting from that filter, and all of its
 * results are yielded in turn. hasNext and next both go through prepareNext, which looks one
 * element ahead and holds it until next hands it out. isResolvable needs both factories to be
 * resolvable.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;

import java.io.Serializable;
import java.util.NoSuchElementException;

public class CompositeCategorizedFilterIteratorFactory implements CategorizedFilterIteratorFactory, Serializable {

    private CategorizedFilterIteratorFactory f1;

    private CategorizedFilterIteratorFactory f2;

    public CompositeCategorizedFilterIteratorFactory(
            CategorizedFilterIteratorFactory f1,
            CategorizedFilterIteratorFactory f2) {
        this.f1 = f1;
        this.f2 = f2;
    }

    public CategorizedFilterIterator getIterator(DocumentContext dc, CategorizedFilter orgFilter) {
        return new CompositeCategorizedFilterIterator(dc, orgFilter);
    }

    public boolean isResolvable(DocumentContext dc) {
        return f1.isResolvable(dc) && f2.isResolvable(dc);
    }

    private class CompositeCategorizedFilterIterator implements
            CategorizedFilterIterator {

        private CategorizedFilterIterator it1;

        private CategorizedFilterIterator it2;

        private boolean prepared = false;

        private boolean hasNext;

        private CategorizedFilter filter;

        private DocumentContext dc;

        public CompositeCategorizedFilterIterator(DocumentContext dc, CategorizedFilter filter) {
            this.dc = dc;            
            it1 = f1.getIterator(dc, filter);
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
            // Clearing prepared makes the next hasNext or next call fetch a fresh element.
            prepared = false;
            return filter;
        }

        private void prepareNext() {
            prepared = true;
            // Loops past first-factory results whose second iterator is empty; for example, if f1
            // yields A and B, and f2 yields nothing for A but B1 and B2 for B, the output is B1
            // then B2.
            while (it2 == null || !it2.hasNext()) {
                if (!it1.hasNext()) {
                    hasNext = false;
                    return;
                }
                CategorizedFilter f = it1.next();
                it2 = f2.getIterator(dc, f);
            }
            filter = it2.next();
            hasNext = true;
        }
    }
}

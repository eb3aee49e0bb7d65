/*
 * Factory whose iterators are empty from the start: hasNext is false, next returns null instead of
 * throwing, and the factory reports itself resolvable in every context.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;

public class EmptyCategorizedFilterIteratorFactory implements CategorizedFilterIteratorFactory {

    public CategorizedFilterIterator getIterator(DocumentContext dc, CategorizedFilter orgFilter) {
        return new CategorizedFilterIterator() {
            public boolean hasNext() {
                return false;
            }

            public CategorizedFilter next() {
                return null;
            }
        };
    }

    public boolean isResolvable(DocumentContext dc) {
        return true;
    }
}

/*
 * Produces iterators of categorized filters derived from a starting filter; isResolvable checks a
 * document context.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;

public interface CategorizedFilterIteratorFactory {
    public CategorizedFilterIterator getIterator(DocumentContext dc, CategorizedFilter orgFilter);
    public boolean isResolvable(DocumentContext dc);
}

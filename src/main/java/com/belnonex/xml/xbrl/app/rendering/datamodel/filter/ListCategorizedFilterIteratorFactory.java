/*
 * Public variant of the list-backed factory: addFilter and removeFilter become callable from
 * outside, and it is resolvable in every document context.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;

public class ListCategorizedFilterIteratorFactory extends
        AbstractCategoziedFilterIteratorFactory {
    public ListCategorizedFilterIteratorFactory() {
    }

    public void addFilter(ValueFilter f) {
        super.addFilter(f);
    }

    public void removeFilter(ValueFilter f) {
        super.removeFilter(f);
    }

    public boolean isResolvable(DocumentContext dc) {
        return true;
    }
}

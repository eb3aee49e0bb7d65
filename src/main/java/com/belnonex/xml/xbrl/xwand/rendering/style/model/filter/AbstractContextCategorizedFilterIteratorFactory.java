/*
 * Template for factories that produce one value filter per distinct key found in a set of
 * contexts. updateFilterList resets the inherited filters, then asks subclasses to extract a key
 * from each context, skip duplicates, sort the keys and build a filter from each one. The filters
 * are added in sorted order, or in reverse when descending.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.RenderingContextSet;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.AbstractChainedContextCategoriedFilterIteratorFactory;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractContextCategorizedFilterIteratorFactory extends AbstractChainedContextCategoriedFilterIteratorFactory {
    /**
     * True keeps the subclass's sort order, and false reverses it.
     */
    boolean ascending;

    public AbstractContextCategorizedFilterIteratorFactory(boolean ascending) {
        this.ascending = ascending;
    }

    protected void updateFilterList(
            DocumentContext context,
            CategorizedFilter incomingFilter,
            RenderingContextSet set) {
        // Resets the inherited filter state before the filters are rebuilt from the given set.
        clear();
        // collect contexts.
        ContextIterator ite = set.getIterator();
        List contextList = new ArrayList();
        while (ite.hasNext()) {
            Object contextObject = getContextObject(ite.next());
            // Deduplication is a linear check against the keys gathered so far. A null key from a
            // subclass is kept like any other key.
            if (!containsContextObject(contextList, contextObject)) {
                contextList.add(contextObject);
            }
        }
        sortContextObjects(contextList);
        // Reversal happens after sorting, so keys b, a, c sort to a, b, c and become c, b, a.
        if (!ascending) {
            // descending order.
            Collections.reverse(contextList);
        }
        // filter list.
        for (int i = 0; i < contextList.size(); i++) {
            addFilter(createFilter(contextList.get(i)));
        }
    }

    protected abstract void sortContextObjects(List list);

    protected abstract ValueFilter createFilter(Object contextObject);

    protected abstract Object getContextObject(Context context);

    protected abstract boolean containsContextObject(List list, Object contextObject);
}

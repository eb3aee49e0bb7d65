/*
 * Keeps an ordered list of value filters and hands out iterators that yield, for each listed
 * filter in list order, the given categorized filter with that value filter set into it.
 * Subclasses change the list through addFilter, removeFilter and clear, and getIterator ignores
 * the document context.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractCategoziedFilterIteratorFactory implements
        CategorizedFilterIteratorFactory, Serializable {
    private List filterList = new ArrayList();
    public AbstractCategoziedFilterIteratorFactory() {
    }
    
    protected void clear(){
        filterList.clear();
    }
    public CategorizedFilterIterator getIterator(DocumentContext dc,
            CategorizedFilter orgFilter) {
        return new CategorizedFilterIteratorImpl(orgFilter);
    }

    protected void addFilter(ValueFilter f){
        filterList.add(f);
    }
    protected void removeFilter(ValueFilter f){
        filterList.remove(f);
    }
    public void clearCache(){
        
    }
    private class CategorizedFilterIteratorImpl implements
            CategorizedFilterIterator {
        Iterator filterIterator;

        CategorizedFilter orgFilter;

        CategorizedFilterIteratorImpl(CategorizedFilter orgFilter) {
            // The iterator reads the live list, so the list must not change while it is in use, or
            // the ArrayList iterator throws ConcurrentModificationException.
            filterIterator = filterList.iterator();
            this.orgFilter = orgFilter;
        }

        public boolean hasNext() {
            return filterIterator.hasNext();
        }

        public CategorizedFilter next() {
            return orgFilter.setFilter((ValueFilter) filterIterator
                    .next());
        }
    }
}

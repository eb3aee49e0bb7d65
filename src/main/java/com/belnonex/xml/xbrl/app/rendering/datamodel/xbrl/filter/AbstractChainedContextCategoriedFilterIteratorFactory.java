/*
 * Before an iterator is built for a categorized filter, the contexts of the XBRL document that
 * pass its formula filters are collected. A subclass hook receives those contexts to update the
 * filter list, and then the parent factory builds the iterator. isResolvable allows this only when
 * an instance is loaded and bit 2 of the resolve level is set.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.AbstractCategoziedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilterFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.RenderingContextSet;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;

/**
 * Factory of iterator for context categoried filter.
 * 
 */
public abstract class AbstractChainedContextCategoriedFilterIteratorFactory extends AbstractCategoziedFilterIteratorFactory {
    
    /**
     * One instance per factory. It passes only FormulaFilter values, so context matching here
     * ignores the categorized filter's other value filters.
     */
    private ValueFilterFilter valueFilterFilter = new FormulaFilterFilter();
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.app.rendering.datamodel.filter.AbstractCategoziedFilterIteratorFactory#getIterator(com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext, com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter)
     */
    public final CategorizedFilterIterator getIterator(DocumentContext documentContext, CategorizedFilter categorizedFilter) {

        // A DocumentContext that is not an XBRLDocumentContext throws ClassCastException here.
        // isResolvable returns false for such contexts.
        XBRLDocumentContext xbrlDocumentContext = (XBRLDocumentContext)documentContext;

        xbrlDocumentContext.getInstance();
        RenderingContextSet contexts = xbrlDocumentContext.getMatchedContexts(categorizedFilter, null, valueFilterFilter, false);
        // The hook runs before super.getIterator, so any change it makes to the filter list is
        // already in place when the parent builds the iterator.
        updateFilterList(documentContext, categorizedFilter, contexts);
        return super.getIterator(documentContext, categorizedFilter);
    }
    
	/**
	 * Receives the contexts matched by the formula filters; subclasses use them to update the
	 * categorized filter's filter list.
	 */
	protected abstract void updateFilterList(DocumentContext documentContext, CategorizedFilter categorizedFilter, RenderingContextSet contexts);

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterIteratorFactory#isResolvable(com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext)
     */
    public boolean isResolvable(DocumentContext documentContext) {
        // Only an XBRL document context can resolve. For example, resolve level 2 or 3 passes the
        // bit test, while 1 or 4 fails it.
        if(documentContext instanceof XBRLDocumentContext){
            XBRLDocumentContext xbrlDocumentContext = ((XBRLDocumentContext)documentContext);
            // 解決レベルのビット 2 が立っている場合のみ解決可能
            return xbrlDocumentContext.getInstance() != null && (xbrlDocumentContext.getResolveLevel() & 2) != 0;
            
        }
        return false;
    }
    
    private static class FormulaFilterFilter implements ValueFilterFilter {

        public boolean accept(ValueFilter valueFilter) {
            // Matches by runtime type, so subclasses of FormulaFilter pass as well.
            return valueFilter instanceof FormulaFilter;
        }
        
    }
}

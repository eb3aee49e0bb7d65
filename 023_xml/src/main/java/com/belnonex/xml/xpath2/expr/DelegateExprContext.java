/*
 * Wraps another ExprContext and forwards every query to it, so positions, variables, extensions,
 * time, error handling, tracing, the URI and node resolution all come from the wrapped context.
 * The caching flag is read once at construction. Result caching is forwarded to the wrapped
 * context only when that flag is true.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.net.URI;

/**
 * This class holds a reference to the given <code>ExprContext</code> and
 * delegates most of its functions to the reference.
 */
public class DelegateExprContext extends aP
    implements ExprResultCache {
    protected final ExprContext origContext;
    private final boolean exprCacheResult;
    
    public DelegateExprContext(ExprContext origContext) {
        this.origContext = origContext;
        // The flag is read only once, so later changes in the wrapped context are not seen here.
        this.exprCacheResult = this.origContext.isExprCacheResult();
    }
    
    public int getPosition() throws XPathException {
        return origContext.getPosition();
    }

    public int getLastPosition() throws XPathException {
        return origContext.getLastPosition();
    }

    public Variant getVariableValue(Name name, Item item) throws XPathException {
        return origContext.getVariableValue(name, item);
    }
    public ExtensionContext getExtensionContext(String target)
        throws XPathException {
        return origContext.getExtensionContext(target);
    }
    public AtomicDateTimeValue getCurrentDateTime() {
        return origContext.getCurrentDateTime();
    }
    
    public int getFallbackTimeZone() {
        return origContext.getFallbackTimeZone();
    }
    public ExprErrorHandler getErrorHandler() {
        return origContext.getErrorHandler();
    }
    public TraceSink getTraceSink() {
        return origContext.getTraceSink();
    }
    public URI getURI() {
        return origContext.getURI();
    }
    public NodeResolver getNodeResolver() {
        return origContext.getNodeResolver();
    }
    public boolean isExprCacheResult() {
        return exprCacheResult;
    }
    public ItemIterator getCachedResult(Item contextItem, ItemIteratorExpr expr) {
        if (exprCacheResult) {
            // A wrapped context that reports caching must implement ExprResultCache for this cast
            // to succeed.
            return ((ExprResultCache)origContext).getCachedResult(contextItem, expr);
        } else {
            // Without caching, null is returned, which means no cached result, and the caller
            // evaluates the expression itself.
            return null;
        }
    }
    public ItemIterator cacheResult(Item contextItem, ItemIteratorExpr expr,
        ItemIterator result) {
        if (exprCacheResult) {
            return ((ExprResultCache)origContext).cacheResult(contextItem, expr, result);
        } else {
            // Storing is stricter than lookup: without caching it throws, so callers must check
            // isExprCacheResult() first.
            throw new UnsupportedOperationException("The inner context is not capable of caching results.");
        }
    }
}

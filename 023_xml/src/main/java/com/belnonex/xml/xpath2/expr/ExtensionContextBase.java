/*
 * Keeps the functions that subclasses register with addFunction, grouped by local name, and
 * resolves calls by name and arity. call finds a matching function, builds its checked call
 * expression and evaluates it as a variant. An XPTY0004 error in that call is reported and
 * replaced by ItemIteratorVariant.a(), while other errors propagate. When no function matches,
 * call returns null.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The base class for the <code>ExtensionContext</code>.
 * @see ExtensionContext
 */
public abstract class ExtensionContextBase implements ExtensionContext {
    protected final ExprNameTable m_nameTable;
    private final FunctionMap functions = new FunctionMap();
    
    protected ExtensionContextBase() {
        this.m_nameTable = new bc();
    }
    
    protected final void addFunction(Function function) {
    	// The key is only the local part, so one name can hold several functions, for example with
    	// different arities.
    	functions.add(function.getName().getLocalPart(), function);
    }
    
    public final Function getFunction(String localName, int arity) {
    	// Sets are iterated in HashSet order, so when arity ranges overlap, which function is
    	// returned is not fixed. A maxArity of -1 means there is no upper limit: with min 1 and
    	// max -1, arity 5 matches, but with min 1 and max 2, arity 3 does not.
    	for (Function fun : (Set<Function>) functions.get(localName)) {
    		int minArity = fun.getMinArity();
    		int maxArity = fun.getMaxArity();
    		if (arity >= minArity && (maxArity == -1 || arity <= maxArity))
    			return fun;
    	}
    	return null;
    }
    public final boolean available(String localName, int arity) {
    	return getFunction(localName, arity) != null;
    }
    public final Variant call(String localName, Item contextItem,
        ExprContext context, ConvertibleExpr[] args) throws XPathException {
    	Function fun = getFunction(localName, args.length);
    	if (fun != null) {
    		try {
	    		return fun.makeCheckedCallExpr(args, contextItem, context)
		            .makeVariantExpr().eval(contextItem, context);
    		} catch (XPathExprException e) {
    			// A type mismatch is reported to the context, and the caller receives
    			// ItemIteratorVariant.a() instead of an exception.
    			if (XPathErrors.QNAME_XPTY0004.equals(e.getQNameValue())) {
    				e.report(context);
    				return ItemIteratorVariant.a();
    			} else
    				throw e;
    		}
    	}
    	return null;
    }
    
    private static final class FunctionMap {
    	/**
    	 * One shared empty set is returned for unknown names, so getFunction can loop without a
    	 * null check.
    	 */
    	private static final Set EMPTY = new HashSet();
    	private final HashMap map = new HashMap();
	    FunctionMap() {
	    }
	    
	    public Set add(String name, Function value) {
	    	HashSet set = (HashSet)map.get(name);
	    	if (set == null) {
	    		set = new HashSet();
	    		map.put(name, set);
	    	}
	        set.add(value);
	        return set;
	    }
	    
	    public Set get(Object key) {
	        Set set = (Set)map.get(key);
	        if (set == null) return EMPTY;
	        return set;
	    }
    }
}

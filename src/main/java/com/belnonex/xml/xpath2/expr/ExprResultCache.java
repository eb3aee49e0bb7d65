package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;

/**
 * A context that caches the results of expressions per context item.
 */
public interface ExprResultCache {

	/** Return the cached result of the expression for the context item, or null. */
	ItemIterator getCachedResult(Item contextItem, ItemIteratorExpr expr);

	/** Cache the result and return an iterator over it to be used in its place. */
	ItemIterator cacheResult(Item contextItem, ItemIteratorExpr expr, ItemIterator result);
}

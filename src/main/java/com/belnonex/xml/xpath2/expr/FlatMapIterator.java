/*
 * Lazily concatenates mapped results. Each source item becomes the context item for mappingExpr.
 * All items from that evaluation are returned before the next source item is read.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class FlatMapIterator implements ItemIterator
{
    private final ItemIterator sourceIterator;
    private ItemIterator currentIterator;
    private final ItemIteratorExpr mappingExpr;
    private final ExprContext exprContext;
    
    FlatMapIterator(final ItemIterator sourceIterator, final ItemIteratorExpr mappingExpr, final ExprContext exprContext) {
        this.sourceIterator = sourceIterator;
        this.mappingExpr = mappingExpr;
        this.exprContext = exprContext;
        // Starting with an empty iterator makes the first next call pull the first source item.
        this.currentIterator = NullItemIterator.getInstance();
    }
    
    public Item next() throws XPathException {
        Item item;
        // The loop skips mappings that yield no items. It returns null once both the current
        // iterator and the source are exhausted.
        while ((item = this.currentIterator.next()) == null) {
            final Item next;
            if ((next = this.sourceIterator.next()) == null) {
                item = null;
                break;
            }
            this.currentIterator = this.mappingExpr.eval(next, this.exprContext);
        }
        return item;
    }
}

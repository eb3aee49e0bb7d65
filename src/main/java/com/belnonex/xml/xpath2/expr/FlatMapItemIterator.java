/*
 * Lazily maps each item of a source sequence to a sequence by evaluating an expression with that
 * item as context, and yields the results one after another.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class FlatMapItemIterator implements ItemIterator
{
    private final ItemIterator source;
    private ItemIterator current;
    private final ItemIteratorExpr expr;
    private final ExprContext context;


    FlatMapItemIterator( ItemIterator source, ItemIteratorExpr expr, ExprContext context )
    {
        this.source = source;
        this.expr = expr;
        this.context = context;

        // Starting empty makes the first next() pull the first source item.
        current = NullItemIterator.getInstance();
    }


    public Item next()
        throws XPathException
    {
        // Loops so that source items whose mapped sequence is empty are skipped; null is returned
        // only once the source is exhausted.
        while (true) {
            Item ret = current.next();

            if (ret != null)
                return ret;
            
            ret = source.next();

            if (ret == null)
                return null;

            current = expr.eval( ret, context );
        }
    }
}

/*
 * Base class for reverse axis steps. optimize wraps a step expression in a nested expression whose
 * eval runs that step and then returns its items in reverse order. The reversal collects the whole
 * input into an array before anything is returned.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

abstract class ReverseAxisExpr extends AxisExpr
{
    ConvertibleItemIteratorExpr optimize(final ConvertibleItemIteratorExpr convertibleItemIteratorExpr) {
        return new ReverseAxisItemSequenceExpr(convertibleItemIteratorExpr);
    }
    
    // items are filled in from the end of the array, so the result comes out reversed
    private static ItemIterator collectItems(final ItemIterator itemIterator) throws XPathException {
        // The array starts with ten slots, and n counts down to the next free slot. For the input
        // x, y, z, slots 9, 8 and 7 receive x, y and z. The iterator then reads slots 7 to 9 as z,
        // y, x.
        Item[] array = new Item[10];
        int n = array.length;
        Item item;
        while ((item = itemIterator.next()) != null) {
            // When the array is full it doubles in size, and the old items move to the upper half
            // so filling can continue downward from the old length.
            if (n == 0) {
                final Item[] array2 = array;
                array = new Node[array2.length * 2];
                System.arraycopy(array2, 0, array, array2.length, array2.length);
                n = array2.length;
            }
            array[--n] = item;
        }
        return new ArrayItemIterator(array, n, array.length);
    }
    
    static ItemIterator reverseItems(final ItemIterator itemIterator) throws XPathException {
        return collectItems(itemIterator);
    }
    
    private static class ReverseAxisItemSequenceExpr extends ConvertibleItemIteratorExpr
    {
        private final ConvertibleItemIteratorExpr innerExpr;
        
        ReverseAxisItemSequenceExpr(final ConvertibleItemIteratorExpr innerExpr) {
            this.innerExpr = innerExpr;
        }
        
        public ItemIterator eval(final Item item, final ExprContext exprContext) throws XPathException {
            return ReverseAxisExpr.reverseItems(this.innerExpr.eval(item, exprContext));
        }
    }
}

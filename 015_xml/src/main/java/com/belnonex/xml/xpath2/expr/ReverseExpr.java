package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.util.ItemIteratorUtils;

/**
 * This class implements an xPath Reverse Expression, which returns the 
 * sequence of its source expression in reverse order.
 */
public final class ReverseExpr extends ConvertibleItemIteratorExpr {

    /**
     * Constructor.
     * @param source source expression
     */
    ReverseExpr(ConvertibleItemIteratorExpr source) {
        this.source = source;
    }

    /** {@inheritDoc} */
    public short getExprType() {
        return 21;
    }

    /** {@inheritDoc} */
    public int getCardinality() {
        return 1;
    }

    /** {@inheritDoc} */
    public Expr getExpr(int i) {
        switch (i) {
            case (0) :
                return source;
            default :
                return null;
        }
    }

    /**
     * Evaluates the source expression and returns its items in reverse 
     * order.
     */
    public ItemIterator eval(Item contextItem, ExprContext context)
                             throws XPathException {
        // The whole source sequence is read before the first item is returned.
        return reverse(source.eval(contextItem, context));
    }
    
    /** The source expression. */
    private final ConvertibleItemIteratorExpr source;

    /**
     * Reverses the document order of a sequence of nodes.
     * @param iterator the original sequence
     * @return the sequence in opposite document order
     */
    private static ItemIterator reverse(ItemIterator iterator)
        throws XPathException {
        // The array is filled from its end toward index 0, so list[i..length) always holds the
        // items read so far, newest first. Items A, B, C land in slots 9, 8, 7 and come back as C,
        // B, A.
        final int INITIAL_SIZE = 10;
        int count = INITIAL_SIZE;
        Item[] list = new Item[count];
        Item item;
        int i = count;
        while (true) {
            item = iterator.next();
            if (item == null) {
                break;
            }
            // Items 1 to 10 fill slots 9 down to 0. The 11th item copies them into slots 10 to 19
            // of a 20-slot array and then goes to slot 9.
            if (i == 0) {
                // grow the array, keeping the filled part at its upper end
                Item[] new_list = new Node[list.length*2];
                System.arraycopy(list, 0, new_list, list.length, list.length);
                i = list.length;
                list = new_list;
            }
            list[--i] = item;
        }
        // An empty source leaves i at list.length, so the result holds no items.
        return ItemIteratorUtils.createItemIterator(list, i, list.length);
    }


}

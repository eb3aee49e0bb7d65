/*
 * Returns the items of its single argument in reverse order. eval passes the evaluated sequence
 * through reverseIterator to reverseItems. reverseItems reads the whole input into a list and then
 * builds an array-backed iterator, so the result is computed eagerly and the input iterator is
 * exhausted once it returns.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;

/**
 * <code>fn:reverse( $arg as item()* ) as item()*</code>
 * <br>Returns the reversed order of the items in $arg.
 * If $arg is the empty sequence, the empty sequence is returned.
 * <p/>
 * E.g., fn:reverse(("a", "b", "c")) returns ("c", "b", "a").<br/>
 * fn:reverse((1)) returns (1).<br/>
 * fn:reverse(()) returns ().
 **/
public class
        ReverseFunction extends XmlFunctionBase {
    private static String[] argumentTypes = {
            "item()*"
    };

    ReverseFunction(final ExprNamespacePrefixMap prefixMap) throws XPathParseException {
        super("reverse", prefixMap, argumentTypes, 1, 1);
    }

    protected ConvertibleExpr
    makeCallExpr(final ConvertibleExpr[] argExprs, final Item contextItem) {
        return new ReverseFunctionExpr(
                argExprs[0].makeItemIteratorExpr());
    }

    private static final ItemIterator
    reverseItems(final ItemIterator iter) throws XPathException {
        final ArrayList<Item> list = new ArrayList<Item>();
        // Collects every item until next() returns null; an empty input leaves the list empty.
        for (Item item; (item = iter.next()) != null; )
            list.add(item);

        final int nitems = list.size();
        final Item[] items = new Item[nitems];
        // Slot i takes item nitems-1-i. For ("a","b","c"), nitems is 3, so items[0] gets "c",
        // items[1] gets "b" and items[2] gets "a". An empty list gives a zero-length array, so the
        // empty sequence comes back.
        for (int i = 0; i < nitems; ++i)
            items[i] = list.get(nitems - 1 - i);

        return new ArrayItemIterator(items);
    }

    /**
     * Non-private entry point that only forwards to reverseItems.
     */
    static ItemIterator
    reverseIterator(final ItemIterator iter) throws XPathException {
        return reverseItems(iter);
    }

    private static class ReverseFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
        private final ItemIteratorExpr sequence;

        ReverseFunctionExpr(final ItemIteratorExpr sequence) {
            this.sequence = sequence;
        }

        public ItemIterator
        eval(final Item contextItem, final ExprContext context) throws XPathException {
            // The argument sequence is evaluated again on each call, using the current context
            // item and context.
            return ReverseFunction.reverseIterator(sequence.eval(contextItem, context));
        }
    }
}

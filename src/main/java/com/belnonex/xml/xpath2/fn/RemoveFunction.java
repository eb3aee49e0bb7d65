package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConcatenatedItemIterator;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.NumberExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * <code>fn:remove( $target as item()*, $position as xs:integer ) as item()*</code>
 * <br>Removes the item at the position specified in $target.
 * <p/>
 * If $position is less than 1 or greater than the number of items in $target, the function returns $target.
 * Otherwise, the function returns all items in $target except the one at $position.
 * <p/>
 * E.g.,fn:remove( ("a", "b", "c"), 0) returns ("a", "b", "c").<br/>
 * fn:remove((),3) returns ().<br/>
 * fn:remove(("a", "b", "c"), 1) returns ("b", "c").<br/>
 * fn:remove(("a", "b", "c"), 4) returns ("a", "b", "c").
 **/
public class
        RemoveFunction extends XmlFunctionBase {
    /**
     * The position is a required integer. Values outside 1 to the sequence size leave the sequence
     * unchanged.
     */
    private static String[] argumentTypes = {
            "item()*",
            "xs:integer"
    };

    RemoveFunction(final ExprNamespacePrefixMap prefixMap) throws XPathParseException {
        super("remove", prefixMap, argumentTypes, 2, 2);
    }

    protected ConvertibleExpr
    makeCallExpr(final ConvertibleExpr[] argExprs, final Item contextItem) {
        return new RemoveFunctionExpr(
                argExprs[0].makeItemIteratorExpr(),
                argExprs[1].makeNumberExpr());
    }

    /**
     * This consumes src completely and adds one ConcatenatedItemIterator layer per kept item. A
     * position past the end never matches, so every item is copied.
     */
    private static final ItemIterator
    copyWithoutPosition(final ItemIterator src, final int position) throws XPathException {
        ItemIterator dst = NullItemIterator.getInstance();
        int pos = 1;
        for (Item item; (item = src.next()) != null; ++pos)
            if (pos != position)
                dst = new ConcatenatedItemIterator(dst, item.toItemIterator());
        return dst;
    }

    static ItemIterator
    removeItemAt(final ItemIterator iter, final int position) throws XPathException {
        return copyWithoutPosition(iter, position);
    }

    private static class RemoveFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
        private final ItemIteratorExpr sequence;
        private final NumberExpr position;

        RemoveFunctionExpr(final ItemIteratorExpr sequence, final NumberExpr position) {
            this.sequence = sequence;
            this.position = position;
        }

        public ItemIterator
        eval(final Item contextItem, final ExprContext context) throws XPathException {
            final AtomicIntegerValue pos;
            // If the position expression yields nothing, the result is the empty sequence and the
            // target is never evaluated.
            if ((pos = (AtomicIntegerValue) position.eval(contextItem, context)) == null)
                return NullItemIterator.getInstance();

            final ItemIterator iter = sequence.eval(contextItem, context);
            final int position = pos.toInt();
            // A position below 1 returns the evaluated iterator as it is, with no copy. Positions
            // at or above 1 go through a full copy, even when they are past the end.
            return position < 1 ? iter : RemoveFunction.removeItemAt(iter, position);
        }
    }
}

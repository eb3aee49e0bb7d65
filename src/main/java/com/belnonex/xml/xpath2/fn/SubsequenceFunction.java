/*
 * Implements subsequence with an optional length. Start and length are rounded, and then
 * subsequence walks the input sequence once, keeping each item whose 1-based position i satisfies
 * start <= i < start + length. Without a length argument, the length is Integer.MAX_VALUE, which
 * the helper treats as running to the end. If start or length evaluates to nothing, the call
 * returns the empty sequence. The sequence argument is evaluated only after both numbers.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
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

/** subsequence()関数(シーケンス抽出関数) */
public class SubsequenceFunction extends XmlFunctionBase {
    private static String[] argTypes = new String[] {"item()*", "xs:double", "xs:double"};

    SubsequenceFunction(ExprNamespacePrefixMap exprNamespacePrefixMap) throws XPathParseException {
        super("subsequence", exprNamespacePrefixMap, argTypes, 2, 3);
    }

    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, Item contextNode) {
        return new SubsequenceFunctionExpr(argExprs[0].makeItemIteratorExpr(), argExprs[1].makeNumberExpr(), argExprs.length > 2 ? argExprs[2].makeNumberExpr() : null);
    }

    /**
     * x and y are the start and length after rounding. A y of zero or less returns the empty
     * sequence without reading seq.
     */
    static final ItemIterator subsequence(ItemIterator seq, int x, int y) throws XPathException {
        // Starts below 1 are raised to 1; the tail is computed from the unrounded-up start.
        final int x0 = x;
        if (x <= 0) {
            x = 1;
        }
        ItemIterator itemSeq = NullItemIterator.getInstance();
        if (y > 0) {
    		// With start -1 and length 3, tail is 2, so only position 1 is kept. With start 2 and
    		// length 2, positions 2 and 3 are kept. The MAX_VALUE case is handled separately, so
    		// x0 + y is never computed for it.
    		int tail = y < Integer.MAX_VALUE? x0 + y: Integer.MAX_VALUE;
            int i = 1;
            Item item;
            // Every item is read, even after tail is passed; kept items are chained one by one
            // into concatenated single-item iterators.
            while ((item = seq.next()) != null) {
                if (x <= i && i < tail) {
                    itemSeq = new ConcatenatedItemIterator(itemSeq, item.toItemIterator());
                }
                ++i;
            }
        }
        return itemSeq;
    }

    /** subsequence()関数式 */
    private static class SubsequenceFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
        private final ItemIteratorExpr sequence;
        private final NumberExpr start;
        private final NumberExpr length;

        SubsequenceFunctionExpr(ItemIteratorExpr sequence, NumberExpr start, NumberExpr length) {
            this.sequence = sequence;
            this.start = start;
            this.length = length;
        }

        public ItemIterator eval(Item contextNode, ExprContext context) throws XPathException {
            final AtomicNumericValue start_value;
            if ((start_value = start.eval(contextNode, context)) == null) {
                return NullItemIterator.getInstance();
            }
            // The start is rounded with RoundFunction.roundValue before conversion to int; the
            // length below is handled the same way.
            final int x = RoundFunction.roundValue(start_value).toInt();

            int y;
            if (length != null) {
                AtomicNumericValue length_value;
                if ((length_value = length.eval(contextNode, context)) == null) {
                    return NullItemIterator.getInstance();
                }
                y = RoundFunction.roundValue(length_value).toInt();
            } else {
                y = Integer.MAX_VALUE;
            }

            return subsequence(sequence.eval(contextNode, context), x, y);
        }
    }
}

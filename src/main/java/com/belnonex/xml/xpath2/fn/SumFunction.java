/*
 * Implements sum with an optional zero value. The sequence is folded from left to right with add,
 * starting from its first item. The second argument is returned only when the sequence is empty,
 * and without it the empty-sequence result is integer 0. If an addition fails, an error is
 * reported through the context and the zero value is returned instead of a partial total.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicQuantity;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/** sum()関数 */
public class SumFunction extends XmlFunctionBase {
    private static String[] argTypes = {"quantity*", "xs:anyAtomicType?"};

    SumFunction(ExprNamespacePrefixMap exprNamespacePrefixMap) throws XPathParseException {
        super("sum", exprNamespacePrefixMap, argTypes, 1, 2);
    }

    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, Item contextNode) {
        return new SumFunctionExpr(argExprs[0].makeItemIteratorExpr(),
            argExprs.length > 1? argExprs[1].makeItemIteratorExpr(): null
        );
    }

    /** sum()関数式 */
    private static class SumFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
        private final ItemIteratorExpr sequence;
        private final ItemIteratorExpr initial;

        SumFunctionExpr(ItemIteratorExpr sequence, ItemIteratorExpr initial) {
            this.sequence = sequence;
            this.initial = initial;
        }

        public ItemIterator eval(Item contextNode, ExprContext context) throws XPathException {
			// The zero value is evaluated before the sequence, even when it ends up unused.
			ItemIterator initialValue = initial != null?
			   initial.eval(contextNode, context):
			   AtomicIntegerValue.ZERO.toItemIterator();

			AtomicQuantity total = null;
            ItemIterator seq = sequence.eval(contextNode, context);
            for (;;) {
                AtomicQuantity item = (AtomicQuantity) seq.next();
                if (item == null) {
                    break;
                }
                if (total == null) {
                    // The first item becomes the total as it is, so a one-item sequence returns
                    // that item without any addition.
                    total = item;
                } else {
                	try {
						total = (AtomicQuantity)total.add(item);
                	} catch( XPathException e ) {
                		// The failing item is passed with the report. Clearing total and leaving
                		// the loop makes the return fall back to the zero value.
                		new XPathFuncException(24, new String[] {"sum", "http://www.w3.org/2005/xpath-functions"},
                				item.toItemIterator(), (Exception) null).report(context);
                		total = null;
                		break;
                	}
                }
            }

            return total != null ? total.toItemIterator() : initialValue;
        }
    }
}

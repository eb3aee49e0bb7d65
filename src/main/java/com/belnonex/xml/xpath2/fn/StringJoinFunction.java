/*
 * Implements string-join. The sequence argument is kept as an item iterator and the separator as a
 * string expression. Evaluation concatenates the string value of each sequence item, with the
 * separator placed only between neighbouring items. The separator is evaluated first; if it yields
 * nothing, the call returns the empty sequence without evaluating the sequence.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * STRING-JOIN
 */
public class StringJoinFunction extends XmlFunctionBase {
    private static String[] argTypes = new String[] {"xs:string*", "xs:string"};

    StringJoinFunction(ExprNamespacePrefixMap exprNamespacePrefixMap) throws XPathParseException {
        super("string-join", exprNamespacePrefixMap, argTypes, 2, 2);
    }

    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, Item contextNode) {
        return new StringJoinFunctionExpr(argExprs[0].makeItemIteratorExpr(), argExprs[1].makeStringExpr());
    }

    private static class StringJoinFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
        private final ItemIteratorExpr sequence;
        private final StringExpr separator;

        StringJoinFunctionExpr(ItemIteratorExpr sequence, final StringExpr separator) {
            this.sequence = sequence;
            this.separator = separator;
        }

        public ItemIterator eval(Item contextNode, ExprContext context) throws XPathException {
            AtomicStringValue sParam;
            if ((sParam = separator.eval(contextNode, context)) == null) {
                return NullItemIterator.getInstance();
            }
            String sep = sParam.getStringValue();

            StringBuffer buffer = new StringBuffer();
            // The counter i puts the separator before every item except the first, so joining a, b
            // and c with a comma gives a,b,c.
            int i = 0;
            AtomicStringValue avar;
            ItemIterator sequence0 = sequence.eval(contextNode, context);
            // Each item is cast to AtomicStringValue, so the sequence must yield string items. An
            // empty sequence leaves the buffer empty and gives a single empty string, not an empty
            // sequence.
            while ((avar = (AtomicStringValue) sequence0.next()) != null) {
                if (i++ > 0) {
                    buffer.append(sep);
                }
                buffer.append(avar.getStringValue());
            }
            return AtomicStringValue.stringValueOf(buffer.toString()).toItemIterator();
        }
    }
}

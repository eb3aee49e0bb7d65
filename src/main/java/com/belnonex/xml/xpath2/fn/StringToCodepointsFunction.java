/*
 * Implements string-to-codepoints. The first item of the argument is split into Unicode code
 * points, and each is returned as an integer item in string order. An empty argument sequence and
 * a zero-length string both give the empty sequence. The result is built eagerly by chaining a
 * single-item iterator for each code point onto the result so far.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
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
import com.belnonex.xml.xpath2.expr.XPathParseException;

/** STRING-TO-CODEPOINTS */
public class StringToCodepointsFunction extends XmlFunctionBase {
    private static String[] argTypes = new String[] {"xs:string?"};

    StringToCodepointsFunction(ExprNamespacePrefixMap exprNamespacePrefixMap) throws XPathParseException {
        super("string-to-codepoints", exprNamespacePrefixMap, argTypes, 1, 1);
    }

    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, Item contextNode) {
        return new StringToCodepointsFunctionExpr(argExprs[0].makeItemIteratorExpr());
    }

    private static class StringToCodepointsFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
        private final ItemIteratorExpr argument;

        StringToCodepointsFunctionExpr(ItemIteratorExpr argument) {
            this.argument = argument;
        }

        public ItemIterator eval(Item contextNode, ExprContext context) throws XPathException {
            AtomicStringValue arg0;
            if ((arg0 = (AtomicStringValue) argument.eval(contextNode, context).next()) == null) {
                return NullItemIterator.getInstance();
            }
            String value = arg0.getStringValue();
            final int strLength;
            if ((strLength = value.length()) == 0) {
                return NullItemIterator.getInstance();
            }

            ItemIterator iter = NullItemIterator.getInstance();
            // index is advanced inside the body: by one for a char outside the surrogate range,
            // and by two for a surrogate pair.
            for (int index = 0; index < strLength;) {
                char u = value.charAt(index++);
                int i;
                if (isHighSurrogate(u)) {
                    // Joins the low ten bits of both surrogates and adds 0x10000. For the pair
                    // D83D DE00, the bits give 0xF400 | 0x200 = 0xF600, and adding 0x10000 gives
                    // 0x1F600.
                    i = (u & 0x03ff) << 10 | (value.charAt(index++) & 0x03ff);
                    i += 0x10000;
                } else {
                    i = u;
                }
                // Each step wraps the previous iterator, so n code points give n nested
                // ConcatenatedItemIterator layers that yield the values in string order.
                iter = new ConcatenatedItemIterator(iter, AtomicIntegerValue.valueOf(i).toItemIterator());
            }
            return iter;
        }
    }
}

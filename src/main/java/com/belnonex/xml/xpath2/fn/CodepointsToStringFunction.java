/*
 * Evaluates fn:codepoints-to-string. eval streams the integer argument and appends each codepoint
 * to a buffer as UTF-16. Codepoints above 0xFFFF are split into a surrogate pair. The result is
 * always a single string, and an empty argument gives the zero-length string.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

public class CodepointsToStringFunction extends XmlFunctionBase {
    /**
     * Invokes the superclass constructor.
     */
    CodepointsToStringFunction(ExprNamespacePrefixMap prefixMap)
    throws XPathParseException {
        super("codepoints-to-string", prefixMap, argumentTypes, 1, 1);
    }
    
    /**
     * Creates an expression converter for this function.
     */
    protected ConvertibleExpr makeCallExpr(
        ConvertibleExpr[] argExprs, Item ignored) {
        return (new CodepointsToStringFunctionExpr(argExprs[0].makeItemIteratorExpr()));
    }
    
    /**
     * Types of arguments accepted by this function.
     */
    private static String []argumentTypes =
        { "xs:integer*" };
    
    /**
     * Expression for this function.
     */
    private static class CodepointsToStringFunctionExpr
    extends ConvertibleItemIteratorFunctionExpr {
        CodepointsToStringFunctionExpr(ItemIteratorExpr argExpr) {
            this.argExpr = argExpr;
        }
        
        public ItemIterator eval(Item ctx, ExprContext exprCtx)
        throws XPathException {
            // StringBuffer collects the UTF-16 units in the order the codepoints arrive.
            StringBuffer s = new StringBuffer();
            AtomicIntegerValue item;
            int codepoint;
            ItemIterator argIter = argExpr.eval(ctx, exprCtx);
            
            while ((item = (AtomicIntegerValue)argIter.next()) != null) {
                codepoint = item.toInt();
                // Values above 0xFFFF do not fit in one Java char, so they need a high and a low
                // surrogate.
                if (codepoint > 0xFFFF) {
                    /*
                     * split surrogate pair
                     * U' = yyyyyyyyyyxxxxxxxxxx // U - 0x10000
                     * W1 = 110110yyyyyyyyyy      // 0xD800 + yyyyyyyyyy
                     * W2 = 110111xxxxxxxxxx      // 0xDC00 + xxxxxxxxxx
                     */
                    int offset = codepoint - 0x10000;
                    // For 0x1F600 the offset is 0xF600, so the high surrogate is 0xD800 plus 0x3D,
                    // giving 0xD83D. The low surrogate is 0xDC00 plus 0x200, giving 0xDE00.
                    int highSurrogate = 0xD800 + (offset >> 10);
                    int lowSurrogate = 0xDC00 + (offset & 0x3FF);
                    s.append((char)highSurrogate);
                    s.append((char)lowSurrogate);
                } else
                    s.append((char)codepoint);
            }
            
            // Even with no input items, a zero-length string is returned rather than the empty
            // sequence.
            return (AtomicStringValue.stringValueOf(
                            s.toString()).toItemIterator());
        }
        
        /**
         * The argument expression is fixed at construction.
         */
        private final ItemIteratorExpr argExpr;
    }
}

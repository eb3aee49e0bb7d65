/*
 * Implements the XPath last() function. For each call, makeCallExpr builds a LastFunctionExpr that
 * takes no arguments. When that expression is evaluated, it reads the last position from the
 * evaluation context and returns it as a single integer item. The expression keeps no state of its
 * own, so one instance can be evaluated in any context.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/** last()関数 */
class LastFunction extends XmlFunctionBase {
    private static String[] argTypes = new String[] {};

    LastFunction(ExprNamespacePrefixMap exprNamespacePrefixMap) throws XPathParseException {
        super("last", exprNamespacePrefixMap, argTypes, 0, 0);
    }

    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, Item contextNode) {
        return new LastFunctionExpr();
    }

    /** last()関数式 */
    private static class LastFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
        private LastFunctionExpr() {}

        public ItemIterator eval(Item contextNode, ExprContext context) throws XPathException {
            // The context node plays no part in the result, which comes entirely from the
            // ExprContext.
            return AtomicIntegerValue.valueOf(context.getLastPosition()).toItemIterator();
        }
    }
}

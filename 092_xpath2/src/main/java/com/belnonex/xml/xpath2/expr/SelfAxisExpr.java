/*
 * Evaluates the self step. A node context item yields itself as a one-item sequence. Any other
 * item reports error 1 with its string value and yields an empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class SelfAxisExpr extends AxisExpr
{
    public ItemIterator eval(final Item item, final ExprContext exprContext) throws XPathException {
        ItemIterator itemIterator;
        if (item.isNode()) {
            itemIterator = item.toItemIterator();
        }
        else {
            new XPathExprException(1, new String[] { item.getStringValue() }, item.toItemIterator(), null).report(exprContext);
            itemIterator = NullItemIterator.getInstance();
        }
        return itemIterator;
    }
    
    int getFlags() {
        return 3;
    }
    
    /**
     * Combining self with another expression drops the self step. The other expression is reused
     * unchanged when it already yields items, and otherwise it is converted through
     * makeItemIteratorExpr.
     */
    ConvertibleItemIteratorExpr combineWith(final ConvertibleExpr convertibleExpr) {
        ConvertibleItemIteratorExpr itemIteratorExpr;
        if (convertibleExpr instanceof ConvertibleItemIteratorExpr) {
            itemIteratorExpr = (ConvertibleItemIteratorExpr)convertibleExpr;
        }
        else {
            itemIteratorExpr = convertibleExpr.makeItemIteratorExpr();
        }
        return itemIteratorExpr;
    }
}

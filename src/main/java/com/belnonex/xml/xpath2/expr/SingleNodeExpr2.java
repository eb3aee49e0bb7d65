/*
 * Evaluates against a node context by building a DescendantIterator on it and consuming that
 * iterator's first item before returning it. A non-node context is reported to the ExprContext as
 * error 1, with the item's string value as its argument, and then gives an empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class SingleNodeExpr2 extends OptimizableItemIteratorExpr {

    /**
     * コンテキストノードから始まるイテレータを、先頭の項目を読み飛ばして返す。
     * コンテキストがノードでない場合はエラーを報告し、空のシーケンスを返す。
     */
    public ItemIterator eval(Item context, ExprContext exprContext)
        throws XPathException {

        if (!context.isNode()) {
            new XPathExprException(
                1,
                new String[] { context.getStringValue()},
                context.toItemIterator(),
                null)
                .report(
                exprContext);
            // This is reached only if reporting returns normally.
            return NullItemIterator.getInstance();
        }

        // 先頭の項目を読み飛ばす
        ItemIterator r = new DescendantIterator((Node)context);
        // The skipped item's value is discarded. For an empty iterator this returns null, and the
        // result is simply empty.
        r.next();
        return r;
    }

    int getOptimizeFlags() {
        return 1;
    }

    public short getExprType() {
        return 8;
    }

    public int getCardinality() {
        return 0;
    }

    /**
     * This expression holds no sub-expressions, so every index, even a negative one, returns null.
     */
    public Expr getExpr(int i) {
        return null;
    }
}

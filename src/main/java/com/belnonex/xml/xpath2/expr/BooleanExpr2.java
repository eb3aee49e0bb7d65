/*
 * Internal contract: evaluate yields an AtomicBooleanValue for a context item within an
 * ExprContext.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
内部処理向けのブーリアン評価式を示すインターフェース。
*/
interface BooleanExpr2 {
    AtomicBooleanValue evaluate(Item item, ExprContext exprContext)
    throws XPathException;
}

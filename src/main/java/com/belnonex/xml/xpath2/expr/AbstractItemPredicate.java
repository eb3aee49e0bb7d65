/*
 * Abstract BooleanExpr2 base whose subclasses test a single item against a context, returning an
 * AtomicBooleanValue or throwing XPathException.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

abstract class AbstractItemPredicate implements BooleanExpr2
{
  public abstract AtomicBooleanValue evaluate(Item item,ExprContext context) throws XPathException;
}

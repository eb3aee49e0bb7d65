/*
 * Implements day-from-dateTime. makeCallExpr wraps the single argument as an item-iterator
 * expression. At evaluation the nested expression takes the first item and returns its day as an
 * integer, or an empty sequence when the argument yields nothing. The protected constructor lets
 * subclasses reuse this evaluation under their own name (mens), argument types and arity.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

class DayFromDateTimeFunction extends XmlFunctionBase {
  DayFromDateTimeFunction(ExprNamespacePrefixMap nspm)
    throws XPathParseException
  {
    super("day-from-dateTime", nspm, argumentTypes, 1, 1);
  }
  protected DayFromDateTimeFunction(String mens,
				    String[] argTypes,
				    int minArgs, int maxArgs,
				    ExprNamespacePrefixMap nspm)
    throws XPathParseException
  {
    super(mens, nspm, argTypes, minArgs, maxArgs);
  }
  /**
   * With the public constructor's arity of exactly 1, expr has one element; self is not used.
   */
  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] expr, Item self)
  {
    ItemIteratorExpr arg = expr[0].makeItemIteratorExpr();
    return new DayFromDateTimeFunctionExpr(arg);
  }
  private static class DayFromDateTimeFunctionExpr
    extends ConvertibleItemIteratorFunctionExpr
  {
    DayFromDateTimeFunctionExpr(ItemIteratorExpr dateTimeExpr)
    {
      this.dateTimeExpr = dateTimeExpr;
    }
    public ItemIterator eval(Item context, ExprContext ctxx)
      throws XPathException
    {
      ItemIterator it = dateTimeExpr.eval(context, ctxx);
      Item item;
      // Only the first item is read; any later items are left unread. The cast assumes an
      // AtomicDateTimeValue, as the declared type xs:dateTime? describes. For example, a dateTime
      // on the 7th of a month yields the integer 7.
      if ((item = it.next()) != null)
	return AtomicIntegerValue
	  .valueOf(((AtomicDateTimeValue)item).getDay())
	  .toItemIterator();
      else
	return NullItemIterator.getInstance();
    }
    private final ItemIteratorExpr dateTimeExpr;
  }
  /**
   * A single optional dateTime parameter, shared by every instance made with the one-argument
   * constructor.
   */
  private static String[] argumentTypes = {
    "xs:dateTime?"};
}

/*
 * Implements hours-from-dateTime. makeCallExpr turns the single argument into an item-iterator
 * expression. The nested expression evaluates it and returns the hour of the first dateTime as an
 * integer, or an empty sequence when there is none. Subclasses can reuse the evaluation through
 * the protected constructor, passing their own name (ns), argument types and arity.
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

class HoursFromDateTimeFunction extends XmlFunctionBase {
  HoursFromDateTimeFunction(ExprNamespacePrefixMap nspm)
    throws XPathParseException
  {
    super("hours-from-dateTime", nspm, argumentTypes, 1, 1);
  }
  protected HoursFromDateTimeFunction(String ns,
				      String[] argTypes,
				      int minArgs, int maxArgs,
				      ExprNamespacePrefixMap nspm)
    throws XPathParseException
  {
    super(ns, nspm, argTypes, minArgs, maxArgs);
  }
  /**
   * With the public constructor's arity of 1, expr holds exactly one element; self is unused.
   */
  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] expr, Item self)
  {
    ItemIteratorExpr arg = expr[0].makeItemIteratorExpr();
    return new HoursFromDateTimeFunctionExpr(arg);
  }
  private static class HoursFromDateTimeFunctionExpr
    extends ConvertibleItemIteratorFunctionExpr
  {
    HoursFromDateTimeFunctionExpr(ItemIteratorExpr dateTimeExpr)
    {
      this.dateTimeExpr = dateTimeExpr;
    }
    public ItemIterator eval(Item context, ExprContext ctxx)
      throws XPathException
    {
      final ItemIterator it = dateTimeExpr.eval(context, ctxx);
      Item item;
      // The second next() result is discarded; only its effect on the iterator matters, unlike
      // DayFromDateTimeFunction, which never calls next() twice. The hour comes from getHour, so a
      // time of 14:30 yields 14.
      if ((item = it.next()) != null) {
	it.next(); // Check if the sequence contains more items.
	return AtomicIntegerValue
	  .valueOf(((AtomicDateTimeValue)item).getHour())
	  .toItemIterator();
      } else
	return NullItemIterator.getInstance();
    }
    private final ItemIteratorExpr dateTimeExpr;
  }
  /**
   * One optional dateTime parameter, shared by all instances built with the one-argument
   * constructor.
   */
  private static String[] argumentTypes = {
    "xs:dateTime?"};
}

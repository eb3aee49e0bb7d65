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

/**
 * Constructs an instance of the <code>fn:year-from-dateTime</code> function.
 */
class YearFromDateTimeFunction extends XmlFunctionBase {

  /**
   * One optional dateTime argument.
   */
  private static String[] argumentTypes = { "xs:dateTime?" };

  /**
   * Constructor.
   * @param nsmap  The namespace prefix map of the enclosing context.
   * @throws XPathParseException  Thrown if an error occurs while processing the function declaration.
   */
  YearFromDateTimeFunction(final ExprNamespacePrefixMap nsmap) throws XPathParseException {
    super("year-from-dateTime", nsmap, argumentTypes, 1, 1);
  }

  /**
   * Makes a <code>ConvertibleExpr</code> object out of the <code>Expr</code> object.
   * @param args      The arguments to the function.
   * @param typeExpr  Not used.
   * @return  The function expression
   */
  protected ConvertibleExpr makeCallExpr(final ConvertibleExpr[] args, @SuppressWarnings("unused") final Item typeExpr) {
    return new YearFromDateTimeFunctionExpr(args[0].makeItemIteratorExpr());
  }

  /**
   * Evaluator for one call. It holds the compiled argument expression and returns at most one
   * integer.
   */
  private static class YearFromDateTimeFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
    final private ItemIteratorExpr dateTimeExpr;

    YearFromDateTimeFunctionExpr(final ItemIteratorExpr e) {
      dateTimeExpr = e;
    }

    public ItemIterator eval(final Item c, final ExprContext cxt) throws XPathException {
      final Item dateTime;

      // Only the first item of the argument sequence is read. An empty sequence yields the empty
      // sequence rather than an error.
      if ((dateTime = dateTimeExpr.eval(c, cxt).next()) == null) {
        return NullItemIterator.getInstance();
      } else {
        // The cast relies on the item being an AtomicDateTimeValue. Any other item raises
        // ClassCastException. The year is wrapped as a single integer item.
        return AtomicIntegerValue.valueOf(((AtomicDateTimeValue)dateTime).getYear()).toItemIterator();
      }
    }
  }
}

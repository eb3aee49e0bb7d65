package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicYearMonthDurationValue;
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
 * Constructs an instance of the <code>fn:years-from-duration</code> function.
 */
class YearsFromDurationFunction extends XmlFunctionBase {

  /**
   * One optional yearMonthDuration argument.
   */
  private static String[] argumentTypes = { "xs:yearMonthDuration?" };

  /**
   * Constructor.
   * @param nsmap  The namespace prefix map of the enclosing context.
   * @throws XPathParseException  Thrown if an error occurs while processing the function declaration.
   */
  YearsFromDurationFunction(final ExprNamespacePrefixMap nsmap) throws XPathParseException {
    super("years-from-duration", nsmap, argumentTypes, 1, 1);
  }

  /**
   * Makes a <code>ConvertibleExpr</code> object out of the <code>Expr</code> object.
   * @param args      The arguments to the function.
   * @param typeExpr  Not used.
   * @return  The function expression
   */
  protected ConvertibleExpr makeCallExpr(final ConvertibleExpr[] args, @SuppressWarnings("unused") final Item typeExpr) {
    return new YearsFromDurationFunctionExpr(args[0].makeItemIteratorExpr());
  }

  /**
   * Evaluator for one call. It holds the compiled argument expression and returns at most one
   * integer.
   */
  private static class YearsFromDurationFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
    final private ItemIteratorExpr durationExpr;

    YearsFromDurationFunctionExpr(final ItemIteratorExpr e) {
      durationExpr = e;
    }

    public ItemIterator eval(final Item c, final ExprContext cxt) throws XPathException {
      final Item dur;

      // Only the first item of the argument sequence is read. An empty sequence yields the empty
      // sequence rather than an error.
      if ((dur = durationExpr.eval(c, cxt).next()) == null) {
        return NullItemIterator.getInstance();
      } else {
        // The cast relies on the item being an AtomicYearMonthDurationValue. Any other item raises
        // ClassCastException. The years are wrapped as a single integer item.
        return AtomicIntegerValue.valueOf(((AtomicYearMonthDurationValue)dur).getYears()).toItemIterator();
      }
    }
  }
}

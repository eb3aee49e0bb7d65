/*
 * Implements number with an optional argument. eval turns the argument, or the context item when
 * there is none, into an item iterator. XPathDataModelHelper then derives a numeric value from it,
 * and eval returns that value converted by toNumber, or NaN when the helper produces no value.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicDoubleValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathDataModelHelper;
import com.belnonex.xml.xpath2.expr.XPathParseException;

public class NumberFunction extends XmlFunctionBase {
  private static String[] argumentTypes = {
    "xs:anyAtomicType?"
  };

  NumberFunction(ExprNamespacePrefixMap namespaceMap)
  throws XPathParseException {
    super("number", namespaceMap, argumentTypes, 0, 1);
  }

  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem) {
    // A null expression marks the zero-argument form, which makes eval read the context item
    // instead.
    return new NumberFunctionExpr(args.length > 0
                                  ? args[0].makeItemIteratorExpr() : null);
  }

  private static class NumberFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
    private final ItemIteratorExpr argument;

    NumberFunctionExpr(ItemIteratorExpr argument) {
      this.argument = argument;
    }

    public ItemIterator eval(Item contextItem, ExprContext context)
    throws XPathException {
      ItemIterator itr;
      if (argument != null) {
        itr = argument.eval(contextItem, context);
      } else {
        // Unlike name, the context item is read directly, with no NodeIterator wrapper.
        itr = contextItem.toItemIterator();
      }

      AtomicNumericValue value = XPathDataModelHelper.numericValueOf(itr, context);
      // A null from the helper is mapped to the double NaN constant rather than passed on as an
      // empty result.
      if (value == null)
        return AtomicDoubleValue.NaN.toItemIterator();
      else
        return value.toNumber().toItemIterator();
    }
  }
}

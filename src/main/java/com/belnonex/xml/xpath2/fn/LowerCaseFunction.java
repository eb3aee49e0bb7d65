/*
 * Implements lower-case. The call's single argument is built as an item iterator, and eval
 * lower-cases the string value of its first item, returning an empty string when the argument
 * yields nothing.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

public class LowerCaseFunction extends XmlFunctionBase {
  private static String[] argumentTypes = {
    "xs:string?"
  };

  LowerCaseFunction(ExprNamespacePrefixMap namespaceMap)
  throws XPathParseException {
    super("lower-case", namespaceMap, argumentTypes, 1, 1);
  }

  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem) {
    return new LowerCaseFunctionExpr(args[0].makeItemIteratorExpr());
  }

  private static class LowerCaseFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
    private final ItemIteratorExpr input;

    LowerCaseFunctionExpr(ItemIteratorExpr input) {
      this.input = input;
    }

    public ItemIterator eval(Item contextItem, ExprContext context)
    throws XPathException {
      // Only the first item is read, and it is cast to AtomicStringValue, so the argument must
      // already deliver string values.
      AtomicStringValue v = (AtomicStringValue)input.eval(contextItem, context).next();
      // String.toLowerCase() with no locale uses the JVM's default locale, so the mapping of some
      // characters can vary between environments.
      if (v != null)
        return AtomicStringValue.stringValueOf(v.getStringValue().toLowerCase()).toItemIterator();
      else
        return AtomicStringValue.getEmpty(2).toItemIterator();
    }
  }
}

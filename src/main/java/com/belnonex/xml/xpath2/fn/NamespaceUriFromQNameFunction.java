/*
 * Implements namespace-uri-from-QName. eval reads the first item of its single argument as a QName
 * value and returns its namespace URI as a string. An empty argument yields an empty sequence,
 * whereas a QName with no namespace yields an empty string, so the caller can tell the two cases
 * apart.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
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

public class NamespaceUriFromQNameFunction extends XmlFunctionBase {
  private static String[] argumentTypes = {
    "xs:QName?"
  };

  NamespaceUriFromQNameFunction(ExprNamespacePrefixMap namespaceMap)
  throws XPathParseException {
    super("namespace-uri-from-QName", namespaceMap, argumentTypes, 1, 1);
  }

  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem) {
    return new NamespaceUriFromQNameFunctionExpr(args[0].makeItemIteratorExpr());
  }

  private static class NamespaceUriFromQNameFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
    private final ItemIteratorExpr argument;

    NamespaceUriFromQNameFunctionExpr(ItemIteratorExpr argument) {
      this.argument = argument;
    }

    public ItemIterator eval(Item contextItem, ExprContext context)
    throws XPathException {
      // The item is cast to AtomicQNameValue, so the argument must already produce QName values;
      // any items after the first are ignored.
      AtomicQNameValue v = (AtomicQNameValue)argument.eval(contextItem, context).next();
      if (v == null)
        return NullItemIterator.getInstance();
      String namespaceUri = v.getNamespace();
      // A null namespace is returned as the empty string value, not as an empty sequence.
      if (namespaceUri == null)
        return AtomicStringValue.getEmpty(2).toItemIterator();
      else
        return AtomicStringValue.stringValueOf(namespaceUri).toItemIterator();
    }
  }
}

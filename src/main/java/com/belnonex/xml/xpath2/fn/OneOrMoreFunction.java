/*
 * Implements one-or-more. eval wraps the argument's items in a CheckedItemIterator set to
 * ItemSequenceType.ONE_OR_MORE and returns them through SubsequenceFunction.subsequence, starting
 * at position 1 with no upper bound. An XPathExprException with code 8 raised during that call
 * becomes a reported function error and an empty result. Every other such exception propagates.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.CheckedItemIterator;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemSequenceType;
import com.belnonex.xml.xpath2.expr.XPathExprException;
import com.belnonex.xml.xpath2.expr.XPathParseException;

public class OneOrMoreFunction extends XmlFunctionBase {
  private static String[] argumentTypes = {
    "item()*"
  };

  OneOrMoreFunction(ExprNamespacePrefixMap namespaceMap)
  throws XPathParseException {
    super("one-or-more", namespaceMap, argumentTypes, 1, 1);
  }

  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem) {
    return new OneOrMoreFunctionExpr(args[0].makeItemIteratorExpr());
  }

  private static class OneOrMoreFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
    private final ItemIteratorExpr argument;

    OneOrMoreFunctionExpr(ItemIteratorExpr argument) {
      this.argument = argument;
    }

    public ItemIterator eval(Item contextItem, ExprContext context)
    throws XPathException {
      ItemIterator itr = argument.eval(contextItem, context);
      CheckedItemIterator itr2 = new CheckedItemIterator(itr, ItemSequenceType.ONE_OR_MORE, context, true);
      try {
        // Starting at 1 with Integer.MAX_VALUE as the length keeps every item. Only exceptions
        // thrown while this call runs are caught below, not those raised later as the caller reads
        // the returned iterator.
        return SubsequenceFunction.subsequence(itr2, 1, Integer.MAX_VALUE);
      } catch (XPathExprException ex) {
        // Code 8 is the only one converted. The error is reported on the context with the original
        // exception attached, and the empty sequence is returned in place of the items.
        if (ex.getCode() == 8) {
          new XPathFuncException(44, (String[])null, NullItemIterator.getInstance(), ex).report(context);
          return NullItemIterator.getInstance();
        } else {
          // Any other code is rethrown unchanged.
          throw ex;
        }
      }
    }
  }
}

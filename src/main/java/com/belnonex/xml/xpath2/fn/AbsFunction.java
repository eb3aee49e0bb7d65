/*
 * Implements fn:abs. The call expression evaluates its single argument and reads only the first
 * item. It returns the absolute value of that item as a one-item sequence, or the empty sequence
 * when there is no item or the item is a node.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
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
 * "fn:abs(Numeric? input)" 関数のクラス。<br>
 */
class AbsFunction extends XmlFunctionBase
{
  private static String[] signatures =
  {
    "numeric?"
  };

  AbsFunction(ExprNamespacePrefixMap namespacePrefixMap) throws XPathParseException
  {
    // Exactly one argument is accepted, matching the one-entry signature list.
    super("abs", namespacePrefixMap, signatures, 1, 1);
  }

  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] arguments, Item staticContextItem)
  {
    return new AbsFunctionExpr(arguments[0].makeItemIteratorExpr());
  }

  private static class AbsFunctionExpr extends ConvertibleItemIteratorFunctionExpr
  {
    private final ItemIteratorExpr argument;

    AbsFunctionExpr(ItemIteratorExpr argument)
    {
      this.argument = argument;
    }

    public ItemIterator eval(Item contextItem, ExprContext context) throws XPathException
    {
      // Only the first item is pulled, and any further items are never read. A non-node item is
      // assumed to be numeric by the cast below.
      Item argumentItem = argument.eval(contextItem, context).next();
      if(argumentItem != null && !argumentItem.isNode())
      {
        return ((AtomicNumericValue)argumentItem).abs().toItemIterator();
      }
      return NullItemIterator.getInstance(); // 空シーケンスを返却
    }
  }
}

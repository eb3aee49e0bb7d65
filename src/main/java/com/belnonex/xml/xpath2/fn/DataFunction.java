/*
 * Implements fn:data by atomizing each item of its argument in order. Atomic values pass through
 * unchanged, and nodes are replaced by their typed values. The results are chained into nested
 * concatenated iterators, starting from the empty iterator. A node whose typed value is empty is
 * reported with error code 33 and contributes nothing.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConcatenatedItemIterator;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathDataModelHelper;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * "fn:data(item()* input)" 関数のクラス。<br>
 * <br>
 * 型付き値が空のノードは報告したうえで結果から除外する。<br>
 */
class DataFunction extends XmlFunctionBase
{
  private static String[] signatures =
  {
    "item()*"
  };

  DataFunction(ExprNamespacePrefixMap namespacePrefixMap) throws XPathParseException
  {
    super("data", namespacePrefixMap, signatures, 0, 1);
  }

  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] arguments, Item staticContextItem)
  {
    return new DataFunctionExpr(arguments[0].makeItemIteratorExpr());
  }

  private static class DataFunctionExpr extends ConvertibleItemIteratorFunctionExpr
  {
    private final ItemIteratorExpr argument;

    DataFunctionExpr(ItemIteratorExpr argument)
    {
      this.argument = argument;
    }

    public ItemIterator eval(Item contextItem, ExprContext context) throws XPathException
    {
      ItemIterator result;
      ItemIterator argumentAtomics = argument.eval(contextItem, context); 
      Item argumentAtomic;
      // Starting from the shared empty iterator means an empty argument yields the empty sequence.
      // Each later item wraps the previous result, so the output keeps input order.
      result = NullItemIterator.getInstance();
      while ((argumentAtomic = argumentAtomics.next()) != null)
      {
        ItemIterator atomizedResult;
        if (!argumentAtomic.isNode())
        { // アトミック値
          atomizedResult = ((AtomicValue) argumentAtomic).toItemIterator();
        } else
        {
          // The typed value is made cloneable so that one copy can be probed for emptiness. The
          // clone, taken before the probe, is the copy that goes into the result.
          CloneableItemIterator typedValue =
              CloneableItemIterator.ensureCloneable(XPathDataModelHelper.typedValueOf((Node) argumentAtomic, context));
          atomizedResult = typedValue.makeClone();
          // 型付き値が空ならば報告して読み飛ばす
          if (typedValue.next() == null)
          {
            new XPathFuncException(33, (String[])null,
                argumentAtomic.toItemIterator(), (Exception)null).report(context);
            // Skipping here leaves result unchanged, so the node with an empty typed value adds
            // nothing to the output.
            continue;
          }
        }
        result = new ConcatenatedItemIterator(result, atomizedResult);
      }
      return result;
    }
  }
}

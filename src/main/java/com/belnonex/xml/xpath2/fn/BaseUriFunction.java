/*
 * Implements fn:base-uri. The argument, or the context item when no argument is given, is taken as
 * a node. The call then walks from that node up through its parents and returns the first URI
 * found as an xs:anyURI value. When no node on that path has a URI, or the input is empty, the
 * empty sequence is returned.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.net.URI;

/**
 * "fn:base-uri(node()? input?)" 関数のクラス。<br>
 */
class BaseUriFunction extends XmlFunctionBase
{
  private static String[] signatures =
  {
    "node()?"
  };

  BaseUriFunction(ExprNamespacePrefixMap namespacePrefixMap) throws XPathParseException
  {
    super("base-uri", namespacePrefixMap, signatures, 0, 1);
  }

  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] arguments, Item staticContextItem)
  {
    // A null argument expression marks the zero-argument form, which eval resolves against the
    // context item.
    return new BaseUriFunctionExpr((arguments.length!=0)
      ? arguments [0].makeItemIteratorExpr() : null);
  }

  /**
   * ＜実装メモ＞<br>
   * ノードから親方向へ順次遡り、最初に見つかったURIを返す。<br>
   */
  private static class BaseUriFunctionExpr extends ConvertibleItemIteratorFunctionExpr
  {
    private final ItemIteratorExpr argument;

    BaseUriFunctionExpr(ItemIteratorExpr argument)
    {
      this.argument = argument;
    }

    public ItemIterator eval(Item contextItem, ExprContext context) throws XPathException
    {
      ItemIterator argumentNodes;
      if(argument != null)
      {
        argumentNodes = argument.eval(contextItem, context);
      } else
      { // optional
        // With no argument and no context item, error code 31 is reported, and evaluation then
        // returns the empty sequence.
        if(contextItem == null)
        { // 報告に期待する戻り値はない
          new XPathFuncException(31, (String[])null,
            (ItemIterator)null, (Exception)null).report(context);
          return NullItemIterator.getInstance();
        }
        argumentNodes = contextItem.toItemIterator();
      }

      URI nodeUri;
      // Only the first item is used, and it is cast to Node; an empty input gives null, so the
      // loop is skipped. For example, a child element without a URI whose parent has one returns
      // the parent's URI.
      Node node = (Node)argumentNodes.next();
      for(; node != null; node = node.getParent())
      {
        if((nodeUri = node.getURI()) != null)
        { // uriなし参照経路を除外
          return (new AtomicAnyURIValue(nodeUri.toString())).toItemIterator();
        }
      }
      // 該当無し
      return NullItemIterator.getInstance();
    }
  }
}

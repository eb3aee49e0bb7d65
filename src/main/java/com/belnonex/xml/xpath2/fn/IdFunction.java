/*
 * Implements id. The call expression evaluates the sequence of ID strings and finds a root node.
 * The root is the first item of the optional node argument, or of the context item when that
 * argument is absent. Both are handed to an IdRefItemIterator, which is returned as the result.
 * The IDs iterator is made cloneable first, because IdRefItemIterator takes that type.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.NodeIterator;
import com.belnonex.xml.xpath2.expr.XPathParseException;

class IdFunction extends XmlFunctionBase {
  IdFunction(ExprNamespacePrefixMap nspm) throws XPathParseException {
    super("id", nspm, argumentTypes, 1, 2);
  }
  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] expr, Item self) {
    ItemIteratorExpr ids = expr[0].makeItemIteratorExpr();
    // The arity is 1 to 2, so the node argument is optional; null marks its absence and is tested
    // again in eval.
    ItemIteratorExpr node =
      (expr.length > 1) ? expr[1].makeItemIteratorExpr() : null;
    return new IdFunctionExpr(ids, node);
  }

  private static class IdFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
    IdFunctionExpr(ItemIteratorExpr idsExpr, ItemIteratorExpr nodeExpr)
    {
      this.idsExpr = idsExpr;
      this.nodeExpr = nodeExpr;
    }

    public ItemIterator eval(Item context, ExprContext ctxx)
      throws XPathException
    {
      final ItemIterator ids = idsExpr.eval(context, ctxx);
      // Without an explicit node argument, the context item is wrapped in a NodeIterator built
      // with ctxx.
      final ItemIterator node =
	(nodeExpr != null) ? nodeExpr.eval(context, ctxx) :
	new NodeIterator(context.toItemIterator(), ctxx);
      // Only the first item becomes the root; the cast assumes it is a Node.
      final Node rootNode = (Node)node.next();
      
      // An iterator that is already a CloneableItemIterator is passed through; any other is
      // wrapped.
      return new IdRefItemIterator
	(rootNode,
	 ((ids instanceof CloneableItemIterator) ?
	  (CloneableItemIterator)ids : new CloneableItemIterator(ids)));
    }
    private final ItemIteratorExpr idsExpr;
    private final ItemIteratorExpr nodeExpr;
  }
  
  private static String[] argumentTypes = {
    "xs:string*", "node()"};
}

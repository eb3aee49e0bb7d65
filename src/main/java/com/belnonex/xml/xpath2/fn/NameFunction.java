/*
 * Implements name with zero or one node argument. eval takes the node from the argument or, when
 * there is none, from the context item, and returns the qualified name of that node as a string. A
 * missing node or a node without a name yields an empty string. A call with neither an argument
 * nor a context item yields an empty sequence.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.NodeIterator;
import com.belnonex.xml.xpath2.expr.XPathParseException;

public class NameFunction extends XmlFunctionBase {
  private static String[] argumentTypes = {
    "node()?"
  };

  NameFunction(ExprNamespacePrefixMap namespaceMap)
  throws XPathParseException {
    super("name", namespaceMap, argumentTypes, 0, 1);
  }

  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem) {
    // A null argument expression marks the zero-argument form, which eval checks so it can fall
    // back on the context item.
    return new NamespaceUriFunctionExpr(args.length > 0 ? args[0].makeItemIteratorExpr()
                                                        : null);
  }

  private static class NamespaceUriFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
    private final ItemIteratorExpr argument;

    NamespaceUriFunctionExpr(ItemIteratorExpr argument) {
      this.argument = argument;
    }

    public ItemIterator eval(Item contextItem, ExprContext context)
    throws XPathException {
      ItemIterator itr;
      if (argument != null) {
        itr = argument.eval(contextItem, context);
      } else if (contextItem != null) {
        // The context item is passed through a NodeIterator together with the evaluation context
        // before it is read as a node.
        itr = new NodeIterator(contextItem.toItemIterator(), context);
      } else {
        return NullItemIterator.getInstance();
      }
      // Only the first item is used, and it is cast to Node.
      Node node = (Node)itr.next();
      if (node != null) {
        Name name = node.getName();
        if (name != null)
          return AtomicStringValue.stringValueOf(name.getQName()).toItemIterator();
      }
      // Reached when the node sequence is empty or when the node has no name.
      return AtomicStringValue.getEmpty(2).toItemIterator();
    }
  }
}

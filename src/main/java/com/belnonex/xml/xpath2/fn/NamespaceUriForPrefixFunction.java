/*
 * Implements namespace-uri-for-prefix. eval takes the first node of the element argument, looks
 * the prefix up in that node's namespace prefix map, and returns the namespace URI as a string.
 * The node is evaluated before the prefix. When the node sequence is empty, the prefix expression
 * is not evaluated at all.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

public class NamespaceUriForPrefixFunction extends XmlFunctionBase {
  private static String[] argumentTypes = {
    "xs:string?", "element()"
  };

  NamespaceUriForPrefixFunction(ExprNamespacePrefixMap namespaceMap)
  throws XPathParseException {
    super("namespace-uri-for-prefix", namespaceMap, argumentTypes, 2, 2);
  }

  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem) {
    return new NamespaceUriForPrefixFunctionExpr(args[0].makeStringExpr(),
                                                 args[1].makeItemIteratorExpr());
  }

  private static class NamespaceUriForPrefixFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
    private final StringExpr prefix;
    private final ItemIteratorExpr node;

    NamespaceUriForPrefixFunctionExpr(StringExpr prefix, ItemIteratorExpr node) {
      this.prefix = prefix;
      this.node = node;
    }

    public ItemIterator eval(Item contextItem, ExprContext context)
    throws XPathException {
		// Only the first node is used. With no node, the result is the empty sequence.
		Node n = (Node)node.eval(contextItem, context).next();
		if (n == null)
          return NullItemIterator.getInstance();
		NamespacePrefixMap npm = n.getNamespacePrefixMap();
		String namespace;
        AtomicStringValue v = prefix.eval(contextItem, context);
        // An absent prefix and a zero-length prefix both select the node's default namespace, so
        // they behave alike.
        if (v == null || (v.getStringValue()).length() == 0) {
          namespace = npm.getDefaultNamespace();
          if (namespace == null)
            namespace = ""; // unprefixed QName is "no namespace"
        } else {
          namespace = npm.getNamespace(v.getStringValue());
          // An unbound prefix gives the empty sequence, whereas a missing default namespace above
          // gives an empty string.
          if (namespace == null)
            return NullItemIterator.getInstance();
        }

        return AtomicStringValue.stringValueOf(namespace).toItemIterator();
    }
  }
}

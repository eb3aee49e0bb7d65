/*
 * Implements namespace-uri with zero or one argument. The expression evaluates the argument, or
 * the context item when there is none, and takes the first item. If it is a node whose name has a
 * namespace, that namespace is returned as an anyURI. In every other case the result is
 * AtomicAnyURIValue.EMPTY, never an empty sequence.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

class NamespaceUriFunction extends XmlFunctionBase {
  NamespaceUriFunction(ExprNamespacePrefixMap nspm)
    throws XPathParseException
  {
    super("namespace-uri", nspm, argumentTypes, 0, 1);
  }
  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] expr, Item self) {
    // With no argument argExpr stays null, which tells eval to use the context item.
    ItemIteratorExpr arg =
      (expr.length > 0) ? expr[0].makeItemIteratorExpr() : null;
    return new NamespaceUriFunctionExpr(arg);
  }

  private static class NamespaceUriFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
    NamespaceUriFunctionExpr(ItemIteratorExpr argExpr)
    {
      this.argExpr = argExpr;
    }

    public ItemIterator eval(Item context, ExprContext ctxx)
      throws XPathException
    {
      final ItemIterator arg =
	(argExpr != null) ? argExpr.eval(context, ctxx) :
	context.toItemIterator();
      final Item item = arg.next();
      if (item != null) {
	// The result of this second next() is discarded; only its effect on the iterator matters.
	arg.next();
	// Non-node items, nodes without a name and names with a null namespace all fall through to
	// EMPTY. For example, an element in namespace "urn:a" yields anyURI "urn:a", and a node with
	// no name yields EMPTY.
	if (item.isNode()) {
	  Name nodeName;
	  String ns;
	  if ((nodeName = ((Node)item).getName()) != null
	      && (ns = nodeName.getNamespace()) != null)
	    return new AtomicAnyURIValue(ns).toItemIterator();
	}
      }
      return AtomicAnyURIValue.EMPTY.toItemIterator();
    }

    private final ItemIteratorExpr argExpr;
  }
  private static String[] argumentTypes = {
    "node()?"};
}

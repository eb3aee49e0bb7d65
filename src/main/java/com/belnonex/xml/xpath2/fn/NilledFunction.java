package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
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

/**
 * Constructs an instance of the <code>fn:nilled</code> function.
 */
class NilledFunction extends XmlFunctionBase {

  /**
   * One optional node argument.
   */
  private static String[] argumentTypes = { "node()?" };

  /**
   * Constructor.
   * @param nsmap  The namespace prefix map of the enclosing context.
   * @throws XPathParseException  Thrown if an error occurs while processing the function declaration.
   */
  NilledFunction(final ExprNamespacePrefixMap nsmap) throws XPathParseException {
    super("nilled", nsmap, argumentTypes, 1, 1);
  }

  /**
   * Makes a <code>ConvertibleExpr</code> object out of the <code>Expr</code> object.
   * @param args      The arguments to the function.
   * @param typeExpr  Not used.
   * @return  The function expression
   */
  protected ConvertibleExpr makeCallExpr(final ConvertibleExpr[] args, @SuppressWarnings("unused") final Item typeExpr) {
    return new NilledFunctionExpr(args[0].makeItemIteratorExpr());
  }

  private static class NilledFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
    final private ItemIteratorExpr nodeExpr;

    NilledFunctionExpr(final ItemIteratorExpr e) {
      nodeExpr = e;
    }

    /**
     * Yields a single boolean or the empty sequence, never an error for empty input.
     */
    public ItemIterator eval(final Item c, final ExprContext cxt) throws XPathException {
      final Node node;
      final AtomicBooleanValue nilled;
      // Only the first item is read, and it is cast to Node, so a non-node item raises
      // ClassCastException. Empty input yields the empty sequence. So does a node whose isNilled
      // returns null.
      if ((node = (Node)nodeExpr.eval(c, cxt).next()) != null && (nilled = node.isNilled()) != null) {
        return nilled.toItemIterator();
      }
      return NullItemIterator.getInstance();
    }
  }
}

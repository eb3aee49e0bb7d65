/*
 * A step that passes a node context item through as a one-item sequence. A non-node item is
 * reported as error 1 with its string value, and the step yields an empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Checks that the step results in nodes.
 */

class NodeCheckExpr extends BaseStepExpr {
  public NodeCheckExpr() {
  }

  public short getExprType() {
    return 11;
  }

  public ItemIterator eval(Item currentNode, ExprContext context)
    throws XPathException
  {
    if (!currentNode.isNode()) {
      new XPathExprException(1,
			     new String[] { currentNode.getStringValue() },
			     currentNode.toItemIterator(), null)
	.report(context);
      return NullItemIterator.getInstance();
    }
    else return currentNode.toItemIterator();
  }

  int getOptimizeFlags() {
    return 3;
  }

  // Optimizer luxuries.

  ConvertibleItemIteratorExpr toItemIteratorExpr(ConvertibleExpr expr) {
    // An expression that is already in iterator form is returned as is. Any other expression is
    // converted with makeItemIteratorExpr.
    if (expr instanceof ConvertibleItemIteratorExpr)
      return (ConvertibleItemIteratorExpr) expr;
    else
      return expr.makeItemIteratorExpr();
  }
}

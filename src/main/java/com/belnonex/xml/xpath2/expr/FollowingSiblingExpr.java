/*
 * An axis step that yields the following siblings of a node context item. A non-node context item
 * is reported as error 1, carrying its string value, and the step gives an empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Implements {@code following-sibling::step}.
 */

class FollowingSiblingExpr extends BaseStepExpr {

  public FollowingSiblingExpr() {
  }

  public short getExprType() {
    return 10;
  }

  public ItemIterator eval(Item currentNode, ExprContext context)
    throws XPathException
  {
    // Only nodes have siblings. Atomic items are rejected before the cast below.
    if (!currentNode.isNode()) {
      new XPathExprException(1,
			     new String[] { currentNode.getStringValue() },
			     currentNode.toItemIterator(), null)
	.report(context);
      return NullItemIterator.getInstance();
    }
    else {
      Node node = (Node) currentNode;
      return node.getFollowingSiblings();
    }
  }

  int getOptimizeFlags() {
    return 2;
  }
}

package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

final class UnionIterator implements ItemIterator {
  /**
   * Primes one node from each cursor; null marks that side as exhausted.
   */
  public UnionIterator(NodeIterator iterator1,
		       NodeIterator iterator2)
    throws XPathException
  {
    leftIterator = iterator1;
    rightIterator = iterator2;
    leftNode = leftIterator.nextNode();
    rightNode = rightIterator.nextNode();
  }

  /**
   * Returns the next item in the sequence.
   *
   * @return the next item, or null if there are no more items
   * @exception XPathException if an error occurs reading a sequence of
   * items.
   */

  public Item next() throws XPathException {
    // One side exhausted drains the other; when both are null, null is returned.
    if (leftNode == null) {
      Node node = rightNode;
      rightNode = rightIterator.nextNode();
      return node;
    }
    else if (rightNode == null) {
      Node node = leftNode;
      leftNode = leftIterator.nextNode();
      return node;
    }
    else {
      // Ordered merge by compareTo. Equal nodes are emitted once with both sides advanced, so
      // shared nodes are not duplicated when each input is ascending.
      int relation = leftNode.compareTo(rightNode);
      if (relation == 0) {
	Node node = leftNode;
	leftNode = leftIterator.nextNode();
	rightNode = rightIterator.nextNode();
	return node;
      }
      else if (relation < 0) {
	Node node = leftNode;
	leftNode = leftIterator.nextNode();
	return node;
      }
      else {
	Node node = rightNode;
	rightNode = rightIterator.nextNode();
	return node;
      }
    }
  }

  private final NodeIterator leftIterator;
  private final NodeIterator rightIterator;
  private Node leftNode;
  private Node rightNode;
}

/*
 * Walks the following axis. It starts from the context node, or from an attribute's owner element,
 * and returns that node's following siblings. Each returned node is followed by its descendants,
 * depth first. When a level runs out, the walk climbs to the parent and goes on with the parent's
 * following siblings, stopping once it reaches a node with no parent.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

final class FollowingNodeIterator 
  implements ItemIterator 
{
  public FollowingNodeIterator(Node contextNode) 
    throws XPathException
  {
    // An attribute's following nodes are those of its owner element.
    if (contextNode.getType() == 2) {
      contextNode = contextNode.getParent();
    }
    // Keeping the parent here lets next() carry on with the parent's following siblings. A
    // parentless node stands in for itself, so next() never calls a method on null.
    currentNode = contextNode.getParent();
    if (currentNode == null) currentNode = contextNode;
    currentIterator = contextNode.getFollowingSiblings();
  }

  public Item next() throws XPathException {
    while (true) {
      Node node = (Node) currentIterator.next();
      if (node != null) {
	currentNode = node;
	currentIterator = node.getChildren();
	return node;
      }
      // At this point the children, or siblings, under currentNode are used up. The walk resumes
      // with currentNode's own following siblings and moves one level up.
      currentIterator = currentNode.getFollowingSiblings();
      Node parentNode = currentNode.getParent();
      if (parentNode == null)
	return null;
      else
	currentNode = parentNode;
    }
  }

  private Node currentNode;
  private ItemIterator currentIterator;
}

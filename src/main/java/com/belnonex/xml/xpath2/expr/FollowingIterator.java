/*
 * Yields the nodes after a start node in document order, excluding its descendants. Each following
 * sibling is returned and then entered through its children. When a level runs out, the iterator
 * climbs and continues with the parent's following siblings until no parent remains.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

final class FollowingIterator implements ItemIterator
{
  public FollowingIterator(Node node)
    throws XPathException
  {
    // attributes: start from the owning element
    if( node.getType() == Node.ATTRIBUTE )
      node=node.getParent();

    // When siblingIter runs out, the following siblings of currentNode are read next; a start node
    // with no parent uses itself.
    currentNode=node.getParent();
    if( currentNode == null )
      currentNode=node;
    siblingIter=node.getFollowingSiblings();
  }
  
  public Item next() throws XPathException
  {
    Node retNode;
    while( (retNode=(Node)siblingIter.next()) == null )
    {
      siblingIter=currentNode.getFollowingSiblings();
      Node nextCurrentNode=currentNode.getParent();
      if( nextCurrentNode == null )
	return null;
      currentNode=nextCurrentNode;
    }

    // A returned node's children come next, and making it currentNode means its own following
    // siblings are read once those children are used up.
    currentNode=retNode;
    siblingIter=retNode.getChildren();
    return retNode;
  }

  private ItemIterator siblingIter;
  private Node currentNode;
}

/*
 * Returns the start node and then its descendants in document order without recursion. After
 * returning a node it descends into that node's first child. When a level runs out it decrements
 * depth, moves to the parent, and continues with the following siblings of the node it left.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

class DescendantIterator implements ItemIterator
{
  public DescendantIterator(Node node) throws XPathException
  {
    currentNode=node;
    childIter=currentNode.getChildren();
  }
  
  public Item next() throws XPathException
  {
    Node retNode=currentNode;
    for( ; ; ) {
      Node child=(Node)childIter.next();
      if( child != null ) {
	depth++;
	currentNode=child;
	childIter=currentNode.getChildren();
	break;
      }
      // A depth of 0 means the walk is back at the start node, so that node's own siblings are
      // never visited and the iteration ends with null.
      if( depth == 0 ) {
	currentNode=null;
	break;
      }
      depth--;
      childIter=currentNode.getFollowingSiblings();
      currentNode=currentNode.getParent();
    }
    return retNode;
  }

  private int depth=0;
  private ItemIterator childIter;
  private Node currentNode;
}

/*
 * Base class for comparisons of two nodes. compare checks each operand sequence against a shared
 * single-node sequence type, takes the first node from each side, and passes the pair to the
 * subclass's compareNodes.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

abstract class NodePairComparison
{
  final AtomicBooleanValue compare(ItemIterator leftIter,
				  ItemIterator rightIter,
				  ExprContext context)
    throws XPathException
  {
    leftIter=new CheckedItemIterator(leftIter,
				     singleNodeType,
				     context,
				     false);
    rightIter=new CheckedItemIterator(rightIter,
				      singleNodeType,
				      context,
				      false);
    Node l,r;
    // If either side is empty the result is null rather than FALSE; when the left side is empty
    // the right side is never read.
    if( (l=(Node)leftIter.next()) != null &&
	(r=(Node)rightIter.next()) != null )
      {
	return compareNodes(l,r);
      }
    return null;
  }

  abstract AtomicBooleanValue compareNodes(Node l,Node r);

  private static final SequenceType singleNodeType;

  static
  {
    singleNodeType=new NodeSequenceType();
    singleNodeType.setKind((short)2);
  }
}

/*
 * Finds the nodes present in both operand sequences. Each side's items pass through NodeIterator
 * and are sorted with NodeOrderComparator. IntersectionNodeIterator then merges the two sorted
 * sequences lazily and emits a node only when both sides hold an equal node.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

class IntersectionExpr extends ConvertibleItemIteratorExpr
{
  IntersectionExpr(ItemIteratorExpr leftExpr,
		   ItemIteratorExpr rightExpr)
  {
    this.leftExpr=leftExpr;
    this.rightExpr=rightExpr;
  }

  public ItemIterator eval(Item item,ExprContext context)
    throws XPathException
  {
    ItemIterator leftNodeIter,rightNodeIter;
    // The merge below relies on both sides being in the order that Node.compareTo uses, so neither
    // side can skip the sort.
    leftNodeIter=ItemSorter.sort(new NodeIterator(leftExpr.eval(item,context),
						  context),
				 new NodeOrderComparator());
    rightNodeIter=ItemSorter.sort(new NodeIterator(rightExpr.eval(item,context),
						   context),
				  new NodeOrderComparator());
    return(new IntersectionNodeIterator(leftNodeIter,
					rightNodeIter,
					context));
  }
  
  private final ItemIteratorExpr leftExpr;
  private final ItemIteratorExpr rightExpr;

  private static class IntersectionNodeIterator implements ItemIterator
  {
    public IntersectionNodeIterator(ItemIterator leftNodeIter,
				    ItemIterator rightNodeIter,
				    ExprContext context)
      throws XPathException
    {
      this.leftNodeIter=leftNodeIter;
      this.rightNodeIter=rightNodeIter;
      // The first node of each side is read in the constructor, so the merge state is ready before
      // the first next() call.
      leftNode=(Node)this.leftNodeIter.next();
      rightNode=(Node)this.rightNodeIter.next();
    }

    public Item next() throws XPathException
    {
      // Equal nodes are returned and both sides advance; otherwise the side holding the smaller
      // node advances. Example: left a,c,d and right b,c gives a<b so left advances, c>b so right
      // advances, c=c so c is returned, and then the right side is empty.
      while( leftNode != null && rightNode != null )
	{
	  int cmpRet=leftNode.compareTo(rightNode);
	  if( cmpRet == 0 )
	    {
	      Node retNode=leftNode;
	      // get next nodes.
	      leftNode=(Node)leftNodeIter.next();
	      rightNode=(Node)rightNodeIter.next();
	      return retNode;
	    }
	  if( cmpRet < 0 )
	    {
	      leftNode=(Node)leftNodeIter.next();
	    }
	  else
	    {
	      rightNode=(Node)rightNodeIter.next();
	    }
	}
      // Once either side is exhausted no further match can occur, so null ends the result.
      return null;
    }

    private final ItemIterator	leftNodeIter;
    private final ItemIterator	rightNodeIter;
    private Node		leftNode;
    private Node		rightNode;
  }

    public short getExprType() {
        return 23;
    }

    public int getCardinality() {
        return 2;
    }

    /**
     * Child 0 is the left operand and child 1 the right; any other index gives null.
     */
    public Expr getExpr(int i) {
        switch (i) {
        case 0 :
            return leftExpr;
        case 1 :
            return rightExpr;
        default :
            return null;
        }
    }
}

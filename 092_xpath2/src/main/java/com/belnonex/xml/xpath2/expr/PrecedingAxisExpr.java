/*
 * Walks the preceding axis in reverse document order. For each node that AncestorIterator yields,
 * LeftExpr takes its preceding siblings, and ReverseSubtreeExpr expands each sibling into its
 * subtree with the last child first and the sibling itself last. FlatMapIterator chains these
 * results, and AppendNodeIterator supplies the step that emits a node after its subtree. At every
 * level, non-node items are reported through XPathExprException and give an empty result.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class PrecedingAxisExpr extends ReverseAxisExpr
{
  public ItemIterator eval(Item item,ExprContext context)
    throws XPathException
  {
    if( ! item.isNode() )
      {
	XPathExprException e=
	  new XPathExprException(1,
				 new String[]
				 {
				   item.getStringValue()
				 },
				 item.
				 toItemIterator(),
				 null);
	e.report(context);
	
	return NullItemIterator.getInstance();
      }
        
    return new FlatMapIterator(new AncestorIterator((Node)item),
			       new LeftExpr(),
			       context);
  }

  static class LeftExpr implements ItemIteratorExpr
  {
    public ItemIterator eval(Item item,ExprContext context)
      throws XPathException
    {
      if( ! item.isNode() )
	{
	  XPathExprException e=
	    new XPathExprException(1,
				   new String[]
				   {
				     item.getStringValue()
				   },
				   item.
				   toItemIterator(),
				   null);
	  e.report(context);
	  
	  return NullItemIterator.getInstance();
	}
      
      return new FlatMapIterator(PrecedingSiblingAxisExpr.
				 getPrecedingSiblings((Node)item),
				 new ReverseSubtreeExpr(),
				 context);
    }
  }

  static class ReverseSubtreeExpr implements ItemIteratorExpr
  {
    public ItemIterator eval(Item item,ExprContext context)
      throws XPathException
    {
      if( ! item.isNode() )
	{
	  XPathExprException e=
	    new XPathExprException(1,
				   new String[]
				   {
				     item.getStringValue()
				   },
				   item.
				   toItemIterator(),
				   null);
	  e.report(context);
	  
	  return NullItemIterator.getInstance();
	}

      Node node=(Node)item;
      ItemIterator children=node.getChildren();
      // Zero or one child is handled without an array: a leaf returns only itself, and a single
      // child returns that child's reversed subtree followed by the node.
      Node firstNode=(Node)children.next();
      if( firstNode == null )
	return node.toItemIterator();
      Node secondNode=(Node)children.next();
      if( secondNode == null )
	return new AppendNodeIterator(eval(firstNode,context),
				      node);

      // children are stored in reverse order, filled from the end
      Node[] q=new Node[2];
      // n is the index of the first filled slot. Example: children a,b,c first give q=[b,a] with
      // n=0. Reading c then doubles q to [_,_,b,a] with n=2, and c lands at index 1, so reading
      // from index 1 to 4 yields c,b,a.
      int n=0;
      
      q[0]=secondNode;
      q[1]=firstNode;

      for( firstNode=(Node)children.next() ;
	   firstNode != null ;
	   firstNode=(Node)children.next() )
	{
	  // When no free slot remains at the front, the array doubles and the old contents move to its
	  // upper half, so they stay aligned with the end.
	  if( n == 0 )
	    {
	      Node[] newNodes=new Node[2*q.length];
	      System.arraycopy(q,0,newNodes,q.length,q.length);
	      n=q.length;
	      q=newNodes;
	    }
	  q[--n]=firstNode;
	}
      
      // Only slots n through q.length-1 hold children; each is expanded recursively before the
      // parent node is appended last.
      return new AppendNodeIterator(new FlatMapIterator(new ArrayItemIterator(q,
									      n,
									      q.length),
							new ReverseSubtreeExpr(),
							context),
				    node);
    }
  }

  static class AppendNodeIterator implements ItemIterator
  {
    AppendNodeIterator(ItemIterator prefixIter,Node node)
    {
      this.prefixIter=prefixIter;
      this.node=node;
    }
    
    public Item next() throws XPathException
    {
      Item ret=prefixIter.next();
      
      // Once the prefix runs out, the node is returned exactly once and then cleared, so every
      // later call returns null.
      if( ret == null )
	{
	  ret=node;
	  node=null;
	}
      
      return ret;
    }
    
    private final ItemIterator prefixIter;
    private Node node;
  }
}

/*
 * Evaluates the following axis. A node context item yields a FollowingIterator started at it. A
 * non-node item is reported through XPathExprException.report with its string value, and an empty
 * iterator is returned if reporting does not throw.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class FollowingAxisExpr extends OptimizableItemIteratorExpr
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
    
    return new FollowingIterator((Node)item);
  }
}

/*
 * Evaluates the parent step: a node context yields a one-item sequence holding its parent, or an
 * empty sequence when the node has none; a non-node context reports an error and yields an empty
 * sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class ParentAxisExpr extends BaseStepExpr
{
	public short getExprType() {
	    return 0;
	}


	public ItemIterator eval( Item context, ExprContext estatus ) throws XPathException
	{
	    if (context.isNode() == false) {
		XPathExprException ex = new XPathExprException( 1, new String[] { context.getStringValue() }, context.toItemIterator(), null );

		ex.report(estatus);

		return NullItemIterator.getInstance();
	    }
	
	    // A null parent is turned into the shared empty iterator instead of being wrapped.
	    Node rval = ((Node) context).getParent();

	    if (rval != null)
		return rval.toItemIterator();
	    else
		return NullItemIterator.getInstance();
	}


	int getAxisKind()
	{
	    return 2;
	}
}

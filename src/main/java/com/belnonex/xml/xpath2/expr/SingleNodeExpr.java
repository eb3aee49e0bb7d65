/*
 * Returns an AncestorIterator over the context node. A context item that is not a node is reported
 * as error code 1, carrying its string value, and evaluation continues with an empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class SingleNodeExpr extends ReverseAxisExpr
{
	public ItemIterator eval( final Item contextItem, final ExprContext context) 
		throws XPathException 
	{

		if ( !contextItem.isNode() ){
			final String evalStr;

			evalStr = contextItem.getStringValue();

			// The string value is the error's only message argument. The empty result returned
			// next lets the enclosing expression continue after the report.
			new XPathExprException(
				1,
					new String[]{evalStr},
					contextItem.toItemIterator(),
					null
			).report( context );

			return NullItemIterator.getInstance();
		}

		return new AncestorIterator( (Node)contextItem );
	}

	public short getExprType() {
		return 3;
	}
}

/*
 * Restricts a sequence to nodes by running it through a checked iterator with a node sequence
 * type. Errors with code 4 are reported and the offending item is skipped instead of aborting the
 * iteration; other errors propagate.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

public class NodeIterator
	extends CheckedItemIterator
{
	public NodeIterator(
		final ItemIterator source,
		final ExprContext context
	){
		super(
			source, 
			new NodeSequenceType(),
			context, 
			false
		);

		m_sequenceType.setKind( (short) 3 );
	}

	public Item next() throws XPathException {
		try {
			return (Node)super.next();
		} catch ( final XPathExprException xee ){
			if ( xee.getCode()==4 ){
				xee.report( m_context );
				// The recursion moves past the rejected item after reporting it. Each consecutive
				// rejected item adds one stack frame.
				return next();
			} else {
				throw xee;
			}
		}
	}

	public Node nextNode() throws XPathException {
		return (Node)next();
	}
}

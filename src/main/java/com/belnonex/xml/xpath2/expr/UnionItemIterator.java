/*
 * Merges two node sequences into their union, taking each input to be already ordered by
 * compareTo. It keeps one lookahead node per side and emits the smaller one. Both inputs pass
 * through NodeIterator, so items that are not nodes are reported and dropped. A node found on both
 * sides is emitted once.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

final class UnionItemIterator
	implements ItemIterator
{
	private final NodeIterator leftNodes;
	private final NodeIterator rightNodes;
	private Node leftNode;
	private Node rightNode;

	public UnionItemIterator(
		final ItemIterator left,
		final ItemIterator right,
		final ExprContext checkContext
	) throws XPathException {
		leftNodes = new NodeIterator( left, checkContext );
		rightNodes = new NodeIterator( right, checkContext );
		// Priming the lookahead here means the first node of each input is read, and checked, when
		// the iterator is constructed.
		leftNode = leftNodes.nextNode();
		rightNode = rightNodes.nextNode();
	}

	public Item next() throws XPathException {
		// Once one side is exhausted, the rest of the other side passes through unchanged. When
		// both are exhausted, null is returned on every call.
		if ( leftNode == null ){
			final Node retNode = rightNode;
			rightNode = rightNodes.nextNode();						
			return retNode;
		} else if ( null == rightNode ) {
			final Node retNode = leftNode;
			leftNode = leftNodes.nextNode(); 
			return retNode;
		}

		// Example: left (a, c) and right (b, c) with a<b<c yields a, then b, then c once because
		// both heads compare equal, then null.
		final int res = leftNode.compareTo( rightNode );

		if ( res == 0 ){
			final Node retNode = leftNode;
			leftNode = leftNodes.nextNode(); 
			rightNode = rightNodes.nextNode();						
			return retNode;
		} else if ( res < 0 ) {
			final Node retNode = leftNode;
			leftNode = leftNodes.nextNode(); 
			return retNode;
		} else {
			final Node retNode = rightNode;
			rightNode = rightNodes.nextNode();						
			return retNode;
		}
	}
}

/*
 * Merges two node iterators into one stream ordered by Node.compareTo, keeping one look-ahead node
 * from each side in node1 and node2. A node present in both inputs is returned once, and next
 * returns null once both look-aheads are null.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

final class UnionNodeIterator implements ItemIterator {
	private final INodeIterator m_iter1, m_iter2;
	private Node node1, node2;

	public UnionNodeIterator(INodeIterator iter1, INodeIterator iter2)
			throws XPathException {
		m_iter1 = iter1;
		m_iter2 = iter2;
		// Priming both look-aheads here means the constructor already pulls from both inputs and
		// can throw XPathException.
		node1 = m_iter1.nextNode();
		node2 = m_iter2.nextNode();
	}

	public Item next() throws XPathException {
		Node result;
		if (node1 == null) {
			result = node2;
			node2 = m_iter2.nextNode();
		} else if (node2 == null) {
			result = node1;
			node1 = m_iter1.nextNode();
		} else {
			int c = node1.compareTo(node2);
			// On a tie both sides advance, so the shared node appears once; for example, inputs
			// A,C and B,C with A<B<C give A, B, C.
			if (c == 0) {
				result = node1;
				node1 = m_iter1.nextNode();
				node2 = m_iter2.nextNode();
			} else if (c < 0) {
				result = node1;
				node1 = m_iter1.nextNode();
			} else {
				result = node2;
				node2 = m_iter2.nextNode();
			}
		}
		return result;
	}
}

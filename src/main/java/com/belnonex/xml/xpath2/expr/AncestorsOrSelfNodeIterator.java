/*
 * Walks parent links lazily. Each call to next() returns the current node and then moves to that
 * node's parent. Iteration ends with null once getParent has returned null.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * ancestor および ancestor-or-self 軸の式の評価で共用される、先祖ノードの反復子を表す。
 */

final class AncestorsOrSelfNodeIterator implements ItemIterator {

	private Node node;

	public AncestorsOrSelfNodeIterator(Node node) throws XPathException {
		this.node = node;
	}

	/*
	 * @return 次に走査すべき先祖ノード、
	 *         あるいはこれ以上走査する先祖ノードがなくなったことを表す null値
	 */
	public Item next() {
		// A null start node gives an iterator that is empty from the first call.
		if (node == null)
			return null;
		Node n = node;
		node = n.getParent();
		return n;
	}
}

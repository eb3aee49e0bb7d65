/*
 * Yields, for each item from the wrapped iterator, the elements whose ID matches a
 * whitespace-separated token of that item's string value. The outer next() pulls one value at a
 * time and wraps its tokens in the nested Iterator. That Iterator resolves each token by a
 * depth-first search from the root of the node's tree. Results come out in value order, then token
 * order.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.Enumeration;
import java.util.StringTokenizer;

class ValueIdIterator implements ItemIterator {
	private final Node node;
	private final ItemIterator values;
	private ItemIterator matches;

	ValueIdIterator(Node node, final CloneableItemIterator iter)
			throws XPathException {
		this.node = node;
		iter.bind();
		this.values = iter;
		// Starting with an empty match iterator makes the first next() fall straight through to
		// pulling the first value.
		this.matches = NullItemIterator.getInstance();
	}

	public Item next() throws XPathException {
		// Loops because a value whose tokens match nothing yields an empty Iterator; null is
		// returned only once the values themselves run out.
		while (true) {
			Item node;
			if ((node = this.matches.next()) != null) {
				return node;
			} else {
				Item value;
				if ((value = this.values.next()) != null) {
					this.matches = new Iterator(this.node, value
							.getStringValue());
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * Preorder search that tests the node before its children, so it returns the first match in
	 * document order. Only element children are descended into; other child types are skipped. It
	 * returns null when nothing matches, and recursion depth equals the tree's depth.
	 */
	private static Node getElementWithIdInSubtree(Node node, String id) {
		if (node.matchesId(id)) {
			return node;
		} else {
			final SafeItemIterator children = node.getChildren();
			Node child;
			while ((child = (Node) children.next()) != null) {
				// type 0: element node
				if (child.getType() == Node.ELEMENT) {
					final Node matchingNode;
					if ((matchingNode = getElementWithIdInSubtree(child, id)) != null) {
						return matchingNode;
					}
				}
			}
			return null;
		}
	}

	private static class Iterator implements ItemIterator {
		private final Node node;
		private Enumeration tokens;

		Iterator(final Node node, final String values) throws XPathException {
			this.node = node;
			this.tokens = new StringTokenizer(values);
		}

		/**
		 * Every token is searched from the tree's root, not from the node itself. Unmatched tokens
		 * are skipped, so for "a b" where only b matches, the first call returns b's element and
		 * the next returns null.
		 */
		public Item next() {
			while (tokens.hasMoreElements()) {
				Node matchingNode;
				if ((matchingNode = getElementWithIdInSubtree(node.getRoot(),
						(String) tokens.nextElement())) != null) {
					return matchingNode;
				}
			}
			return null;
		}
	}
}

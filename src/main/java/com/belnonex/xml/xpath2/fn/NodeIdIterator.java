/*
 * Resolves whitespace-separated ID strings to element nodes, one result at a time. The outer
 * iterator reads each item from the bound ids iterator and builds an inner Iterator over the
 * tokens of its string value. Each token is looked up by a depth-first search from the context
 * node's root, and tokens with no match are skipped.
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

class NodeIdIterator implements ItemIterator {
	private final Node contextNode;
	private final ItemIterator ids;
	private ItemIterator currentIterator;

	NodeIdIterator(final Node contextNode, final CloneableItemIterator ids)
												   throws XPathException {
		this.contextNode = contextNode;
		ids.bind();
		this.ids = ids;
		// Starting with the empty iterator makes the first next() go straight to the first id
		// item.
		currentIterator = NullItemIterator.getInstance();
		}
	public Item next() throws XPathException {
		// An id item whose tokens match nothing gives no result, so the loop moves on to the next
		// item rather than ending early.
		while(true) {
			final Item item = currentIterator.next();
			if (item != null) {
				return item;
				}
			final Item idItem = ids.next();
			if(idItem == null) {
				return null;
				}
			currentIterator = new Iterator(contextNode,
										   idItem.getStringValue());
			}
		}
	/**
	 * Checks the node before its children and descends only into element children, so the first
	 * match in preorder is returned.
	 */
	private static Node findByIdRecursive(final Node node, final String id) {
		if(node.matchesId(id)) {
			return node;
			}
		SafeItemIterator children = node.getChildren();
		Node child;

		while((child = (Node)children.next()) != null) {
			if (child.getType() == Node.ELEMENT) {
				Node result;
				if ((result = findByIdRecursive(child, id)) != null)
					return result;
				}
			}
		return null;
		}
	static Node findById(final Node contextNode, final String id)  {
		return findByIdRecursive(contextNode, id);
		}
	private static class Iterator implements ItemIterator {
		private final Node contextNode;
		private Enumeration idTokens;

		Iterator(final Node contextNode, final String idString)
												 throws XPathException {
			this.contextNode = contextNode;
			// Default delimiters split on spaces, tabs and line breaks, so "a  b" yields "a" then
			// "b" and an empty string yields nothing.
			idTokens = new StringTokenizer(idString);
			}
		public Item next() {
			while(idTokens.hasMoreElements()) {
				// The search starts at the root rather than at the context node, so the whole tree
				// is searched.
				final Node node = findById(contextNode.getRoot(),
										   (String)idTokens.nextElement());
				if(node != null) {
					return node;
					}
				}
			return null;
			}
		}
	}

/*
 * Lazily yields the element nodes whose id matches a whitespace-separated token in the string
 * value of any item from the bound input iterator. The outer next() takes one value item at a time
 * and wraps its string in a nested Iterator, which splits it into tokens and looks each one up by
 * a depth-first search from the context node's root. When a nested iterator runs dry, the next
 * value item is taken. Nodes come back in token order, and a node matched by several tokens is
 * returned once per token.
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

class IdRefItemIterator implements ItemIterator
{
	IdRefItemIterator(Node node,CloneableItemIterator it)
		throws XPathException
	{
		contextNode = node;
		it.bind();
		valueIterator = it;
		// Starting with the empty iterator makes the first next() go straight to fetching the
		// first value item.
		currentIterator = NullItemIterator.getInstance();
	}
	public Item next()
		throws XPathException
	{
		Item item = null;
		// Values whose tokens match nothing are skipped rather than ending the sequence; only a
		// null from valueIterator ends it.
		while ((item = currentIterator.next()) == null) {
			Item valueItem;
			if ((valueItem = valueIterator.next()) == null) {
				break;
			}
			currentIterator = new Iterator(contextNode,
				valueItem.getStringValue());
		}
		return item;
	}
	// depth-first search through element children for a node matching the id
	private static Node searchId(Node node,String id)
	{
		// A node is tested before its children, so the first match found in this depth-first order
		// is the one returned.
		if (node.matchesId(id)) {
			return node;
		}
		SafeItemIterator cit = node.getChildren();
		Node child;
		while ((child=(Node)cit.next()) != null) {
			// Non-element children are neither tested nor descended into.
			if (child.getType() == Node.ELEMENT) {
				if ((child = searchId(child,id)) != null) {
					return child;
				}
			}
		}
		return null;
	}
	static Node lookupId(Node root,String id)
	{
		return searchId(root,id);
	}
	// yields the nodes for each whitespace-separated id in a string
	private static class Iterator implements ItemIterator
	{
		Iterator(Node node,String ids)
			throws XPathException
		{
			contextNode = node;
			tokens = new StringTokenizer(ids);
		}
		public Item next()
		{
			Node node = null;
			// Unmatched tokens are skipped, so null is returned only once every remaining token
			// has failed to match.
			while (tokens.hasMoreElements()) {
				node = lookupId(contextNode.getRoot(),
					(String)tokens.nextElement());
				if (node != null) {
					break;
				}
			}
			return node;
		}
		private final Node contextNode;
		private Enumeration tokens;
	}
	private final Node contextNode;
	private final ItemIterator valueIterator;
	private ItemIterator currentIterator;
}

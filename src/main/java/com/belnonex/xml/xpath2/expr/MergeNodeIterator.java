package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges several node iterators into one, using a heap ordered by node
 * comparison and skipping nodes that are the same as the one just returned.
 */

class MergeNodeIterator implements ItemIterator {
	// Constructor
	
	/**
	 * Construct, given the source iterators.
	 *
	 * @param originNodeIterators source iterators
	 * @param size the number of iterators to use from the array
	 * @param ec ExprContext
	 */

	MergeNodeIterator(ItemIterator[] originNodeIterators, int size, ExprContext ec)
		throws XPathException {
		
		List list = new ArrayList(size);
		NullItemIterator NULL = NullItemIterator.getInstance();

		for (int i = 0; i < size; i++) {
			ItemIterator origin = originNodeIterators[i];
			// This is an identity test, so only the shared empty instance is skipped. Other empty
			// iterators are dropped below when their first node is null.
			if (origin != NULL)
				list.add(new NodeIterator(origin, ec));
		}

		length = list.size();
		iters = new NodeIterator[length];
		list.toArray(iters);
		nodes = new Node[length];
		int available = 0;
		// Compacts in place: each iterator that yields a first node moves to slot available, with
		// its node at the same index. Example: A (empty), B, C gives iters [B, C] and length 2.
		for (int i = 0; i < length; i++) {
			if (i != available)
				iters[available] = iters[i];
			Node node = iters[available].nextNode();
			if (node != null)
				nodes[available++] = node;
		}
		length = available;
		// nodes[i] is always the current head of iters[i]. The heap keeps the smallest head at
		// index 0.
		buildHeap();
	}

	private NodeIterator[] iters;
	private Node[] nodes;
	private int length;

	/**
	 * Min-heap sift-down. The children of i are 2i+1 and 2i+2; for example, 1 has children 3 and
	 * 4. Equal nodes are still swapped, and the loop stops once the smaller child is greater.
	 */
	private final void heapify(int index) {
		while (true) {
			int leftIndex = (index << 1) | 1;
			int rightIndex = leftIndex + 1;

			if (rightIndex < length) {
				// two children
				if (compare(leftIndex, rightIndex) <= 0) {
					// left <= right
					if (compare(leftIndex, index) > 0)
						break;
					exchange(leftIndex, index);
					index = leftIndex; // go down the left
				} else {
					// left > right
					if (compare(rightIndex, index) > 0)
						break;
					exchange(rightIndex, index);
					index = rightIndex; // go down the right
				}
			} else if (leftIndex < length) {
				// left child only
				if (compare(leftIndex, index) > 0)
					break;
				exchange(leftIndex, index);
				index = leftIndex;
			} else {
				// No children
				break;
			}
		}
	}

	/**
	 * Nodes and iterators swap together, which keeps each head paired with its iterator.
	 */
	private final void exchange(int x, int y) {
		Node tmpNode = nodes[x];
		nodes[x] = nodes[y];
		nodes[y] = tmpNode;
		NodeIterator tmpIter = iters[x];
		iters[x] = iters[y];
		iters[y] = tmpIter;
	}

	private final int compare(int x, int y) {
		return nodes[x].compareTo(nodes[y]);
	}

	private void buildHeap() {
		// Sifts down from the last parent up to the root. Example: length 5 starts at index 1.
		for (int i = length / 2 - 1; i >= 0; i--)
			heapify(i);
	}

	/**
	 * Returns the smallest head, then advances and re-heaps while the new top isSameAs it. A node
	 * present in several inputs is therefore returned once.
	 */
	public Item next() throws XPathException {
		if (length == 0)
			return null;
		Node answerNode = nodes[0];
		while (true) {
			Node node;
			if ((node = iters[0].nextNode()) == null) {
				// discard top
				if (--length == 0)
					break; // all nodes empty
				// An exhausted iterator at the top is replaced by the last heap entry before
				// sifting down.
				nodes[0] = nodes[length];
				iters[0] = iters[length];
			} else {
				nodes[0] = node;
			}
			heapify(0);
			if (!answerNode.isSameAs(nodes[0]))
				break;
		}
		return answerNode;
	}

}

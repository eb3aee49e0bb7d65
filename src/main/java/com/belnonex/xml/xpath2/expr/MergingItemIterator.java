/*
 * Merges several node sequences into one stream ordered by Node.compareTo, using a binary
 * min-heap. Entry i of the heap pairs heads[i], the current node, with sources[i], its iterator,
 * and swap keeps the two arrays aligned. The constructor wraps each non-empty input in a
 * NodeIterator, reads its first node and builds the heap. next returns the root, advances that
 * source, and repeats while the new root is the same node, so a node at the head of several
 * sources comes out once.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.List;

/**
 * MergingItemIterator related class.
 */

class MergingItemIterator implements ItemIterator {
	private NodeIterator[] sources;
	private Node[] heads;
	/**
	 * Number of live heap entries; entries at this index and above are stale.
	 */
	private int size;

	MergingItemIterator(ItemIterator[] items, int len, ExprContext c)
		throws XPathException {
		List iters = new ArrayList(len);
		ItemIterator nullIterator = NullItemIterator.getInstance();
		for (int i = 0; i < len; i++) {
			ItemIterator item = items[i];
			// An identity check against the shared empty iterator; other empty inputs are removed
			// by the priming loop below.
			if (item != nullIterator)
				iters.add(new NodeIterator(item, c));
		}
		len = iters.size();
		size = len;
		sources = new NodeIterator[len];
		iters.toArray(sources);
		heads = new Node[len];
		int i, j;
		// drop sources that are already exhausted
		for (i = j = 0; i < len; i++) {
			if (i != j) {
				sources[j] = sources[i];
			}
			Node node = sources[j].nextNode();
			if (node != null) {
				heads[j++] = node;
			}
		}
		size = j;
		heapify();
	}

	/**
	 * The children of i are 2i+1 and 2i+2. The smaller child moves up whenever it is not greater
	 * than its parent, so ties also swap.
	 */
	private final void siftDown(int root) {
		int i, j, k;
		for (i = root; (j = (i << 1) | 1) < size; i = j) {
			k = j + 1;
			if (k < size) {
				if (compareAt(j, k) <= 0) {
					if (compareAt(j, i) <= 0) {
						swap(j, i);
					} else {
						break;
					}
				} else if (compareAt(k, i) <= 0) {
					swap(k, i);
					j = k;
				} else {
					break;
				}
			} else if (j < size && compareAt(j, i) <= 0) {
				swap(j, i);
			} else {
				break;
			}
		}
	}

	private final void swap(int a, int b) {
		Node tmpHead = heads[a];
		heads[a] = heads[b];
		heads[b] = tmpHead;
		NodeIterator tmpSource = sources[a];
		sources[a] = sources[b];
		sources[b] = tmpSource;
	}

	private final int compareAt(int a, int b) {
		return heads[a].compareTo(heads[b]);
	}
	private void heapify() {
		// Starts at the last parent: for a size of 5 the loop runs 1, then 0.
		for (int i = (size / 2) - 1; i >= 0; i--) {
			siftDown(i);
		}
	}
	public Item next() throws XPathException {
		if (size == 0)
			return null;
		Node result = heads[0];
		do {
			Node next = sources[0].nextNode();
			// An exhausted source is replaced at the root by the last heap entry and the heap
			// shrinks. Reaching size 0 ends the stream, and the next call returns null.
			if (next == null) {
				if (--size == 0)
					break;
				heads[0] = heads[size];
				sources[0] = sources[size];
			} else {
				heads[0] = next;
			}
			siftDown(0);
		} while (result.isSameAs(heads[0]));
		return result;
	}
}

package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * {@code ItemIterator} that merges {@code Node}s in a number of
 * sorted streams in document order.
 * This class maintains a minimum heap of sequence heads.
 */
class NodeMergeIterator implements ItemIterator {

    private NodeIterator[] iterators;
    private Node[] heads;
    /**
     * Counts the non-empty streams. heads[0..size) is a min-heap in document order, and
     * iterators[i] is the stream heads[i] came from.
     */
    private int size;

    NodeMergeIterator(ItemIterator[] iterators, int len, ExprContext evalContext)
    throws XPathException {
        size = len;
        this.iterators = new NodeIterator[len];
        for (int i = 0; i < len; i++)
            this.iterators[i] = new NodeIterator(iterators[i], evalContext);
        heads = new Node[len];
        // Read the first value of each sequence, dropping empty ones
        int n = 0;
        // Moves the non-empty streams to the front. n never passes i, so no stream is read twice
        // or skipped.
        for (int i = 0; i < len; i++) {
            if (i != n)
                this.iterators[n] = this.iterators[i];

            Node node = this.iterators[n].nextNode();
            if (null != node)
                heads[n++] = node;
        }
        size = n;

        heapify();
    }

    /**
     * Sifts a sequence head down the heap,
     * swapping it with the smaller of its children.
     */
    private final void siftDown(int k) {
        int left, right;

        while (true) {
            // children of k
            left = (k << 1) | 1; // left = k*2+1
            right = left + 1;

            if (right < size) {
                int lef = compareHeads(left, right);
                // On a tie the child still moves up, so equal heads are allowed.
                if (lef <= 0) {
                    // heads[left] comes first
                    if (compareHeads(left, k) <= 0) {
                        swap(left, k);
                    } else {
                        break;
                    }
                    k = left;
                } else {
                    // heads[right] comes first
                    if (compareHeads(right, k) <= 0) {
                        swap(right, k);
                    } else {
                        break;
                    }
                    k = right;
                }
            } else if ((left < size) && compareHeads(left, k) <= 0) {
                swap(left, k);
                k = left;
            } else
                break;
        }
    }

    /**
     * Swaps elements {@code k1} and {@code k2} of the sequences.
     */
    private final void swap(int k1, int k2) {
        Node temp = heads[k1];
        heads[k1] = heads[k2];
        heads[k2] = temp;

        // Iterators move with their heads so that each head stays paired with its stream.
        NodeIterator iter;
        iter = iterators[k1];
        iterators[k1] = iterators[k2];
        iterators[k2] = iter;
    }

    /**
     * Compares the i'th and the j'th sequence heads.
     */
    private final int compareHeads(int i, int j) {
        // document order
        return heads[i].compareTo(heads[j]);
    }

    private void heapify() {
        // Entries from size/2 onward are leaves, so only the first half needs sifting.
        for (int i = (size >> 1) - 1; i >= 0; i--)
            siftDown(i);
    }

	public Item next() throws XPathException {
        if (size == 0)
            return null;

        Node current = heads[0];
        Node next;

        // Advances the stream that produced current. An exhausted stream is dropped by moving the
        // last stream into slot 0.
        while (true) {
            next = iterators[0].nextNode();
            if (null == next) {
                if (--size == 0)
                    break;

                heads[0] = heads[size];
                iterators[0] = iterators[size];
            } else {
                // replaces the cached node
                heads[0] = next;
            }
            // The loop continues while the new root is the same node. A node found in several
            // streams is thus returned once, provided every input is sorted.
            siftDown(0);

            // skip duplicates of the current node
            if (! current.isSameAs(heads[0]))
                break;
        }

        return current;
	}
}
// end of NodeMergeIterator.java

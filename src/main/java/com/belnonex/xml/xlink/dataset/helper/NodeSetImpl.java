package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xlink.dataset.NodeSet;

import java.util.Vector;

import org.w3c.dom.Node;

public final class NodeSetImpl implements NodeSet {

	private Vector impl;
	
	public NodeSetImpl() {
		impl = new Vector();
	}
	
	/**
	 * Returns the index_th Resource Object in the List
	 * index: represents the index of returned Resource Object. The head of an element equals 0.
	 * @param index
	 * @return an element of the index_th table shall be returned.
	 * @exception ArrayIndexOutOfBoundsException occurs in case the index is less than 0 or the index >= size of the list
	 */	
	public Node item( int index ) throws ArrayIndexOutOfBoundsException {
		if ( index < 0 || index >= impl.size()) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return (Node)impl.elementAt( index );
	}

	/**
	 * Returns the numbers of Resource Objects in the List
	 * @return the numbers of elements in the List
	 */
	public int getLength() {
		return impl.size();
	}

    /**
     * Appends every node of ns in its existing order. It does not apply the hash ordering or the
     * duplicate check that add(Node) uses.
     */
    public void add( NodeSet ns ) {
        int length = ns.getLength();
        for (int i = 0; i < length; ++i)
            impl.addElement( ns.item( i ));
    }

	// Binary search by hash code; a node whose hash is already present is not added.
	public void add( Node n ) {
		if ( 0 == impl.size()) {
			impl.addElement( n );
		} else {
			int p1 = 0;
			int p2 = impl.size();
			int tmpval = 0;
			int midpoint = p1;
			// The Vector is kept in descending hashCode order, and a larger hash at midpoint moves
			// the search right. Example: with hashes [9, 5, 2], adding 7 first probes 5 (smaller,
			// so p2=1), then probes 9 (larger, so p1=1). The node is inserted at index 1, giving
			// [9, 7, 5, 2].
			while (p1 < p2) {
				midpoint = (p1 + p2) / 2;
				tmpval = compare( (Node)impl.elementAt( midpoint ), n );
				if ( 0 == tmpval ) {
					return;
				} else if ( tmpval < 0 ) {
					p2 = midpoint;
				} else {
					p1 = midpoint + 1;
				}
			}
			// After the loop, midpoint holds the last position probed. The new node goes after it
			// if that hash was larger, and before it otherwise.
			if ( tmpval > 0 ) {
				impl.insertElementAt( n, midpoint + 1 );
			} else {
				impl.insertElementAt( n, midpoint );
			}
		}
	}

	/**
	 * Compares the hashes explicitly rather than returning h1 - h2. The subtraction can overflow
	 * when the two hashes have opposite signs and give the wrong sign.
	 */
	private int compare( Node n1, Node n2 ) {		
		int h1 = n1.hashCode();
		int h2 = n2.hashCode();
		if (h1 == h2) {
			return 0;
		} else if (h1 > h2) {
			return 1;
		} else {
			return -1;
		}
	}
}

package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xlink.dataset.Arc;
import com.belnonex.xml.xlink.dataset.ArcList;

import java.util.Vector;

public final class ArcListImpl implements ArcList {

	private Vector impl;

	public ArcListImpl() {
		impl = new Vector();
	}
	
	/**
	 * Returns the index_th Arc in the List
	 * index: represents the index of returned Arc. The head of an element equals 0.
	 * @param index
	 * @return an element of the index_th table shall be returned.
	 * @exception ArrayIndexOutOfBoundsException occurs in case the index is less than 0 or the index >= size of the list
	 */	
	public Arc item( int index ) throws ArrayIndexOutOfBoundsException {
		// Checks the bounds explicitly, so any index outside 0 to size-1 raises
		// ArrayIndexOutOfBoundsException, as the interface states.
		if ( index < 0 || index >= impl.size()) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return (Arc)impl.elementAt( index );
	}

	/**
	 * Returns the numbers of Arc in the List
	 * @return the numbers of elements in the List
	 */
	public int getLength() {
		return impl.size();
	}

	public boolean contains( Arc arc ) {
		return impl.contains( arc );
	}

	/**
	 * Keeps the list free of duplicates. Vector.contains compares with equals one element at a
	 * time, so each add costs time linear in the list length.
	 */
	public void add( Arc arc ) {
		if (!contains( arc )) {
			impl.addElement( arc );
		}
	}
}

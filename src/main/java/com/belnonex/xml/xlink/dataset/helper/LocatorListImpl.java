package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xlink.dataset.Locator;
import com.belnonex.xml.xlink.dataset.LocatorList;

import java.util.Hashtable;
import java.util.Vector;

public final class LocatorListImpl implements LocatorList {

	private Vector impl;
	/**
	 * Mirrors impl, keyed by the Locator itself, so contains is a hash lookup rather than a linear
	 * scan. Both structures must be updated together.
	 */
	private Hashtable speedupTable;

	public LocatorListImpl() {
		impl = new Vector();
		speedupTable = new Hashtable();
	}
	
	/**
	 * Returns the index_th Locator in the List
	 * index: represents the index of returned Locator. The head of an element equals 0.
	 * @param index
	 * @return an element of the index_th table shall be returned.
	 * @exception ArrayIndexOutOfBoundsException occurs in case the index is less than 0 or the index >= size of the list
	 */	
	public Locator item( int index ) throws ArrayIndexOutOfBoundsException {
		if ( index < 0 || index >= impl.size()) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return (Locator)impl.elementAt( index );
	}

	/**
	 * Returns the numbers of Locator in the List
	 * @return the numbers of elements in the List
	 */
	public int getLength() {
		return impl.size();
	}

	public boolean contains( Locator locator ) {
		if (null == locator) return false;
		return ( speedupTable.get( locator ) != null );
	}

	/**
	 * Null and already present Locators are ignored, so the list keeps each Locator once, in the
	 * order it was first added.
	 */
	public void add( Locator locator ) {
		if (null == locator) return;
		if (!contains( locator )) {
			impl.addElement( locator );
			speedupTable.put( locator, locator );
		}
	}
}

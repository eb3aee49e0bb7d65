package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xlink.dataset.ArcHashtable;
import com.belnonex.xml.xlink.dataset.ArcList;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ArcHashtableImpl implements ArcHashtable {

	private Hashtable impl;
	

	ArcHashtableImpl() {
		impl = new Hashtable();
	}
	
	/**
	* Get the value associated with the key mentioned above. 
	* @param key that maps to the value
	* @return the ArcList of the corresponding Arcs
	*/
	public ArcList get( String key ) {
		// A null key returns null instead of reaching java.util.Hashtable, which throws
		// NullPointerException for a null key.
		return ( null == key ) ? null : (ArcList)impl.get( key );
	}

	/**
	* Get the number of keys in the Hashtable
	* @return number of keys in the hashtable
	*/
	public int size() {
		return impl.size();
	}

	/**
	* Useful for other classes to eliminate duplicates in the keys. Performance
	* of this method should be the same as in the get() method and thus not
	* a bottleneck.
	* @return boolean indicating whether the Key exists in the Hashtable.
	*/
	public boolean containsKey( String key ) {
		// A null key answers false for the same reason as in get.
		return ( null == key ) ? false : impl.containsKey( key );
	}

	/**
	* Get the Enumeration of all keys in this Hashtable.
	* @return enumeration of all keys
	*/
	public Enumeration keys() {
		return impl.keys();
	}

	/**
	* Get the Enumeration of all values in this Hashtable
	* @return enumeration of all values
	*/
	public Enumeration elements() {
		return impl.elements();
	}
	
	/**
	 * Unlike get and containsKey, this method has no null guard, so Hashtable throws
	 * NullPointerException for a null key or value. It replaces any ArcList already under the key
	 * and returns that previous list.
	 */
	public ArcList put( String key, ArcList value ) throws NullPointerException {
		return (ArcList) impl.put( key, value );
	}	
}

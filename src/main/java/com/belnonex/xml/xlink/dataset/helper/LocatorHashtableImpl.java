package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xlink.dataset.LocatorHashtable;
import com.belnonex.xml.xlink.dataset.LocatorList;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * Keys are DOM Nodes, so a lookup depends on that Node implementation's own equals and hashCode.
 */
public final class LocatorHashtableImpl implements LocatorHashtable {

	private Hashtable impl;

	LocatorHashtableImpl() {
		impl = new Hashtable();
	}
	
	/**
	* Get the value associated with the key mentioned above.
	* Starts searching for the key from
	* Document Node to its child Element successively including Resource Object.
	* Detects a Resource Object whose ID is the pointer of Address.FragmentIdentifier.
	* Returns null if the key was not found.
	* 
	* @param key Document Node that maps to the value
	* @return the LocatorList belong to the Document Node 
	*/
	public LocatorList get( Node key ) {
		// A null key returns null instead of reaching Hashtable, which would throw
		// NullPointerException.
		return ( null == key ) ? null : (LocatorList)impl.get( key );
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
	public boolean containsKey( Node key ) {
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
	 * This method has no null guard, unlike get and containsKey, so Hashtable throws
	 * NullPointerException for a null key or value. It replaces and returns any previous list
	 * stored under the key.
	 */
	public LocatorList put( Node key, LocatorList value ) throws NullPointerException {
		return (LocatorList) impl.put( key, value );
	}
}

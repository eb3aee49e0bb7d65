package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xlink.dataset.DocumentHashtable;
import com.belnonex.xml.xlink.processor.XLinkException;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Node;

public final class DocumentHashtableImpl implements DocumentHashtable {

	private Hashtable impl;

	DocumentHashtableImpl() {
		impl = new Hashtable();
	}
	
	/**
	* Get the value associated with the key mentioned above. Attemps to
	* get the Node from its cached reference.
	* 
	* @param key that maps to the value
	* @return the Document Node if the document is in this DocumentHashtable, otherwise null will be returned
	*/	
	public Node get( String key ) {
		// get, containsKey and put all normalize the key the same way, so a system ID, its URI
		// form and the same URI with a fragment find one entry. If normalization yields null, get
		// returns null.
		key = XLinkBuilder.removeFragment(XLinkBuilder.systemID2URI( key ));
		return ( null == key ) ? null : (Node)impl.get( key );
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
		// Uses the same normalization as get, so the lookup agrees with the key that put stored.
		key = XLinkBuilder.removeFragment(XLinkBuilder.systemID2URI( key ));
		if (null != key) {
			return impl.containsKey( key );
		}
		return false;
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
	 * Both key and value must be non-null, or NullPointerException is thrown. A key that
	 * normalizes to null raises XLinkException instead. The Node previously stored under the key
	 * is returned.
	 */
	public Node put( String key, Node value ) throws NullPointerException, XLinkException {
		if ( null != key && null != value ) {
			key = XLinkBuilder.removeFragment(XLinkBuilder.systemID2URI( key ));
			if ( null != key ) {
				return (Node)impl.put( key, value );
			} else {
				throw new XLinkException( (short) 3, 12293 );
			}
		} else {
			throw new NullPointerException();
		}
	}
	private static final String STR_EMPTY = "";
	private final String normalizeURI( String url ) {
		url = PathFormConvert.systemidToURI( url );
		if ( null == url ) return STR_EMPTY;
		int marker = url.indexOf( '?' );
		if ( -1 == marker ) {
			marker = url.indexOf( '#' );
		} else {
			marker = url.indexOf( '#', marker );
		}
		if ( -1 != marker ) {
			url = url.substring( 0, marker );
		}
		return url;
	}
}

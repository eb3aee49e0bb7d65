package com.belnonex.xml.xbrl.formula.model.common.impl;

import com.belnonex.xml.xbrl.formula.model.common.PrefixNsMap;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * A prefix-to-namespace map plus a separate default namespace. The HashMap is created on the first
 * putNamespace.
 */
public class PrefixNsMapImpl implements PrefixNsMap {
	private String defaultNamespace = null;
	private HashMap map = null;

	/**
	 * Returns a snapshot, so later puts do not show in an enumeration already handed out.
	 */
	public Enumeration getPrefixes() {
		Vector vector;
		
		if (map == null) {
			vector = new Vector();
		} else {
			Set prefixSet = map.keySet();
			vector = new Vector(prefixSet);
		}
		
		return vector.elements();
	}
	
	/**
	 * Returns a copy; callers may change it without affecting the map.
	 */
	public Set prefixSet() {
		if (map == null) {
			return new HashSet();
		}

		return new HashSet(map.keySet());
	}
	
    public String getDefaultNamespace() {
		return defaultNamespace;
	}

	public String getNamespace(String prefix) {
		// The empty prefix is rejected here; the default namespace is read through
		// getDefaultNamespace instead.
		if (prefix == null || prefix.equals("")) {
			throw new IllegalArgumentException("Null or empty-string was passed to the first argument of the function PrefixNsMapImpl#getNamespace().");
		}

		if (map == null) {
			return null;
		} else {
			return (String)map.get(prefix);
		}    	
	}

	/**
	 * Sets the default namespace.
	 * @param namespaceURI The URI of the namespace to be set
	 * as the default namespace.
	 */		
	public void setDefaultNamespace(String namespaceURI) {
		// Null is accepted, and getDefaultNamespace then returns null.
		defaultNamespace = namespaceURI;
	}

	/**
	 * Adds a namespace mapping from the prefix to the namespace URI.
	 * @param prefix The prefix to be associated with the namespace URI.
	 * @param namespaceURI The URI of the namespace which is to be associated
	 * with the prefix.
	 * @throws IllegalArgumentException Raised when 'null' is passed as the
	 * arguments.
	 */			
	public void putNamespace(String prefix, String namespaceURI) {
		// An IllegalArgumentException shall be raised when 'null'
		// is passed as the argument of this method.
		if (prefix == null || prefix.equals("")) {
			throw new IllegalArgumentException("Null or empty-string was passed to the first argument of the function PrefixNsMapImpl#putNamespace().");
		}
		
		if (namespaceURI == null) {
			throw new IllegalArgumentException("Null was passed to the second argument of the function PrefixNsMapImpl#putNamespace().");
		}
		
		if (map == null) {
			map = new HashMap();
		}	
			
		// A later put for the same prefix replaces the earlier URI.
		map.put(prefix, namespaceURI);	
	}

}

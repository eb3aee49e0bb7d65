package com.belnonex.xml.xbrl.validation.custom.esma.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NamespaceContext  {
	// ===========================================================
	// Fields
	// ===========================================================
	private HashMap namespaceMap = new HashMap();
	// ===========================================================
	// Constructors
	// ===========================================================
	
	/**
	 * constructor
	 */
	public NamespaceContext() {
		// Only the no-argument constructor pre-registers these three entries. The empty prefix
		// stands for the XHTML default namespace.
		namespaceMap.put("",  "http://www.w3.org/1999/xhtml");
		namespaceMap.put("xml",   "http://www.w3.org/XML/1998/namespace");
		namespaceMap.put("xmlns", "http://www.w3.org/2000/xmlns/");
	}
	
	/**
	 * constructor
	 * @param map initial prefix to namespace URI mappings
	 */
	public NamespaceContext(HashMap map) {
		// The defaults above are not added here, so only the given map's entries exist.
		namespaceMap.putAll(map);
	}
	
	// ===========================================================
	// Methods
	// ===========================================================

	public void registerNamespace(String prefix, String namespaceURI) {
		// Re-registering a prefix replaces its earlier URI.
		if (prefix != null && namespaceURI != null) {
			namespaceMap.put(prefix, namespaceURI);
		}
		else {
			throw new IllegalArgumentException("prefix or namespaceURI is null.");
		}
	}

	/**
	 * Get namespace URI. please register namespace before using this method.
	 * Search exactly matching entry from Map
	 * @param prefix prefix
	 * @return namespaceURI. If not found, return empty string.
	 * */
	public String getNamespaceURI(String prefix) {
		
		if (null == prefix) {
			throw new IllegalArgumentException("prefix is null.");
		}
	
		// unkown URI
		String temp = "";
		// An unknown prefix and a prefix mapped to an empty URI both return the empty string.
		Object namespaceURI = namespaceMap.get(prefix);
	
		if (null != namespaceURI) {
			temp = (String) namespaceURI;
		}
	
		return temp;
	}

	/**
	 * Get matching prefix. Please register namespace before using this method.
	 * Search exactly matching entry from Map
	 * @param namespaceURI namespaceURI
	 * @return prefix. If not found, return empty string.
	 */
	public String getPrefix(String namespaceURI) {
	
		if (null == namespaceURI) {
			throw new IllegalArgumentException("namespaceURI is null.");
		}
	
		// The empty string is returned both when nothing matches and when the match is the default
		// prefix, as for the XHTML URI under the no-argument constructor.
		String temp = "";
		
		
	
		// search map.
		for (Iterator ite = namespaceMap.entrySet().iterator(); ite.hasNext();) {
			Map.Entry entry = (Map.Entry) ite.next();
			Object 		obj		= entry.getValue();
	
			// if namespaceURI is equal
			if ((null != obj) && (namespaceURI.equals((String)obj))) {
				obj	= entry.getKey();
				if (null != obj) {
					temp	= (String) obj;
					break;
				}
			} 
		}
		
		return temp;
	}
	
	/**
	 * Get iterator of matching prefixes.
	 * @param namespaceURI namespaceURI
	 * @return iterator If not found, return null.
	 */
	public Iterator getPrefixes(String namespaceURI) {
		if (null == namespaceURI) {
			throw new IllegalArgumentException("namespaceURI is null.");
		}
	
		ArrayList tempList = new ArrayList();
			
		// search map
		for (Iterator ite = namespaceMap.entrySet().iterator(); ite.hasNext();) {
			Map.Entry entry = (Map.Entry) ite.next();
			Object 		obj		= entry.getValue();
	
			// if namespaceURI is equal
			if ((null != obj) && (namespaceURI.equals((String)obj))) {
				obj	= entry.getKey();		
				if (null == obj) {
					continue;
				}
				tempList.add((String) obj);
			}
		}
	
		// validate
		if (tempList.size() == 0) {
			return null;
		}
		
		return tempList.iterator();
	}
}

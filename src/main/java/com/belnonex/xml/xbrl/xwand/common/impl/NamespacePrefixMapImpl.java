/*
 * Prefix-to-namespace map backed by a LinkedHashMap, so prefixes are enumerated in first-insertion
 * order. getDefaultNamespace looks up the empty prefix, and a null prefix always yields null.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.util.Enumerator;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NamespacePrefixMapImpl implements NamespacePrefixMap, Serializable {
	
	private static final long serialVersionUID = 1089322612838311196L;
	private Map m_map;

	public NamespacePrefixMapImpl() {
		m_map = new LinkedHashMap();
	}

	//NamespacePrefixMap impl...
	
	public Set prefixSet() {
		// Returns the live key set, so removing from it removes the mapping.
		return m_map.keySet();
	}
	
	public Enumeration getPrefixes() {
		return new Enumerator(m_map.keySet().iterator());
	}
	
	public String getDefaultNamespace() {
		return getNamespace("");
	}
	
	public String getNamespace(String prefix) {
		return (prefix != null) ? (String) m_map.get(prefix) : null;
	}

	public void putNamespace(String prefix, String uri) {
		// Putting an existing prefix replaces its URI but keeps its original position in the
		// iteration order.
		m_map.put(Utils.intern2(prefix), Utils.nullify(uri));
	}
}

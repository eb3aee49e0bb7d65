/*
 * Stores a qualified name (namespace URI plus local name) for each ElementRef, AttrGroupRef and
 * GroupRef object, using two parallel HashMaps per kind of reference. Each putQName writes both
 * maps of its kind, and each getter reads one of them. The iterators return the keys of the
 * namespace map. Looking up a reference that was never put returns null from either getter.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Internal Interface
 * @exclude
 */

public class RefToQNameMap {
	
	/**
	 * The two maps of a kind hold the same key set, since putQName is the only writer and it
	 * always updates both.
	 */
	private Map/*<ElementRef, String>*/ m_elemRefToNsURIMap;
	private Map/*<ElementRef, String>*/ m_elemRefToLNameMap;

	private Map/*<AttrGroupRef, String>*/ m_attrGroupRefToNsURIMap;
	private Map/*<AttrGroupRef, String>*/ m_attrGroupRefToLNameMap;

	private Map/*<GroupRef, String>*/ m_groupRefToNsURIMap;
	private Map/*<GroupRef, String>*/ m_groupRefToLNameMap;

	
	public RefToQNameMap() {
		m_elemRefToNsURIMap = new HashMap();
		m_elemRefToLNameMap = new HashMap();
		m_attrGroupRefToNsURIMap = new HashMap();
		m_attrGroupRefToLNameMap = new HashMap();
		m_groupRefToNsURIMap = new HashMap();
		m_groupRefToLNameMap = new HashMap();
	}
	
	
	/**
	 * Iterates the live key set of the HashMap, so calling putQName for a new element reference
	 * while iterating can raise ConcurrentModificationException.
	 */
	public Iterator elementRefs() {
		return m_elemRefToNsURIMap.keySet().iterator();
	}
	
	public Iterator attrGroupRefs() {
		return m_attrGroupRefToNsURIMap.keySet().iterator();
	}
	
	public Iterator groupRefs() {
		return m_groupRefToNsURIMap.keySet().iterator();
	}
	
	
	public String getNamespaceURI(ElementRef ref) {
		return (String)m_elemRefToNsURIMap.get(ref);
	}
	
	public String getLocalName(ElementRef ref) {
		return (String)m_elemRefToLNameMap.get(ref);
	}


	public String getNamespaceURI(AttrGroupRef ref) {
		return (String)m_attrGroupRefToNsURIMap.get(ref);
	}
	
	public String getLocalName(AttrGroupRef ref) {
		return (String)m_attrGroupRefToLNameMap.get(ref);
	}

	
	public String getNamespaceURI(GroupRef ref) {
		return (String)m_groupRefToNsURIMap.get(ref);
	}
	
	public String getLocalName(GroupRef ref) {
		return (String)m_groupRefToLNameMap.get(ref);
	}

	
	/**
	 * A second put for the same reference overwrites both parts. A null nsURI is stored as a
	 * value, so the reference still appears in elementRefs().
	 */
	public void putQName(ElementRef elemRef, String nsURI, String localName) {
		m_elemRefToNsURIMap.put(elemRef, nsURI);
		m_elemRefToLNameMap.put(elemRef, localName);
	}
	
	public void putQName(AttrGroupRef ref, String nsURI, String localName) {
		m_attrGroupRefToNsURIMap.put(ref, nsURI);
		m_attrGroupRefToLNameMap.put(ref, localName);
	}
	
	public void putQName(GroupRef ref, String nsURI, String localName) {
		m_groupRefToNsURIMap.put(ref, nsURI);
		m_groupRefToLNameMap.put(ref, localName);
	}
	
}

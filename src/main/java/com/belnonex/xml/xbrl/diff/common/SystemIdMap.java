package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * This class stores mappings from first system identifiers to second system identifiers.
 * </p>
 * <p>&#160;</p>
 */
public final class SystemIdMap implements Serializable {

	/**
	 * Keep this value fixed so that forms serialized earlier stay readable. Both maps, including
	 * the escape cache, are serialized with the object.
	 */
	private static final long serialVersionUID = -2828967507315355223L;

	/**
   * <p>
   * Maps system identifiers of first document to mapped system identifiers of the second document.
   * </p>
   */
  private Map m_f2sSystemIdMap = new LinkedHashMap();

  /**
   * <p>
   * Caches escaped URI String.
   * </p>
   */
  private Map m_escapedUriMap = new HashMap();

  /**
   * <p>
   * Initializes this object.
   * </p>
   */
  public SystemIdMap() {
  }

  /**
   * <p>
   * Initializes this object.
   * </p>
   *
   * @param systemIdMap    A initial collection.
   */
  public SystemIdMap(SystemIdMap systemIdMap) {
  	if (systemIdMap != null) addAll(systemIdMap);
  }

  /**
   * <p>
   * Gets first system identifiers.
   * </p>
   *
   * @return	An iterator over all first system identifiers.
   */
  public synchronized Iterator getFirstSystemIds() {
    // Keys come back in insertion order because the map is a LinkedHashMap. Keys are already
    // escaped absolute URIs, not the raw strings given to addSystemIdMap.
    return m_f2sSystemIdMap.keySet().iterator();
  }

  /**
   * <p>
   * Indicates whether or not this object contains a given first system identifier.
   * </p>
   *
   * @param firstSystemId    A first system identifier.
   * @return    true if this object contains a given first system identifier.
   */
  public synchronized boolean containsFirstSystemId(String firstSystemId) {
  	String key = getEscapedAbsoluteURI(firstSystemId);
    // Null input is reported as absent even if a mapping was added with a null first identifier.
    return (key != null) ? m_f2sSystemIdMap.containsKey(key) : false;
  }

  /**
   * <p>
   * Gets corresponding first system identifier of the given second system identifier. If the corresponding first system identifier is not found, this method returns the escaped given value.
   * </p>
   *
   * @param secondSystemId    A second system identifier.
   * @return    The corresponding first system identifier.
   */
  public synchronized String getFirstSystemId(String secondSystemId) {

    //Finds first system identifier;
  	String key = getEscapedAbsoluteURI(secondSystemId);
    // This is a linear reverse search. When several first identifiers map to the same second, the
    // earliest inserted one wins. An unmatched input comes back escaped, so callers cannot tell
    // mapped from unmapped by the result.
    for (Iterator i = getFirstSystemIds(); i.hasNext();) {
      String f = (String)i.next();
      if (DiffUtils.equals(key, getSecondSystemId(f))) return f;
    }

    //Returns unmapped value.
    return key;
  }

  /**
   * <p>
   * Gets corresponding second system identifier of the given first system identifier. If the corresponding second system identifier is not found, this method returns the escaped given value.
   * </p>
   *
   * @param firstSystemId    A first system identifier.
   * @return    The corresponding second system identifier.
   */
  public synchronized String getSecondSystemId(String firstSystemId) {

  	//Gets mapped system identifier.
   	String key = getEscapedAbsoluteURI(firstSystemId);
  	// A stored null second identifier falls back to the key, just as a missing entry does. A first
  	// identifier mapped to null therefore acts as mapped to itself.
  	String value = (key != null) ? (String)m_f2sSystemIdMap.get(key) : null;

    //Returns unmapped value.
    return (value != null) ? value : key;
  }

  /**
   * <p>
   * Adds all system identifier mappings.
   * </p>
   *
   * @param systemIdMap    A system identifier map.
   */
  public synchronized void addAll(SystemIdMap systemIdMap) {
  	// Pairs are read through the public getters, so a null mapping in the source arrives here as
  	// an identity mapping. Every pair is escaped again with this map's own cache.
  	for (Iterator i = systemIdMap.getFirstSystemIds(); i.hasNext();) {
  		String firstSystemId = (String)i.next();
  		String secondSystemId = systemIdMap.getSecondSystemId(firstSystemId);
  		addSystemIdMap(firstSystemId, secondSystemId);
  	}
  }

  /**
   * <p>
   * Adds system identifier mapping.
   * </p>
   *
   * @param firstSystemId    First system identifier.
   * @param secondSystemId    Second system identifier.
   */
  public synchronized void addSystemIdMap(String firstSystemId, String secondSystemId) {
    // Both sides are normalized so that lookups match whatever form the input had. An existing
    // first identifier has its second replaced but keeps its place in the insertion order.
    firstSystemId = getEscapedAbsoluteURI(firstSystemId);
    secondSystemId = getEscapedAbsoluteURI(secondSystemId);
    m_f2sSystemIdMap.put(firstSystemId, secondSystemId);
  }

  /**
   * <p>
   * Removes system identifier mapping of given first system identifier.
   * </p>
   *
   * @param firstSystemId    First system identifier.
   * @return    The removed second system identifier, or null if no mapping was found.
   */
  public synchronized String removeSystemIdMap(String firstSystemId) {
    firstSystemId = getEscapedAbsoluteURI(firstSystemId);
    return (String) m_f2sSystemIdMap.remove(firstSystemId);
  }

  /**
   * <p>
   * Clear all system identifier maps.
   * </p>
   */
  public synchronized void clearSystemIdMaps() {
  	// Only the mappings are cleared. The escape cache is kept.
  	m_f2sSystemIdMap.clear();
  }


  /**
   * <p>
   * Returns escaped absolute system identifier of given system identifier.
   * </p>
   *
   * @param systemId    A System identifier to convert.
   * @return    escaped absolute system identifier.
   */
  public synchronized String getEscapedAbsoluteURI(String systemId) {
  	// Null passes through unconverted and is never cached.
  	if (systemId == null) return null;
    // The cache is keyed by the raw input and grows with every distinct identifier until
    // clearEscapedURIMaps is called.
    String converted = (String)m_escapedUriMap.get(systemId);
    if (converted == null) {
      converted = StringUtils.toEscapedAbsoluteURIString(systemId);
      m_escapedUriMap.put(systemId, converted);
    }
    return converted;
  }

  /**
   * <p>
   * Clears escaped URI maps cache.
   * </p>
   */
  public synchronized void clearEscapedURIMaps() {
  	m_escapedUriMap.clear();
  }
}

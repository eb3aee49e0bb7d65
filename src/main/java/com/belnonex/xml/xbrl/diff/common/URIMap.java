package com.belnonex.xml.xbrl.diff.common;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * This class stores mappings from first URIs (namespaces, roles, arcroles) to second URIs.
 * </p>
 */
public final class URIMap implements Serializable, com.belnonex.xml.xbrl.xwand.helper.URIMap {

  private static final long serialVersionUID = 1L;

  /** first URI -> second URI, in insertion order. */
  private Map m_f2sURIMap = new LinkedHashMap();

  public URIMap() {
  }

  public URIMap(URIMap uriMap) {
    if (uriMap != null) addAll(uriMap);
  }

  /**
   * @return An iterator over all first URIs.
   */
  public synchronized Iterator getFirstURIs() {
    return m_f2sURIMap.keySet().iterator();
  }

  public synchronized boolean containsFirstURI(String firstURI) {
    return (firstURI != null) ? m_f2sURIMap.containsKey(firstURI) : false;
  }

  /**
   * Gets the first URI mapped to the given second URI; the given value when none is.
   */
  public synchronized String getFirstURI(String secondURI) {
    for (Iterator i = getFirstURIs(); i.hasNext();) {
      String f = (String)i.next();
      String s = (String)m_f2sURIMap.get(f);
      if (s != null ? s.equals(secondURI) : secondURI == null) return f;
    }
    return secondURI;
  }

  /**
   * Gets the second URI mapped to the given first URI; the given value when none is.
   */
  public synchronized String getSecondURI(String firstURI) {
    String value = (firstURI != null) ? (String)m_f2sURIMap.get(firstURI) : null;
    return (value != null) ? value : firstURI;
  }

  public synchronized void addAll(URIMap uriMap) {
    for (Iterator i = uriMap.getFirstURIs(); i.hasNext();) {
      String firstURI = (String)i.next();
      addURIMap(firstURI, uriMap.getSecondURI(firstURI));
    }
  }

  public synchronized void addURIMap(String firstURI, String secondURI) {
    m_f2sURIMap.put(firstURI, secondURI);
  }

  public synchronized void clearURIMaps() {
    m_f2sURIMap.clear();
  }
}

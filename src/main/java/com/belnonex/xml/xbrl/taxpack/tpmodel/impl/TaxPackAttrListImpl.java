/*
 * Keeps an element's attributes in insertion order, keyed by namespace URI and local name, with an
 * empty namespace treated as null. Lookups scan the list in order. Adding an attribute first
 * removes any entry with the same key, so adds keep keys unique.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackAttr;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackAttrList;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to represent a list of attributes in a taxonomy package.
 */
public final class TaxPackAttrListImpl implements TaxPackAttrList {

  /** The underlying list. */
  private final List m_list = new ArrayList();

  /** Creates a new list. */
  public TaxPackAttrListImpl() {
  }
  
  public TaxPackAttr get(int i) {
    return (TaxPackAttr) m_list.get(i);
  }
  
  public int size() {
    return m_list.size();
  }
  
  public boolean contains(TaxPackAttr att) {
    return m_list.contains(att);
  }
  
  /**
   * Normalizing "" to null makes both forms match attributes stored without a namespace. A null
   * local name throws NullPointerException, and no match returns null.
   */
  public TaxPackAttr getAttribute(String namespaceURI, String localName) {
    if (namespaceURI != null && namespaceURI.length() == 0) {
      namespaceURI = null;
    }
    if (localName == null) {
      throw new NullPointerException();
    }
    int cnt = size();
    for (int i = 0; i < cnt; i++) {
      TaxPackAttr att = get(i);
      String thisNS = att.getNamespaceURI();
      String thisLN = att.getLocalName();
      if (StringUtils.equals(thisNS, namespaceURI) && StringUtils.equals(thisLN, localName)) {
        return att;
      }
    }
    return null;
  }

  public String getAttributeValue(String namespaceURI, String localName) {
    TaxPackAttr att = getAttribute(namespaceURI, localName);
    if (att != null) {
      return att.getValue();
    }
    return null;
  }
  
  /**
   * Replacing an attribute moves it to the end: with [a, b], adding a new a gives [b, a].
   */
  public boolean add(TaxPackAttr att) {
    TaxPackAttr dup = getAttribute(att.getNamespaceURI(), att.getLocalName());
    if (dup != null) {
      remove(dup);
    }
    return m_list.add(att);
  }
  
  /**
   * Matching uses the list's equals-based removal, and the result reports whether anything was
   * removed.
   */
  public boolean remove(TaxPackAttr att) {
    return m_list.remove(att);
  }
  
  public String toString() {
    return m_list.toString();
  }
  
}

// end of file

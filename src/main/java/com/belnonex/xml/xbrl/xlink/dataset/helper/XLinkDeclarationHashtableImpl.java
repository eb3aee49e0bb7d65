/*
 * Maps each DOM Document to its list of XLink declarations. It is backed by a LinkedHashMap, so
 * the keys() and elements() enumerations follow the order in which documents were first put.
 * Lookups treat a null key as absent instead of passing it to the map.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationList;
import com.belnonex.xml.xbrl.xlink.util.EnumerationWrapper;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;

public final class XLinkDeclarationHashtableImpl
        implements XLinkDeclarationHashtable {

  private Map entries;

  XLinkDeclarationHashtableImpl() {
    entries = new LinkedHashMap();
  }

  public XLinkDeclarationList get(Document key) {
    // Returns null both for a null key and for a document that has never been put.
    return key == null ? null : (XLinkDeclarationList) entries.get(key);
  }

  public int size() {
    return entries.size();
  }

   public boolean containsKey(Document key_) {
    if (key_ == null) {
      return false;
    } else {
      return entries.containsKey(key_);
    }
  }

  public Enumeration keys() {
    // Wraps the live key-set iterator, so the enumeration reflects this map's current keys in
    // insertion order.
    return new EnumerationWrapper(entries.keySet().iterator());
  }

  public Enumeration elements() {
    return new EnumerationWrapper(entries.values().iterator());
  }

  /**
   * Putting the same document again replaces its list and returns the previous one, or null if
   * there was none. Unlike get and containsKey, put passes a null key straight to the
   * LinkedHashMap, which accepts it.
   */
  public XLinkDeclarationList put(Document key_,
                                  XLinkDeclarationList value_) throws NullPointerException {
    return (XLinkDeclarationList) entries.put(key_, value_);
  }
}

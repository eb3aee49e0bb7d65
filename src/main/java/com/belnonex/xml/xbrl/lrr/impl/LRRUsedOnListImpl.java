/*
 * Stores used-on entries, each a namespace URI and local name, in insertion order. contains has
 * two overloads: one takes an entry and one takes the name pair directly. Both search linearly and
 * compare exactly, with no duplicate check on add.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LRRUsedOn;
import com.belnonex.xml.xbrl.lrr.LRRUsedOnList;

import java.util.ArrayList;

public class LRRUsedOnListImpl
    implements LRRUsedOnList {
  private ArrayList data = null;

  public LRRUsedOnListImpl() {
    data = new ArrayList();
  }

  public boolean contains(LRRUsedOn val) {
    for (int i = 0; i < data.size(); i++) {
      LRRUsedOn current = (LRRUsedOn) data.get(i);
      // Only namespace URI and local name take part in the match. The stored entry's namespace URI
      // is dereferenced, so it must not be null.
      if (current.getNamespaceURI().equals(val.getNamespaceURI()) &&
          current.getLocalName().equals(val.getLocalName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Tests a namespace and local-name pair without building an LRRUsedOn object. A null nsUri or
   * localName never matches, because equals returns false for null.
   */
  public boolean contains(String nsUri, String localName) {
    for (int i = 0; i < data.size(); i++) {
      LRRUsedOn current = (LRRUsedOn) data.get(i);
      if (current.getNamespaceURI().equals(nsUri) &&
          current.getLocalName().equals(localName)) {
        return true;
      }
    }
    return false;
  }

  public LRRUsedOn get(int index) {
    return (LRRUsedOn) data.get(index);
  }

  public int size() {
    return data.size();
  }

  public void add(LRRUsedOn val) {
    data.add(val);
  }
}

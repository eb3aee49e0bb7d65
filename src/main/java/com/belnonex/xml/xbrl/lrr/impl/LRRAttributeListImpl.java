/*
 * Keeps attribute entries in insertion order in an untyped ArrayList. add appends without checking
 * for duplicates, get and size read by index, and contains does a linear search by value.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LRRAttribute;
import com.belnonex.xml.xbrl.lrr.LRRAttributeList;

import java.util.ArrayList;

public class LRRAttributeListImpl implements LRRAttributeList {
  private ArrayList data = null;

  public LRRAttributeListImpl() {
    data = new ArrayList();
  }

  public boolean contains(LRRAttribute val) {
    for (int i = 0; i < data.size(); i++) {
      LRRAttribute current = (LRRAttribute) data.get(i);
      // Entries match only when namespace URI, use code and NCName are all equal. An entry that
      // differs in use alone, such as optional versus required, counts as different.
      if (current.getNamespaceURI().equals(val.getNamespaceURI()) &&
          current.getUse() == val.getUse() &&
          current.getNCName().equals(val.getNCName())) {
        return true;
      }
    }
    return false;
  }

  public LRRAttribute get(int index) {
    return (LRRAttribute)data.get(index);
  }

  public int size() {
    return data.size();
  }

  public void add(LRRAttribute attribute) {
    data.add(attribute);
  }

}

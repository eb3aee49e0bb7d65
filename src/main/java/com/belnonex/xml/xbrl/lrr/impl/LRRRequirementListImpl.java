/*
 * Stores requirements in insertion order in an untyped ArrayList, with append, indexed access and
 * a linear membership test.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LRRRequirement;
import com.belnonex.xml.xbrl.lrr.LRRRequirementList;

import java.util.ArrayList;

public class LRRRequirementListImpl
    implements LRRRequirementList {
  private ArrayList data = null;

  public LRRRequirementListImpl() {
    data = new ArrayList();
  }

  public boolean contains(LRRRequirement val) {
    for (int i = 0; i < data.size(); i++) {
      // Each stored requirement must be an LRRDocumentationTypeDataImpl instance, or the cast
      // throws ClassCastException.
      LRRDocumentationTypeDataImpl current = (LRRDocumentationTypeDataImpl)data.get(i);
      // Compares fragments by reference, so only the very same DocumentFragment object counts as
      // contained.
      if (current.getData() == val.getData()) {
        return true;
      }
    }
    return false;
  }

  public LRRRequirement get(int index) {
    return (LRRRequirement)data.get(index);
  }

  public int size() {
    return data.size();
  }

  public void add(LRRRequirement req) {
    data.add(req);
  }

}

/*
 * Stores validations in insertion order in an untyped ArrayList, with append, indexed access and a
 * linear membership test.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LRRValidation;
import com.belnonex.xml.xbrl.lrr.LRRValidationList;

import java.util.ArrayList;

public class LRRValidationListImpl
    implements LRRValidationList {
  private ArrayList data = null;

  public LRRValidationListImpl() {
    data = new ArrayList();
  }

  public boolean contains(LRRValidation val) {
    for (int i = 0; i < data.size(); i++) {
      // Each stored validation must be an LRRDocumentationTypeDataImpl instance, or the cast
      // throws ClassCastException.
      LRRDocumentationTypeDataImpl current = (LRRDocumentationTypeDataImpl)data.get(i);
      // Matches by fragment identity, so equal content held in different DocumentFragment objects
      // is not found.
      if (current.getData() == val.getData()) {
        return true;
      }
    }
    return false;
  }

  public LRRValidation get(int index) {
    return (LRRValidation)data.get(index);
  }

  public int size() {
    return data.size();
  }

  public void add(LRRValidation define) {
    data.add(define);
  }

}

/*
 * Stores definitions in insertion order in an untyped ArrayList, with append, indexed access and a
 * linear membership test.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LRRDefinition;
import com.belnonex.xml.xbrl.lrr.LRRDefinitionList;

import java.util.ArrayList;

public class LRRDefinitionListImpl
    implements LRRDefinitionList {
  private ArrayList data = null;

  public LRRDefinitionListImpl() {
    data = new ArrayList();
  }

  public boolean contains(LRRDefinition val) {
    for (int i = 0; i < data.size(); i++) {
      // Every stored definition must be an LRRDocumentationTypeDataImpl instance, or this cast
      // throws ClassCastException.
      LRRDocumentationTypeDataImpl current = (LRRDocumentationTypeDataImpl)data.get(i);
      // Matches by identity of the DocumentFragment, not by content, so two separately parsed
      // definitions with equal text are not found as the same.
      if (current.getData() == val.getData()) {
        return true;
      }
    }
    return false;
  }

  public LRRDefinition get(int index) {
    return (LRRDefinition)data.get(index);
  }

  public int size() {
    return data.size();
  }

  public void add(LRRDefinition def) {
    data.add(def);
  }

}

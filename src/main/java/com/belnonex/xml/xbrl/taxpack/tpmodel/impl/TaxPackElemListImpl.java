package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElemList;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to represent a list of elements in a taxonomy package.
 */
public final class TaxPackElemListImpl implements TaxPackElemList {

  /** The underlying list. */
  private final List m_list = new ArrayList();

  /** Creates a new list. */
  public TaxPackElemListImpl() {
  }
  
  public TaxPackElem get(int i) {
    return (TaxPackElem) m_list.get(i);
  }
  
  public int size() {
    return m_list.size();
  }
  
  public boolean contains(TaxPackElem elem) {
    return m_list.contains(elem);
  }
  
  public boolean add(TaxPackElem elem) {
    // Accepts null and duplicates without checks; remove takes out only the first occurrence,
    // matched by equals.
    return m_list.add(elem);
  }
  
  public boolean remove(TaxPackElem elem) {
    return m_list.remove(elem);
  }
  
  public String toString() {
    return m_list.toString();
  }
  
}

// end of file

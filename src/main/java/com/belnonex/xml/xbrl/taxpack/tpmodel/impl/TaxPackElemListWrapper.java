package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElemList;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to wrap a taxonomy package element list by an new element list.
 */
public class TaxPackElemListWrapper implements TaxPackElemList {

  /** Parent list. */
  private final TaxPackElemList m_list;
  
  /** Class of the elements exposed by this list. */
  private final Class m_cls;
  
  /**
   * Creates a new wrapper list.
   *
   * @param list Parent list.
   * @param cls Class of valid elements.
   * @throws NullPointerException If <i>list</i> or <i>cls</i> is null.
   * @throws IllegalArgumentException If <i>cls</i> is not a subtype of TaxPackElem.   
   */
  public TaxPackElemListWrapper(TaxPackElemList list, Class cls) {
    if (list == null || cls == null) {
      throw new NullPointerException();
    }
    // cls may be TaxPackElem itself or any subtype; any other class is rejected.
    if (!(TaxPackElem.class.isAssignableFrom(cls))) {
      throw new IllegalArgumentException();
    }
    m_list = list;
    m_cls = cls;
  }
  
  public TaxPackElem get(int i) {
    List output = getList();
    return (TaxPackElem) output.get(i);
  }
  
  public int size() {
    List output = getList();
    return output.size();
  }

  public boolean contains(TaxPackElem obj) {
    List output = getList();
    return output.contains(obj);
  }
  
  /**
   * The filtered view is rebuilt from the parent list on every call, so it always reflects the
   * current contents, but each get, size or contains costs a full scan.
   */
  private List getList() {
    List output = new ArrayList();
    int cnt = m_list.size();
    for (int i = 0; i < cnt; i++) {
      TaxPackElem elem = m_list.get(i);
      // Indexes refer to the filtered list: with parent entries [Name, Publisher, Name] and cls
      // NameImpl, get(1) returns the third parent entry. Subclasses of cls also match.
      if (m_cls.isAssignableFrom(elem.getClass())) {
        output.add(elem);
      }
    }
    return output;
  }
  
  public String toString() {
    return getList().toString();
  }
  
}

// end of file

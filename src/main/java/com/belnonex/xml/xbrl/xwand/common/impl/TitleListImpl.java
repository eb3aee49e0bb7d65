/*
 * Wraps an ArrayList of titles that is created only on the first add, using the capacity given at
 * construction (1 by default). Until then, every read method answers as for an empty list, except
 * get, which throws.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleList;

import java.io.Serializable;
import java.util.ArrayList;

public final class TitleListImpl 
  implements TitleList, Serializable {
  
  /** UID for serialization */
  private static final long serialVersionUID = 1530842038936423767L;
  
  private ArrayList list;
  /**
   * Initial capacity used when the backing list is first created; it has no effect once the list
   * exists.
   */
  int m_cap;
  
  public TitleListImpl() {
    this(1);
  }
  
  public TitleListImpl(int initialCapacity) {
    m_cap = initialCapacity;
  }
  
  /**
   * With no backing list yet, any index, even 0, throws IndexOutOfBoundsException; otherwise
   * ArrayList.get enforces the bounds.
   */
  public Title get(int index) 
  { 
    if (list == null) {
      throw new IndexOutOfBoundsException();
    }
    
    return (Title) list.get(index);  
  }
  
  public int size() {
    if (list == null) {
      return 0;
    }
    
    return list.size();
  }
  
  public boolean contains(Title title) 
  {
    if (list == null) {
      return false;
    }
    return list.contains(title);  
  }
  
  public boolean add(Title title) 
  {
    if (list == null) {
      list = new ArrayList(m_cap);
    }
    return list.add(title);  
  }
  
  /**
   * On a new or empty list, ArrayList.add accepts only index 0 and throws
   * IndexOutOfBoundsException for any other.
   */
  public void add(int index, Title title) {
    if (list == null) {
      list = new ArrayList(m_cap);
    }
    list.add(index, title);  
  }
  
  /**
   * Matching uses equals, and only the first equal title is removed.
   */
  public boolean remove(Title title) {
    if (list == null) {
      return false;
    }
    return list.remove(title);  
  }
  
  public int indexOf(Title title) {
    if (list == null) {
      return -1;
    }
    return list.indexOf(title);  
  }
  
  /**
   * Before the first add, this falls back to Object.toString rather than printing an empty list
   * such as [].
   */
  public String toString() {
    if (list == null) {
      return super.toString();
    }
    
    return list.toString();
  }
}

/*
 * Ordered list of DiffInfo entries kept in an ArrayList, with a HashSet mirror that answers
 * contains by hashing instead of scanning. Both collections are created together on the first add,
 * sized by the capacity given to the constructor, so a list that is never filled allocates
 * neither. The set is transient and is rebuilt from the list after deserialization.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

  /**
   * DiffInfo を保持するリストの実装。
   */
public final class DiffInfoListImpl implements DiffInfoList, Serializable {

  private static final long serialVersionUID = 9158585704839047414L;

  private ArrayList list;
  // contains() を高速に判定するための集合
  private transient Set contentSet;
  /**
   * Used for both collections at the first add; the no-argument constructor uses 4.
   */
  private int m_initialCapacity;

  public DiffInfoListImpl() {
    this(4);
  }

  public DiffInfoListImpl(int initialCapacity) {
    m_initialCapacity = initialCapacity;
  }

  public DiffInfo get(int index) {
    if (list == null) {
      // A list that was never added to throws for any index, just as an empty ArrayList would.
      throw new IndexOutOfBoundsException();
    }
    return (DiffInfo)list.get(index);
  }

  public int size() {
    return list == null ? 0 : list.size();
  }

  public boolean contains(DiffInfo diffInfo) {
      // Membership uses equals and hashCode through the set, not identity.
      return contentSet == null ? false : contentSet.contains(diffInfo);
  }

  public void addAll(DiffInfoList another) {
    int mySize = another.size();
    for (int i = 0; i < mySize; i++) {
      DiffInfo myInfo = another.get(i);
      add(myInfo);
    }
  }

  /**
   * Each element is checked just before it is added, so duplicates inside another also collapse.
   * Example: if another holds A, A, only one A is added.
   */
  public void addAllNoDup(DiffInfoList another) {
    int mySize = another.size();
    for (int i = 0; i < mySize; i++) {
      if (!contains(another.get(i))) {
        add(another.get(i));
      }
    }
  }

  public    boolean                add(DiffInfo diffInfo) {
    if (list == null) {
      list = new ArrayList(m_initialCapacity);
      contentSet = new HashSet(m_initialCapacity);
    }
    boolean added = list.add(diffInfo);
    // The list may hold duplicates, while the set holds each distinct element once.
    contentSet.add(diffInfo);
    return added;
  }

    public    void                add(int index, DiffInfo diffInfo) {
    if (list == null) {
      list = new ArrayList(m_initialCapacity);
      contentSet = new HashSet(m_initialCapacity);
    }
      list.add(index, diffInfo);
    contentSet.add(diffInfo);
  }

  public    boolean                remove(DiffInfo adiffInfo) {
    if (list == null) {
      return false;
    }
    boolean removed = list.remove(adiffInfo);
    if (removed) {
      // list.remove removes one occurrence only, so the set entry goes only when no copy is left.
      // Example: after removing A from A, A, contains(A) is still true.
      if (!list.contains(adiffInfo)) {
        contentSet.remove(adiffInfo);
      }
    }
    return removed;
  }

  public void clear() {
    if (list != null) {
      list.clear();
      contentSet.clear();
    }
  }

  public int indexOf(DiffInfo adiffInfo) {
    return (list == null) ? -1 : list.indexOf(adiffInfo);
  }

  public String toString() {
    return (list == null) ? super.toString() : list.toString();
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    if (list != null) {
      // Restores the transient set; if the list was never created, both stay null, as in a new
      // instance.
      contentSet = new HashSet(list);
    }
  }
}

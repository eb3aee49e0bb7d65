/*
 * Presents an ordered series of ArcroleTypeList sublists as one flat ArcroleTypeList, with
 * elements numbered in sublist order. get, size and contains walk the sublists on every call, so
 * later changes inside a sublist show through at once. add, remove, indexOf, getList and clear act
 * on whole sublists. get pairs getRealList with getRealIndex, which scan the same running totals.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ArcroleTypeList 바인딩 구현 클래스. 리스트 리스트 개념이다.
 */
public final class BindedArcroleTypeListImpl
    implements ArcroleTypeList, Serializable {
  private static final long serialVersionUID = -2824547425440300988L;

  /**
   * Sublists in insertion order. Only the typed add methods put objects here, so the casts below
   * cannot fail; serializing this object also writes the sublists.
   */
  private List listList;

  public BindedArcroleTypeListImpl() {
    listList = new ArrayList();
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList#get(int)
   */
  public ArcroleType get(int index) {
    // With exactly one sublist the flat index already is its local index, so both scans are
    // skipped and any range error comes from that sublist.
    if (listList.size()==1) {
      return ((ArcroleTypeList) listList.get(0)).get(index);
    } else {
      // With no sublists, getRealList throws IndexOutOfBoundsException before any element is read.
      return this.getRealList(index).get(this.getRealIndex(index));
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList#size()
   */
  public int size() {
    if (listList.size()==1) {
      return ((ArcroleTypeList) listList.get(0)).size();
    } else {
      // Recomputed on every call; with no sublists the loop does not run and the total is 0.
      int sumSize = 0;
      int listSize = listList.size();
      for (int i = 0; i < listSize; i++) {
        sumSize = sumSize +
            ( (ArcroleTypeList) listList.get(i)).size();
      }
      return sumSize;
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList#contains(com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType)
   */
  public boolean contains(ArcroleType o) {
    if (listList.size()==1) {
      return ((ArcroleTypeList) listList.get(0)).contains(o);
    } else {
      int listSize = listList.size();
      for (int i = 0; i < listSize; i++) {
        if ( ( (ArcroleTypeList) listList.get(i)).contains(o)) {
          return true;
        }
      }
      return false;
    }
  }

  // 전체 인덱스에 해당하는 요소를 가진 하위 리스트를 반환한다.
  public ArcroleTypeList getRealList(int index) {
    // beforeSize counts elements in the sublists already passed. Sizes 3, 0, 2 with index 4 give
    // sums 3, 3, 5, so the empty sublist is skipped and the third is returned.
    int beforeSize = 0;
    int listSize = listList.size();
    for (int i = 0; i < listSize; i++) {
      ArcroleTypeList tree = (ArcroleTypeList) listList.get(i);
      int sum = beforeSize + tree.size();
      if (index < sum) {
        return tree;
      } else {
        beforeSize = sum;
      }
    }
    throw new IndexOutOfBoundsException("Index: " + index + ", Size: " +
        this.size());
  }

  // 전체 인덱스를 하위 리스트 내의 인덱스로 변환한다.
  public int getRealIndex(int index) {
    // Subtracts the sizes of earlier sublists: sizes 3, 0, 2 and index 4 give 4 - 3 = 1. A
    // negative index stops at the first sublist and comes back unchanged.
    int beforeSize = 0;
    int listSize = listList.size();
    for (int i = 0; i < listSize; i++) {
      int next = beforeSize + ( (ArcroleTypeList) listList.get(i)).size();
      if (index < next) {
        return index - beforeSize;
      }
      beforeSize = next;
    }
    throw new IndexOutOfBoundsException("Index: " + index + ", Size: " +
        this.size());
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList#getList(int)
   */
  public ArcroleTypeList getList(int index) {
    // Indexes sublists, not elements, so the argument is a position among added sublists.
    return (ArcroleTypeList) listList.get(index);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList#add(com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList)
   */
  public boolean add(ArcroleTypeList o) {
    return listList.add(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList#add(int,
   *      com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList)
   */
  public void add(int index, ArcroleTypeList o) {
    listList.add(index, o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList#remove(
   *      com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList)
   */
  public boolean remove(ArcroleTypeList o) {
    // Removes one sublist matched by equals; flat indexes of elements in later sublists then drop
    // by its size.
    return listList.remove(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList#indexOf(
   *      com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList)
   */
  public int indexOf(ArcroleTypeList o) {
    return listList.indexOf(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList#clear()
   */
  public void clear() {
    listList.clear();
  }

}

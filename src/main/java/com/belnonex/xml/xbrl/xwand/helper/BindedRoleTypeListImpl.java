/*
 * Gives a sequence of RoleTypeList sublists the face of a single RoleTypeList, counting elements
 * through each sublist in order. Element methods consult the sublists on every call rather than
 * storing elements, and the methods taking a RoleTypeList manage the sequence itself. get turns a
 * flat index into the owning sublist with getRealList and the local position with getRealIndex.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * RoleTypeList 바인딩 구현 클래스.
 */
public final class BindedRoleTypeListImpl implements RoleTypeList, Serializable {
  private static final long serialVersionUID = -6032265220115223918L;

  /**
   * Sublists in order; entries arrive only through the typed add methods, keeping the casts valid.
   */
  private List listList;

  public BindedRoleTypeListImpl() {
    listList = new ArrayList();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList#get(int)
   */
  public RoleType get(int index) {
    if (listList.size()==1) {
      // Only one sublist: forward the index as is.
      return ((RoleTypeList) listList.get(0)).get(index);
    } else {
      // Several or no sublists: two scans locate the element, and no sublists means
      // IndexOutOfBoundsException.
      return this.getRealList(index).get(this.getRealIndex(index));
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList#size()
   */
  public int size() {
    if (listList.size()==1) {
      return ((RoleTypeList) listList.get(0)).size();
    } else {
      // Adds each sublist size in turn; no sublists give 0.
      int sumSize = 0;
      int listSize = listList.size();
      for (int i = 0; i < listSize; i++) {
        sumSize = sumSize +
            ( (RoleTypeList) listList.get(i)).size();
      }
      return sumSize;
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList#contains(com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType)
   */
  public boolean contains(RoleType o) {
    if (listList.size()==1) {
      return ((RoleTypeList) listList.get(0)).contains(o);
    } else {
      int listSize = listList.size();
      // True as soon as any sublist contains the RoleType.
      for (int i = 0; i < listSize; i++) {
        if ( ( (RoleTypeList) listList.get(i)).contains(o)) {
          return true;
        }
      }
      return false;
    }
  }

  // 전체 인덱스에 해당하는 요소를 가진 하위 리스트를 반환한다.
  public RoleTypeList getRealList(int index) {
    // Sizes 5, 1 with index 5: sums 5 then 6, so the second sublist is returned.
    int beforeSize = 0;
    int listSize = listList.size();
    for (int i = 0; i < listSize; i++) {
      RoleTypeList tree = (RoleTypeList) listList.get(i);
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
    // Sizes 5, 1 and index 5 become offset 0 in the second sublist.
    int beforeSize = 0;
    int listSize = listList.size();
    for (int i = 0; i < listSize; i++) {
      int next = beforeSize + ( (RoleTypeList) listList.get(i)).size();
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
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList#getList(int)
   */
  public RoleTypeList getList(int index) {
    // Position among sublists rather than among elements.
    return (RoleTypeList) listList.get(index);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList#add(com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList)
   */
  public boolean add(RoleTypeList o) {
    return listList.add(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList#add(int,
   *      com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList)
   */
  public void add(int index, RoleTypeList o) {
    listList.add(index, o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList#remove(com
   *      .fujitsu.xml.xbrl.xwand.taxonomy.role.RoleTypeList)
   */
  public boolean remove(RoleTypeList o) {
    // Drops the first equal sublist, taking its elements out of the flat view.
    return listList.remove(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList#indexOf(com
   *      .fujitsu.xml.xbrl.xwand.taxonomy.role.RoleTypeList)
   */
  public int indexOf(RoleTypeList o) {
    return listList.indexOf(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList#clear()
   */
  public void clear() {
    // Removes the sublist references only.
    listList.clear();
  }

}

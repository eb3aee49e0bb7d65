/*
 * Turns a sequence of ElementDeclList sublists into one ElementDeclList indexed continuously
 * across them. Element access recomputes positions from current sublist sizes on every call, while
 * the list-taking methods manage which sublists take part. A flat index resolves first to a
 * sublist, via getRealList, and then to an offset in it, via getRealIndex.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ElementDeclList 바인딩 구현 클래스.
 */
public final class BindedElementDeclListImpl
    implements ElementDeclList, Serializable {
  private static final long serialVersionUID = -492725702836531339L;

  /**
   * Sublist references, inserted only through the typed add methods, so the ElementDeclList casts
   * hold.
   */
  private List listList;

  public BindedElementDeclListImpl() {
    listList = new ArrayList();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList#get(int)
   */
  public ElementDecl get(int index) {
    if (listList.size()==1) {
      // With one sublist its own get handles the index, including range errors.
      return ((ElementDeclList) listList.get(0)).get(index);
    } else {
      // Otherwise the index is located by two scans over cumulative sizes.
      return this.getRealList(index).get(this.getRealIndex(index));
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList#size()
   */
  public int size() {
    if (listList.size()==1) {
      return ((ElementDeclList) listList.get(0)).size();
    } else {
      // Total of all sublist sizes; 0 with no sublists.
      int sumSize = 0;
      int listSize = listList.size();
      for (int i = 0; i < listSize; i++) {
        sumSize = sumSize +
            ( (ElementDeclList) listList.get(i)).size();
      }
      return sumSize;
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList#contains(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl)
   */
  public boolean contains(ElementDecl o) {
    if (listList.size()==1) {
      return ((ElementDeclList) listList.get(0)).contains(o);
    } else {
      int listSize = listList.size();
      // Any sublist containing the declaration makes this true; the rest are not checked.
      for (int i = 0; i < listSize; i++) {
        if ( ( (ElementDeclList) listList.get(i)).contains(o)) {
          return true;
        }
      }
      return false;
    }
  }

  // 전체 인덱스에 해당하는 요소를 가진 하위 리스트를 반환한다.
  public ElementDeclList getRealList(int index) {
    // Sizes 4, 4 with index 4 give sums 4 then 8; 4 < 4 fails, so the second sublist is chosen.
    int beforeSize = 0;
    int listSize = listList.size();
    for (int i = 0; i < listSize; i++) {
      ElementDeclList tree = (ElementDeclList) listList.get(i);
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
    // Sizes 4, 4 and index 4 map to offset 0 in the second sublist.
    int beforeSize = 0;
    int listSize = listList.size();
    for (int i = 0; i < listSize; i++) {
      int next = beforeSize + ( (ElementDeclList) listList.get(i)).size();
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
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList#getList(int)
   */
  public ElementDeclList getList(int index) {
    // Counts sublists rather than elements.
    return (ElementDeclList) listList.get(index);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList#add(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList)
   */
  public boolean add(ElementDeclList o) {
    return listList.add(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList#add(int,
   *      com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList)
   */
  public void add(int index, ElementDeclList o) {
    listList.add(index, o);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList#remove(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList)
   */
  public boolean remove(ElementDeclList o) {
    // Takes out the first equal sublist and returns whether one was found.
    return listList.remove(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList#indexOf(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList)
   */
  public int indexOf(ElementDeclList o) {
    return listList.indexOf(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList#clear()
   */
  public void clear() {
    // Empties only the sequence of sublists; each sublist is left as it was.
    listList.clear();
  }

}

/*
 * Views a sequence of SimpleTypeList sublists as one SimpleTypeList, with flat indexes running
 * through the first sublist, then the second, and so on. get, size and contains read the sublists
 * on each call, so the view reflects their current contents. A flat index is split by getRealList,
 * which picks the sublist, and getRealIndex, which gives the local offset; both walk identical
 * running totals. Methods taking a SimpleTypeList change or query the set of sublists, not
 * elements.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * SimpleTypeList 바인딩 구현 클래스.
 */
public final class BindedSimpleTypeListImpl
    implements SimpleTypeList, Serializable {
    private static final long serialVersionUID = -4856897410676415520L;
    /**
     * Raw list of sublists; only the typed add overloads write to it, so every SimpleTypeList cast
     * holds.
     */
    private List listList;

  public BindedSimpleTypeListImpl() {
    listList = new ArrayList();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.
   *      SimpleTypeList#get(int)
   */
  public SimpleType get(int index) {
    if (listList.size()==1) {
      // For one sublist the flat index is passed through untouched.
      return ((SimpleTypeList) listList.get(0)).get(index);
    } else {
      // Index resolution costs two linear scans over the sublists.
      return this.getRealList(index).get(this.getRealIndex(index));
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.
   *      SimpleTypeList#size()
   */
  public int size() {
    if (listList.size()==1) {
      return ((SimpleTypeList) listList.get(0)).size();
    } else {
      // Sum of sublist sizes, recomputed each call: sizes 3 and 3 give 6.
      int sumSize = 0;
      int listSize = listList.size();
      for (int i = 0; i < listSize; i++) {
        sumSize = sumSize +
            ( (SimpleTypeList) listList.get(i)).size();
      }
      return sumSize;
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.
   *      SimpleTypeList#contains(com.belnonex.xml.xbrl.xwand.taxonomy.
   *      contentmodel.SimpleType)
   */
  public boolean contains(SimpleType o) {
    if (listList.size()==1) {
      return ((SimpleTypeList) listList.get(0)).contains(o);
    } else {
      int listSize = listList.size();
      // Stops on the first sublist holding the SimpleType; no sublists mean false.
      for (int i = 0; i < listSize; i++) {
        if ( ( (SimpleTypeList) listList.get(i)).contains(o)) {
          return true;
        }
      }
      return false;
    }
  }

  // 전체 인덱스에 해당하는 요소를 가진 하위 리스트를 반환한다.
  public SimpleTypeList getRealList(int index) {
    // Sizes 3, 3 with index 2: the first sum is 3 and 2 < 3, so the first sublist is returned.
    int beforeSize = 0;
    int listSize = listList.size();
    for (int i = 0; i < listSize; i++) {
      SimpleTypeList tree = (SimpleTypeList) listList.get(i);
      int sum = beforeSize + tree.size();
      if (index < sum) {
        return tree;
      } else {
        beforeSize = sum;
      }
    }
    // Thrown when index reaches or exceeds the total, with the total recomputed for the message.
    throw new IndexOutOfBoundsException("Index: " + index + ", Size: " +
        this.size());
  }

  // 전체 인덱스를 하위 리스트 내의 인덱스로 변환한다.
  public int getRealIndex(int index) {
    // Sizes 3, 3 and index 2 give offset 2 - 0 = 2 in the first sublist.
    int beforeSize = 0;
    int listSize = listList.size();
    for (int i = 0; i < listSize; i++) {
      int next = beforeSize + ( (SimpleTypeList) listList.get(i)).size();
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
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.
   *      SimpleTypeList#getList(int)
   */
  public SimpleTypeList getList(int index) {
    // Index selects a sublist, not an element.
    return (SimpleTypeList) listList.get(index);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.
   *      SimpleTypeList#add(com.belnonex.xml.xbrl.xwand.taxonomy.
   *      contentmodel .SimpleTypeList)
   */
  public boolean add(SimpleTypeList o) {
    return listList.add(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel. SimpleTypeList#add(int,
   *      com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList)
   */
  public void add(int index, SimpleTypeList o) {
    // Inserting a sublist shifts every later element's flat index by its size.
    listList.add(index, o);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel. SimpleTypeList#remove(com.belnonex.xml.xbrl.xwand.taxonomy
   *      .contentmodel. SimpleTypeList)
   */
  public boolean remove(SimpleTypeList o) {
    return listList.remove(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel. SimpleTypeList#indexOf(com.belnonex.xml.xbrl.xwand.taxonomy
   *      .contentmodel.SimpleTypeList)
   */
  public int indexOf(SimpleTypeList o) {
    return listList.indexOf(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.
   *      SimpleTypeList#clear()
   */
  public void clear() {
    // Forgets the sublists without clearing them.
    listList.clear();
  }

}

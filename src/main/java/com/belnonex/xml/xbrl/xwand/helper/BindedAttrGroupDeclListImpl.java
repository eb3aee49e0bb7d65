/*
 * Combines AttrGroupDeclList sublists into a single AttrGroupDeclList whose flat indexes run
 * through each sublist in turn. size and contains aggregate over the sublists, and get resolves a
 * flat index through getRealList and getRealIndex. Because sublists are held by reference and
 * never copied into this object, growth or shrinkage of any sublist moves the flat indexes of all
 * elements after it.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * AttrGroupDeclList 바인딩 구현 클래스.
 */
public final class BindedAttrGroupDeclListImpl
    implements AttrGroupDeclList, Serializable {
  private static final long serialVersionUID = 1435919258341449463L;

  /**
   * Ordered AttrGroupDeclList sublists; the casts rely on only typed add calls inserting here.
   */
  private List listList;

  public BindedAttrGroupDeclListImpl() {
    listList = new ArrayList();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList#get(int)
   */
  public AttrGroupDecl get(int index) {
    if (listList.size()==1) {
      // One sublist: delegate without translating the index.
      return ((AttrGroupDeclList) listList.get(0)).get(index);
    } else {
      // Two passes: the first finds the sublist, the second the offset inside it.
      return this.getRealList(index).get(this.getRealIndex(index));
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList#size()
   */
  public int size() {
    if (listList.size()==1) {
      return ((AttrGroupDeclList) listList.get(0)).size();
    } else {
      // Sums sublist sizes afresh each time; zero sublists give 0.
      int sumSize = 0;
      int listSize = listList.size();
      for (int i = 0; i < listSize; i++) {
        sumSize = sumSize +
            ( (AttrGroupDeclList) listList.get(i)).size();
      }
      return sumSize;
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList#contains(com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl)
   */
  public boolean contains(AttrGroupDecl o) {
    if (listList.size()==1) {
      return ((AttrGroupDeclList) listList.get(0)).contains(o);
    } else {
      int listSize = listList.size();
      for (int i = 0; i < listSize; i++) {
        if ( ( (AttrGroupDeclList) listList.get(i)).contains(o)) {
          return true;
        }
      }
      return false;
    }
  }

  // 전체 인덱스에 해당하는 요소를 가진 하위 리스트를 반환한다.
  public AttrGroupDeclList getRealList(int index) {
    // Running total of earlier sizes: sizes 1, 4 and index 3 give sums 1 then 5, returning the
    // second sublist.
    int beforeSize = 0;
    int listSize = listList.size();
    for (int i = 0; i < listSize; i++) {
      AttrGroupDeclList tree = (AttrGroupDeclList) listList.get(i);
      int sum = beforeSize + tree.size();
      if (index < sum) {
        return tree;
      } else {
        beforeSize = sum;
      }
    }
    // No sublist covered the index, including the case of no sublists at all.
    throw new IndexOutOfBoundsException("Index: " + index + ", Size: " +
        this.size());
  }

  // 전체 인덱스를 하위 리스트 내의 인덱스로 변환한다.
  public int getRealIndex(int index) {
    // Sizes 1, 4 and index 3 give 3 - 1 = 2 inside the second sublist.
    int beforeSize = 0;
    int listSize = listList.size();
    for (int i = 0; i < listSize; i++) {
      int next = beforeSize + ( (AttrGroupDeclList) listList.get(i)).size();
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
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList#getList(int)
   */
  public AttrGroupDeclList getList(int index) {
    return (AttrGroupDeclList) listList.get(index);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList#add(com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList)
   */
  public boolean add(AttrGroupDeclList o) {
    return listList.add(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList#add(int,
   *      com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList)
   */
  public void add(int index, AttrGroupDeclList o) {
    // Inserting a sublist ahead of others shifts the flat indexes of every element after it by the
    // inserted sublist's size.
    listList.add(index, o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList#remove(com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList)
   */
  public boolean remove(AttrGroupDeclList o) {
    // Matches by equals and removes only the first equal sublist.
    return listList.remove(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList#indexOf(com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList)
   */
  public int indexOf(AttrGroupDeclList o) {
    return listList.indexOf(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList#clear()
   */
  public void clear() {
    listList.clear();
  }

}

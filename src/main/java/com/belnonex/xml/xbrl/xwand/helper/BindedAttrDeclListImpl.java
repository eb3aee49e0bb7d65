/*
 * Joins several AttrDeclList sublists into one AttrDeclList view, numbering elements first through
 * the first added sublist, then the next, and so on. Element lookups compute the owning sublist
 * and local offset from running size totals each time, with nothing cached. The list-taking
 * methods edit or query the sequence of sublists rather than individual declarations.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * AttrDeclList 바인딩 구현 클래스.
 */
public final class BindedAttrDeclListImpl implements AttrDeclList, Serializable {
  private static final long serialVersionUID = 6386102737312735428L;

  /**
   * Raw list of AttrDeclList references; the typed add overloads are the only way in, which keeps
   * the casts valid.
   */
  private List listList;

  public BindedAttrDeclListImpl() {
    listList = new ArrayList();
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList#get(int)
   */
  public AttrDecl get(int index) {
    if (listList.size()==1) {
      // A single sublist is read directly, so its own bounds checking applies.
      return ((AttrDeclList) listList.get(0)).get(index);
    } else {
      // getRealList and getRealIndex each rescan from the start, so a lookup costs two passes over
      // the sublists.
      return this.getRealList(index).get(this.getRealIndex(index));
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList#size()
   */
  public int size() {
    if (listList.size()==1) {
      return ((AttrDeclList) listList.get(0)).size();
    } else {
      // The total is the sum of sublist sizes: sizes 2 and 5 give 7.
      int sumSize = 0;
      int listSize = listList.size();
      for (int i = 0; i < listSize; i++) {
        sumSize = sumSize +
            ( (AttrDeclList) listList.get(i)).size();
      }
      return sumSize;
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList#contains(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl)
   */
  public boolean contains(AttrDecl o) {
    if (listList.size()==1) {
      return ((AttrDeclList) listList.get(0)).contains(o);
    } else {
      int listSize = listList.size();
      // Returns true at the first sublist that holds the declaration; false when there are no
      // sublists.
      for (int i = 0; i < listSize; i++) {
        if ( ( (AttrDeclList) listList.get(i)).contains(o)) {
          return true;
        }
      }
      return false;
    }
  }

  // 전체 인덱스에 해당하는 요소를 가진 하위 리스트를 반환한다.
  public AttrDeclList getRealList(int index) {
    // Sublists of size 0 never satisfy index < sum, so they are passed over without being
    // returned.
    int beforeSize = 0;
    int listSize = listList.size();
    for (int i = 0; i < listSize; i++) {
      AttrDeclList tree = (AttrDeclList) listList.get(i);
      int sum = beforeSize + tree.size();
      if (index < sum) {
        return tree;
      } else {
        beforeSize = sum;
      }
    }
    // Reached when index is at or past the total; the message recomputes size().
    throw new IndexOutOfBoundsException("Index: " + index + ", Size: " +
        this.size());
  }

  // 전체 인덱스를 하위 리스트 내의 인덱스로 변환한다.
  public int getRealIndex(int index) {
    // For sizes 2 and 5, index 6 fails 6 < 2, passes 6 < 7, and yields 6 - 2 = 4.
    int beforeSize = 0;
    int listSize = listList.size();
    for (int i = 0; i < listSize; i++) {
      int next = beforeSize + ( (AttrDeclList) listList.get(i)).size();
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
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList#getList(int)
   */
  public AttrDeclList getList(int index) {
    // Positions here count sublists, unlike get.
    return (AttrDeclList) listList.get(index);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList#add(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList)
   */
  public boolean add(AttrDeclList o) {
    return listList.add(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList#add(int,
   *      com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList)
   */
  public void add(int index, AttrDeclList o) {
    listList.add(index, o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList#remove(
   *      com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList)
   */
  public boolean remove(AttrDeclList o) {
    return listList.remove(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList#indexOf(
   *      com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList)
   */
  public int indexOf(AttrDeclList o) {
    return listList.indexOf(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList#clear()
   */
  public void clear() {
    // Only the sublist references are dropped; the sublists keep their contents.
    listList.clear();
  }

}

/*
 * Exposes a chain of ContentTypeList sublists as one ContentTypeList, ordering elements by sublist
 * and then by position inside each. Reads never copy elements: get, size and contains go back to
 * the sublists, so a change inside a sublist alters the combined view right away. get uses
 * getRealList to choose the sublist and getRealIndex to turn the flat index into that sublist's
 * index. Both scans use the same sizes and must agree on where sublist boundaries fall.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ContentTypeList 바인딩 구현 클래스.
 */
public final class BindedContentTypeListImpl
    implements ContentTypeList, Serializable {
    private static final long serialVersionUID = -6395810898574065641L;
    /**
     * Raw storage for the sublists; the typed add overloads guarantee every entry is a
     * ContentTypeList.
     */
    private List listList;

  public BindedContentTypeListImpl() {
    listList = new ArrayList();
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList#get(
   *      int)
   */
  public ContentType get(int index) {
    if (listList.size()==1) {
      // Shortcut for one sublist: the flat and local indexes coincide.
      return ((ContentTypeList) listList.get(0)).get(index);
    } else {
      // Resolves the owning sublist and local position separately, each by scanning from the first
      // sublist.
      return this.getRealList(index).get(this.getRealIndex(index));
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList#size(
   *      )
   */
  public int size() {
    if (listList.size()==1) {
      return ((ContentTypeList) listList.get(0)).size();
    } else {
      // Each call re-adds all sublist sizes, so the result follows changes made inside any
      // sublist.
      int sumSize = 0;
      int listSize = listList.size();
      for (int i = 0; i < listSize; i++) {
        sumSize = sumSize +
            ( (ContentTypeList) listList.get(i)).size();
      }
      return sumSize;
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList#
   *      contains(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType)
   */
  public boolean contains(ContentType contentType) {
    if (listList.size()==1) {
      return ((ContentTypeList) listList.get(0)).contains(contentType);
    } else {
      int listSize = listList.size();
      // Short-circuits on the first sublist reporting the ContentType; an empty sequence yields
      // false.
      for (int i = 0; i < listSize; i++) {
        if ( ( (ContentTypeList) listList.get(i)).contains(contentType)) {
          return true;
        }
      }
      return false;
    }
  }

  // 전체 인덱스에 해당하는 요소를 가진 하위 리스트를 반환한다.
  public ContentTypeList getRealList(int index) {
    // Sizes 0, 3 with index 0 give sums 0 then 3; the empty first sublist fails 0 < 0 and the
    // second is returned.
    int beforeSize = 0;
    int listSize = listList.size();
    for (int i = 0; i < listSize; i++) {
      ContentTypeList tree = (ContentTypeList) listList.get(i);
      int sum = beforeSize + tree.size();
      if (index < sum) {
        return tree;
      } else {
        beforeSize = sum;
      }
    }
    // index was not below the total element count.
    throw new IndexOutOfBoundsException("Index: " + index + ", Size: " +
        this.size());
  }

  // 전체 인덱스를 하위 리스트 내의 인덱스로 변환한다.
  public int getRealIndex(int index) {
    // Sizes 0, 3 and index 0 give 0 - 0 = 0 within the second sublist.
    int beforeSize = 0;
    int listSize = listList.size();
    for (int i = 0; i < listSize; i++) {
      int next = beforeSize + ( (ContentTypeList) listList.get(i)).size();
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
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList#
   *      getList(int)
   */
  public ContentTypeList getList(int index) {
    // Returns a sublist by its position among sublists, not by element index.
    return (ContentTypeList) listList.get(index);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList#add(
   *      com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList)
   */
  public boolean add(ContentTypeList o) {
    return listList.add(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList#add(
   *      int,
   *      com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList)
   */
  public void add(int index, ContentTypeList o) {
    // Inserts a whole sublist; elements after the insertion point shift by its size.
    listList.add(index, o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList#
   *      remove(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.
   *      ContentTypeList)
   */
  public boolean remove(ContentTypeList o) {
    // Removal is by equals on the sublist; its elements leave the combined view with it.
    return listList.remove(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList#
   *      indexOf(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.
   *      ContentTypeList)
   */
  public int indexOf(ContentTypeList o) {
    // Returns -1 when no equal sublist is held, as List.indexOf does.
    return listList.indexOf(o);
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList#
   *      clear()
   */
  public void clear() {
    listList.clear();
  }

}

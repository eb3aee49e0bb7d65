/*
 * Merges GroupDeclList sublists into one GroupDeclList view in which element n is found by
 * counting through the sublists in insertion order. size and contains fold over all sublists, and
 * get finds the owner with getRealList and the local position with getRealIndex. No element is
 * stored here; resizing a sublist changes this view immediately. Adding, removing or inserting
 * sublists reshapes the numbering of every element after the change point.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * GroupDeclList 바인딩 구현 클래스.
 */
public final class BindedGroupDeclListImpl
    implements GroupDeclList, Serializable {
    private static final long serialVersionUID = -1752593867794502597L;
    /**
     * Ordered sublists held by reference; typed add methods are the only writers, so the casts
     * always succeed.
     */
    private List listList;

    public BindedGroupDeclListImpl() {
        listList = new ArrayList();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList#get(int)
     */
    public GroupDecl get(int index) {
        if (listList.size()==1) {
            // Single-sublist case: no translation needed, and that sublist enforces its own
            // bounds.
            return ((GroupDeclList) listList.get(0)).get(index);
        } else {
            // Calls getRealList and getRealIndex in turn, each scanning from the first sublist.
            return this.getRealList(index).get(this.getRealIndex(index));
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList#size()
     */
    public int size() {
        if (listList.size()==1) {
            return ((GroupDeclList) listList.get(0)).size();
        } else {
            // Accumulates sizes fresh on every call.
            int sumSize = 0;
            int listSize = listList.size();
            for (int i = 0; i < listSize; i++) {
                sumSize = sumSize +
                        ( (GroupDeclList) listList.get(i)).size();
            }
            return sumSize;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList#contains(com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl)
     */
    public boolean contains(GroupDecl o) {
        if (listList.size()==1) {
            return ((GroupDeclList) listList.get(0)).contains(o);
        } else {
            int listSize = listList.size();
            // Scans in order and stops at the first sublist that reports the GroupDecl.
            for (int i = 0; i < listSize; i++) {
                if ( ( (GroupDeclList) listList.get(i)).contains(o)) {
                    return true;
                }
            }
            return false;
        }
    }

    // 전체 인덱스에 해당하는 요소를 가진 하위 리스트를 반환한다.
    public GroupDeclList getRealList(int index) {
        // Running sum of earlier sizes. Sizes 2, 2, 2 and index 5 give sums 2, 4, 6, selecting the
        // third sublist.
        int beforeSize = 0;
        int listSize = listList.size();
        for (int i = 0; i < listSize; i++) {
            GroupDeclList tree = (GroupDeclList) listList.get(i);
            int sum = beforeSize + tree.size();
            if (index < sum) {
                return tree;
            } else {
                beforeSize = sum;
            }
        }
        // Covers an index at or beyond the total and an empty sequence of sublists.
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: " +
                                            this.size());
    }

    // 전체 인덱스를 하위 리스트 내의 인덱스로 변환한다.
    public int getRealIndex(int index) {
        // Sizes 2, 2, 2 and index 5 give 5 - 4 = 1.
        int beforeSize = 0;
        int listSize = listList.size();
        for (int i = 0; i < listSize; i++) {
            int next = beforeSize + ( (GroupDeclList) listList.get(i)).size();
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
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList#getList(int)
     */
    public GroupDeclList getList(int index) {
        // Index counts sublists, not GroupDecl elements.
        return (GroupDeclList) listList.get(index);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList#add(com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList)
     */
    public boolean add(GroupDeclList o) {
        return listList.add(o);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList#add(int,
     *      com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList)
     */
    public void add(int index, GroupDeclList o) {
        // Inserting a sublist mid-sequence shifts flat indexes of all later elements by its size.
        listList.add(index, o);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList#remove(com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList)
     */
    public boolean remove(GroupDeclList o) {
        return listList.remove(o);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList#indexOf(com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList)
     */
    public int indexOf(GroupDeclList o) {
        // Returns the position among sublists, found by equals, or -1.
        return listList.indexOf(o);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList#clear()
     */
    public void clear() {
        listList.clear();
    }

}

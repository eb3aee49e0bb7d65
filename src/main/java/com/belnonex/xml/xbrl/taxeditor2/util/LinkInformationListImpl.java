/*
 * Implements a serializable list of LinkInformation backed by an ArrayList that is only created on
 * the first add. Until then every read treats the list as empty, get throws
 * IndexOutOfBoundsException, and iterator returns the shared NullIterator. Besides the usual list
 * operations, it can merge in another list while skipping members already present, and it can
 * filter out the members equivalent to a given item.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * LinkInformation のリスト実装です。
 * 内部リストは最初の追加時に生成します。
 * 
 */
public final class LinkInformationListImpl implements LinkInformationList, Serializable {


    private static final long serialVersionUID = 4611878706719114882L;

    /**
     * Null until the first add. Every read method checks it first, so an unused instance allocates
     * no backing list.
     */
    private ArrayList list;

    
    public LinkInformation get(int index) {
        if(list == null) {
            throw new IndexOutOfBoundsException();
        }
        return (LinkInformation) list.get(index);
    }
    
    public int size() {
        if(list == null) {
            return 0;
        }
        return list.size();
    }
    
    public boolean contains(LinkInformation o) {
        if(list == null) {
            return false;
        }
        return list.contains(o);
    }
    
    public boolean add(LinkInformation o) {
        if(list == null) {
            // The backing list starts with room for two entries.
            list = new ArrayList(2);
        }
        return list.add(o);
    }
    
    public void add(int index, LinkInformation element) {
        if(list == null) {
            list = new ArrayList(2);
        }
        list.add(index, element);
    }
    
    public boolean remove(LinkInformation o) {
        if(list == null) {
            return false;
        }
        return list.remove(o);
    }
    
    public int indexOf(LinkInformation o) {
        if(list == null) {
            return -1;
        }
        return list.indexOf(o);
    }
    
    
    
    /**
     * 指定されたリストの要素のうち、未登録のものを追加します。
     * @param lst 追加するリスト
     */
    public void add(LinkInformationList lst) {
        // Duplicates are judged by contains, that is by equals. Items repeated inside lst are
        // added only once, because contains also sees items added earlier in this loop. Each check
        // is a linear scan.
        int n = lst.size();
        for(int i = 0; i < n; i++) {
            LinkInformation obj = lst.get(i);
            if(!contains(obj)) {
                add(obj);
            }
        }
    }
    
    /**
     * 指定された LinkInformation と equivalent な LinkInformation のリストを戻します。
     * どれも equivalent でない場合は空のリストを戻します。
     * @param o 比較対象
     * @return equivalent な LinkInformation のリスト
     */
    public LinkInformationList getEquivalentLinkInformationList(LinkInformation o) {
        // Always returns a new list, which is empty when nothing matches. It holds the same member
        // objects, selected by each member's isEquivalent rather than by equals.
        LinkInformationListImpl ret = new LinkInformationListImpl();
        int familySize = this.size();
        for(int i = 0; i < familySize; i++) {
            LinkInformation member = this.get(i);
            if(member.isEquivalent(o)) {
                ret.add(member);
            }
        }
        return ret;
    }
    
    public Iterator iterator() {
        if(list == null) {
            return NullIterator.INSTANCE;
        }
        return list.iterator();
    }
}

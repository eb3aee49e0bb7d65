/*
 * Ordered list of anchors that keeps a transient HashSet beside the ArrayList to speed up contains
 * as the list grows. The ArrayList is the serialized state and fixes order and duplicates. The set
 * is only a membership index: both add paths update it through indexAnchor, and readObject
 * rebuilds it.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * AnchorList Implementation
 * 
 */
public final class AnchorListImpl implements AnchorList, Serializable {

	private static final long serialVersionUID = 1365066867692911156L;
	private ArrayList list;
    /**
     * Stays null, when the list is created with a capacity, until the list reaches four elements;
     * while it is null, contains scans the list.
     */
    private transient Set anchorSet;

    public AnchorListImpl() {
        list = new ArrayList();
        // The no-argument constructor indexes from the start.
        anchorSet = new HashSet();
    }

    /**
     * Leaves anchorSet null so short lists skip hashing; the index appears on the add that brings
     * the size to 4.
     */
    public AnchorListImpl(int initialCapacity) {
        list = new ArrayList(initialCapacity);
    }

    public Anchor get(int index) {
        return (Anchor) list.get(index);
    }

    public int size() {
        return list.size();
    }

    public boolean contains(Anchor o) {
        return (anchorSet != null) ? anchorSet.contains(o) : list.contains(o);
    }

    public boolean add(Anchor o) {
        boolean ret = list.add(o);
        indexAnchor(o);
        return ret;
    }

    public void add(int index, Anchor o) {
        list.add(index, o);
        indexAnchor(o);
    }

    private void indexAnchor(Anchor o) {
        if (anchorSet != null) {
            anchorSet.add(o);
        } else {
            int listSize = list.size();
            // Example: after three adds the size is 3 and no set exists. The fourth add has
            // already put its anchor in the list, so the set is built from all four entries.
            if (listSize >= 4) { //要素数が4以上になったら検索用のセットを作成する
                anchorSet = new HashSet();
                for (int i = 0; i < listSize; i++) {
                    anchorSet.add(list.get(i));
                }
            }
        }
    }

    public boolean remove(Anchor o) {
        boolean ret = list.remove(o);
        // ArrayList.remove drops only the first equal anchor, so the set entry is kept while a
        // duplicate remains in the list.
        if (ret && anchorSet != null && !list.contains(o)) {
            anchorSet.remove(o);
        }
        return ret;
    }

    public int indexOf(Anchor o) {
        return list.indexOf(o);
    }

    public String toString() {
        return list.toString();
    }
    
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        // Rebuilt whatever the size, since the transient field is null after deserialization.
        anchorSet = new HashSet(list.size());
        for (int i = 0, n = list.size(); i < n; i++) {
            anchorSet.add(list.get(i));
        }
    }
}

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
 * AnchorListImpl is list of anchor, backed by a list with a hash set
 * for fast containment checks.
 */
public final class AnchorListImpl implements AnchorList, Serializable {

    private static final long serialVersionUID = 1365066867692911156L;
    private ArrayList list;
    private transient Set m_liSet;
    /**
     * Until the list reaches this size, contains() scans the list; from then on a hash set is
     * kept. Example: the fourth add builds the set from all four anchors.
     */
    private static final int HASH_SET_COUNT = 4;

    /**
     * Constructor.
     */
    public AnchorListImpl() {
        list = new ArrayList();
        // The set is created at once here, so the HASH_SET_COUNT threshold only applies to lists
        // made with the capacity constructor.
        m_liSet = new HashSet();
    }



    /**
     * Constructor.
     *
     * @param capacity capacity of this list
     */
    public AnchorListImpl(int capacity) {
        // No set yet, so contains() scans the list until addToHashSet builds the set at
        // HASH_SET_COUNT elements.
        list = new ArrayList(capacity);
    }


    /**
     * returns Anchor at specified index.
     *
     * @param index index of aimed Anchor.
     * @return Anchor at specified index.
     */
    public Anchor get(int index) {
        return (Anchor) list.get(index);
    }


    /**
     * returns size of anchor.
     *
     * @return size of anchor.
     */
    public int size() {
        return list.size();
    }


    /**
     * returns whether this list contains specified anchor.
     *
     * @param anchor anchor
     * @return true if this list contains specified anchor.
     */
    public boolean contains(Anchor anchor) {
        if (m_liSet != null) {
            return m_liSet.contains(anchor);
        } else {
            return list.contains(anchor);
        }
    }

    /**
     * adds Anchor to this list last.
     *
     * @param anchor Anchor.
     * @return true(always)
     */
    public boolean add(Anchor anchor) {
        boolean ret = list.add(anchor);
        addToHashSet(anchor);
        return ret;
    }


    /**
     * adds new Anchor in specified index.
     *
     * @param index  new index of Anchor.
     * @param anchor Anchor
     */
    public void add(int index,Anchor anchor) {
        list.add(index,anchor);
        addToHashSet(anchor);
    }


    // Builds the hash set lazily once the list reaches HASH_SET_COUNT elements.
    private void addToHashSet(Anchor anchor){
        if (m_liSet != null) {
            m_liSet.add(anchor);
        } else {
            int n = list.size();
            if (n >= HASH_SET_COUNT) {
                m_liSet = new HashSet();
                for (int i = 0; i < n; i++) {
                    m_liSet.add(list.get(i));
                }
            }
        }
    }



    /**
     * removes the specified Anchor.
     *
     * @param anchor Anchor
     * @return true if removed anchor exists.
     */
    public boolean remove(Anchor anchor) {
        boolean ret = list.remove(anchor);
        // The list may hold the same anchor twice while the set holds it once. list.remove drops
        // only the first occurrence, so the set entry is kept while a duplicate remains.
        if ( ret == true && m_liSet != null && list.contains(anchor) == false) {
            m_liSet.remove(anchor);
        }
        return ret;
    }


    /**
     * returns index of Anchor in list.
     *
     * @param anchor anchor.
     * @return index of Anchor in list. if it does not exit, it return -1.
     */
    public int indexOf(Anchor anchor) {
        return list.indexOf(anchor);
    }


    /**
     * Returns the string representation of this anchor list.
     *
     * @return the string representation of this anchor list.
     */
    public String toString() {
        return list.toString();
    }

    /**
     * m_liSet is transient, so it is rebuilt from the list after deserialization. It is built even
     * when the list is shorter than HASH_SET_COUNT.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
        in.defaultReadObject();
        m_liSet = new HashSet(list.size());
        int n = list.size();
        for(int i = 0; i < n; i++){
            m_liSet.add(list.get(i));
        }
    }
}

/*
 * Stores link models in a list whose ArrayList is allocated on the first add, sized by the
 * constructor argument or ten by default. Reads before that answer as an empty list would: size 0,
 * contains false, indexOf -1, remove false, and get throws IndexOutOfBoundsException.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An implementation of protocol class {@link LinkModelList}.
 */
public final class LinkModelListImpl implements LinkModelList, Serializable {

    private static final long serialVersionUID = 5882821395856831968L;

    private ArrayList list;
    /**
     * Used only when the backing list is first created; after that the ArrayList grows on its own.
     */
    private int m_initialCapacity;

    /**
     * Creates a new instance.
     */
    public LinkModelListImpl() {
        this(10);
    }

    /**
     * Creates a new instance.
     * @param initialCapacity the initial capacity of this list.
     */
    public LinkModelListImpl(int initialCapacity) {
        m_initialCapacity = initialCapacity;
    }

    // from LinkModelList

	public LinkModel get(int index) {
	    if (list == null)
	        throw new IndexOutOfBoundsException();
	    return (LinkModel)list.get(index);
	}

	public int size() {
	    if (list == null) return 0;
	    return list.size();
	}

    public boolean contains(LinkModel obj) {
        if (list == null) return false;
        return list.contains(obj);
    }

    public boolean add(LinkModel obj) {
        if (list == null) list = new ArrayList(m_initialCapacity);
        return list.add(obj);
    }

    public void add(int index, LinkModel obj) {
        if (list == null) list = new ArrayList(m_initialCapacity);
        list.add(index, obj);
    }

    /**
     * Removal goes by equals, so only the first equal model is removed, and the list keeps its
     * backing store even when it becomes empty.
     */
    public boolean remove(LinkModel obj) {
        if (list == null) return false;
        return list.remove(obj);
    }

    public int indexOf(LinkModel obj) {
        if (list == null) return -1;
        return list.indexOf(obj);
    }

    public String toString() {
        if (list == null) return super.toString();
        return list.toString();
    }
}

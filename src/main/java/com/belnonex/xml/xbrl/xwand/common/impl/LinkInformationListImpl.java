/*
 * Keeps link information objects in an ordered list whose ArrayList is created on the first add.
 * Until then reads answer as an empty list would: size 0, contains false, indexOf -1, remove
 * false, and get throws IndexOutOfBoundsException. It can also copy into a new list, in their
 * original order, the entries that are equivalent to a given link information.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of protocol class {@link LinkInformationList}.
 */
public final class LinkInformationListImpl
                implements LinkInformationList, Serializable {

    private static final long serialVersionUID = -5784059641775581430L;

    private List   list;
    /**
     * Capacity for the ArrayList created on the first add; it is read only then.
     */
    int  m_cap;

    /**
     * Creates a new instance.
     */
    public LinkInformationListImpl() {
        this(2);
    }

    /**
     * Creates a new instance.
     * @param initialCapacity the initial capacity of this list.
     */
    public LinkInformationListImpl(int initialCapacity) {
        m_cap = initialCapacity;
    }

    // from LinkInformationList

	public LinkInformation get(int index) {
	    if (list == null)
	        throw new IndexOutOfBoundsException();
	    return (LinkInformation)list.get(index);
	}

	public int size() {
	    if (list == null) return 0;
	    return list.size();
	}

    public boolean contains(LinkInformation obj) {
        if (list == null) return false;
        return list.contains(obj);
    }

    public boolean add(LinkInformation obj) {
        if (list == null) list = new ArrayList(m_cap);
        return list.add(obj);
    }

    public void add(int index, LinkInformation obj) {
        // On a list with no backing store yet, only index 0 succeeds. ArrayList.add throws
        // IndexOutOfBoundsException for any other index.
        if (list == null) list = new ArrayList(m_cap);
        list.add(index, obj);
    }

    public boolean remove(LinkInformation obj) {
        if (list == null) return false;
        return list.remove(obj);
    }

    public int indexOf(LinkInformation obj) {
        if (list == null) return -1;
        return list.indexOf(obj);
    }

    public final LinkInformationList getEquivalentLinkInformationList(
                                                    LinkInformation compInfo) {
        if (compInfo == null) {
            throw new NullPointerException();
        }
        // Sizing the result to the current size means it never has to grow, since at most every
        // entry is copied.
        final LinkInformationListImpl equivList =
            new LinkInformationListImpl(size());
        final int num = size();
        for (int i = 0; i < num; i++) {
            final LinkInformation linkInfo = get(i);
            // Each stored entry decides equivalence. With LinkInformationImpl an entry matches
            // when its arc is the same object as compInfo's arc or has an equal signature.
            if (linkInfo.isEquivalent(compInfo)) {
                equivList.add(linkInfo);
            }
        }
        return equivList;
    }

    public String toString() {
        if (list == null) return super.toString();
        return list.toString();
    }
}

/*
 * Holds isolated link information objects in an ordered list whose backing ArrayList is created
 * only on the first add. Until then the list does not exist, and every read checks for that and
 * answers as an empty list would: size gives 0, contains gives false, indexOf gives -1, remove
 * gives false, and get throws IndexOutOfBoundsException for any index.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of protocol class {@link IsolatedLinkInformationList}.
 */
public final class IsolatedLinkInformationListImpl
                implements IsolatedLinkInformationList, Serializable {

    private static final long serialVersionUID = -7731556581271365170L;

    private List   list;
    /**
     * Initial capacity for the ArrayList created on the first add. It is package-visible and read
     * only at that moment, so changing it later has no effect.
     */
    int  m_cap;

    /**
     * Creates a new instance.
     */
    public IsolatedLinkInformationListImpl() {
        this(2);
    }

    /**
     * Creates a new instance.
     * @param initialCapacity the initial capacity of this list.
     */
    public IsolatedLinkInformationListImpl(int initialCapacity) {
        m_cap = initialCapacity;
    }

    // from IsolatedLinkInformationList

	public IsolatedLinkInformation get(int index) {
	    if (list == null)
	        throw new IndexOutOfBoundsException();
	    return (IsolatedLinkInformation)list.get(index);
	}

	public int size() {
	    if (list == null) return 0;
	    return list.size();
	}

    public boolean contains(IsolatedLinkInformation obj) {
        if (list == null) return false;
        return list.contains(obj);
    }

    public boolean add(IsolatedLinkInformation obj) {
        if (list == null) list = new ArrayList(m_cap);
        return list.add(obj);
    }

    public void add(int index, IsolatedLinkInformation obj) {
        if (list == null) list = new ArrayList(m_cap);
        list.add(index, obj);
    }

    public boolean remove(IsolatedLinkInformation obj) {
        if (list == null) return false;
        return list.remove(obj);
    }

    public int indexOf(IsolatedLinkInformation obj) {
        if (list == null) return -1;
        return list.indexOf(obj);
    }

    public String toString() {
        // Returns Object's default text until the first add; after that, a list emptied by remove
        // prints as [].
        if (list == null) return super.toString();
        return list.toString();
    }
}

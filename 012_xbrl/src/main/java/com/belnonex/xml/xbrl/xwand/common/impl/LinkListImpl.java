/*
 * Wraps an ArrayList that is created only on the first insertion, so an empty list allocates no
 * backing storage. Every read and remove method treats a missing list as an empty one. The
 * capacity given to the constructor is kept and is used only when the backing list is created.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * リンクリストインタフェースの実装クラスです。
 */
public class LinkListImpl implements LinkList, Serializable {

    private static final long serialVersionUID = 2799280272720669938L;

    private ArrayList list;

    private int m_initialCapacity;

    public LinkListImpl() {
        // The default initial capacity is 4.
        this(4);
    }

    public LinkListImpl(int initialCapacity) {
        super();

        m_initialCapacity = initialCapacity;
    }

    public final Link get(int index) {
        // On an empty list, any index, including 0, throws IndexOutOfBoundsException, just as a
        // real empty ArrayList would.
        if (list == null) {
            throw new IndexOutOfBoundsException();
        }

        return (Link) list.get(index);
    }

    public final int size() {
        return ((list == null) ? 0 : list.size());
    }

    public boolean contains(Link obj) {
        if (list == null) {
            return false;
        }

        return list.contains(obj);
    }

    public boolean add(Link obj) {
        if (list == null) {
            list = new ArrayList(m_initialCapacity);
        }

        // ArrayList.add always returns true, so this add never reports false.
        return list.add(obj);
    }

    public void add(int index, Link obj) {
        if (list == null) {
            list = new ArrayList(m_initialCapacity);
        }

        list.add(index, obj);
    }

    public boolean remove(Link obj) {
        if (list == null) {
            return false;
        }

        return list.remove(obj);
    }

    public final int indexOf(Link obj) {
        return ((list == null) ? -1 : list.indexOf(obj));
    }

    public final String toString() {
        return ((list == null) ? super.toString() : list.toString());
    }

    /**
     * Exposed so that subclasses can size their companion structures to match the list.
     */
    protected final int getInitialCapacity() {
        return m_initialCapacity;
    }

}

/*
 * Wraps an ArrayList of resources that is created only on the first add, so a list that never
 * receives an element allocates no backing storage. Until then, reads behave as for an empty list:
 * size is 0, contains is false, indexOf is -1, remove is false, and get throws
 * IndexOutOfBoundsException.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Default implementation of {@code ResourceList}.
 *
 */
public final class ResourceListImpl
    implements ResourceList, Serializable {

    private static final long serialVersionUID = -3611336954928877874L;

    private ArrayList list;
    /**
     * Capacity used when the backing list is finally created; it is 4 by default.
     */
    private int m_initialCapacity;

    /**
     * Class initializer.
     */
    public ResourceListImpl() {
        this(4);
    }

    /**
     * Class initializer.
     *
     * @param initialCapacity the initial capacity of this {@code ResourceListImpl}.
     */
    public ResourceListImpl(int initialCapacity) {
        m_initialCapacity = initialCapacity;
    }

    /**
     * {@inheritDoc}
     */
    public Resource get(int index) {
        if (list == null) {
            throw new IndexOutOfBoundsException();
        }
        return (Resource) list.get(index);
    }

    /**
     * {@inheritDoc}
     */
    public int size() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * {@inheritDoc}
     */
    public boolean contains(Resource resource) {
        if (list == null) {
            return false;
        }
        return list.contains(resource);
    }

    /**
     * {@inheritDoc}
     */
    public boolean add(Resource resource) {
        if (list == null) {
            list = new ArrayList(m_initialCapacity);
        }
        return list.add(resource);
    }

    /**
     * {@inheritDoc}
     */
    public void add(int index, Resource resource) {
        if (list == null) {
            list = new ArrayList(m_initialCapacity);
        }
        // On a never-used list, index 0 works because the backing list is created first; any other
        // index then throws IndexOutOfBoundsException.
        list.add(index, resource);
    }

    /**
     * {@inheritDoc}
     */
    public boolean remove(Resource resource) {
        if (list == null) {
            return false;
        }
        // Removal uses equals and drops only the first match.
        return list.remove(resource);
    }

    /**
     * {@inheritDoc}
     */
    public int indexOf(Resource res) {
        if (list == null) {
            return -1;
        }
        return list.indexOf(res);
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        if (list == null) {
            // A list that never received an add prints as Object.toString rather than as [].
            return super.toString();
        }
        return list.toString();
    }
}

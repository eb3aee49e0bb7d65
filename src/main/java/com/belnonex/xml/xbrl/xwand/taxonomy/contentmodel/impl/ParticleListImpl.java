package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The backing ArrayList is created on the first add, with m_cap as its capacity. Until then reads
 * act as on an empty list, and get always throws IndexOutOfBoundsException.
 */
public final class ParticleListImpl implements ParticleList, Serializable {
    private static final long serialVersionUID = 5604356708648575475L;

    ArrayList list;
    int m_cap;

    public ParticleListImpl() {
        this(4);
    }

    public ParticleListImpl(int initialCapacity) {
        m_cap = initialCapacity;
    }

    public Particle get(int index) {
        if (list == null) {
            throw new IndexOutOfBoundsException();
        }
        return (Particle) list.get(index);
    }

    public int size() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public boolean contains(Particle particle) {
        if (list == null) {
            return false;
        }
        return list.contains(particle);
    }

    /**
     * Appends the specified Particle to the end of this list.
     * @param particle Particle element to be added to this list.
     * @return <tt>true</tt> (always)
     */
    public boolean add(Particle particle) {
        if (list == null) {
            list = new ArrayList(m_cap);
        }
        return list.add(particle);
    }

    /**
     * The index must lie between 0 and size inclusive, otherwise IndexOutOfBoundsException is
     * thrown, even on the first add.
     */
    public void add(int index, Particle particle) {
        if (list == null) {
            list = new ArrayList(m_cap);
        }
        list.add(index, particle);
    }

    /**
     * Removes the specified particle from this list.
     * @param particle Particle to be removed from this list.
     * @return <tt>true</tt> if this list contained the specified element.
     */
    public boolean remove(Particle particle) {
        if (list == null) {
            return false;
        }
        return list.remove(particle);
    }

    public int indexOf(Particle particle) {
        if (list == null) {
            return -1;
        }
        return list.indexOf(particle);
    }

    /**
     * Before the first add, this falls back to Object.toString rather than printing an empty list.
     */
    public String toString() {
        if (list == null) {
            return super.toString();
        }
        return list.toString();
    }
}

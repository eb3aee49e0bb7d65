/*
 * Typed wrapper over a raw ArrayList of hypercubes that, besides appending and lookup, can sort
 * itself in place. The sort orders by the element declaration's namespace, then its name, then the
 * xlink:role, with the two static helpers doing the null-aware comparisons. HypercubeSetImpl keeps
 * one of these and filters it by role.
 */
package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * {@link HypercubeList} held in an ArrayList.
 */
public class HypercubeListImpl implements HypercubeList, Serializable {

    private ArrayList list;

    public HypercubeListImpl() {
        this(10);
    }

    public HypercubeListImpl(int initialCapacity) {
        list = new ArrayList(initialCapacity);
    }

    public Hypercube get(int index) {
        return (Hypercube) list.get(index);
    }

    public int size() {
        return list.size();
    }

    public boolean contains(Hypercube o) {
        return list.contains(o);
    }

    public boolean add(Hypercube o) {
        return list.add(o);
    }

    /**
     * Sorts by namespace and name of the element declaration, then by xlink:role
     * (no role first).
     */
    public void sort() {
        // Collections.sort is stable, so hypercubes with equal namespace, name and role keep their
        // insertion order.
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                int c = compareDecl(((Hypercube) o1).getElementDecl(), ((Hypercube) o2).getElementDecl());
                if (c != 0) return c;
                return compareString(((Hypercube) o1).getXLinkRole(), ((Hypercube) o2).getXLinkRole());
            }
        });
    }

    /**
     * Both declarations must be non-null, as their getters are called directly; only the strings
     * inside may be null.
     */
    static int compareDecl(ElementDecl d1, ElementDecl d2) {
        int c = compareString(d1.getNamespace(), d2.getNamespace());
        if (c != 0) return c;
        return compareString(d1.getName(), d2.getName());
    }

    static int compareString(String s1, String s2) {
        // Null sorts before any string, so roles null, A and B come out in that order; two nulls
        // tie.
        if (s1 == null) return s2 == null ? 0 : -1;
        if (s2 == null) return 1;
        return s1.compareTo(s2);
    }
    public boolean equals(Object obj) {
        if (!(obj instanceof HypercubeListImpl)) return false;
        return list.equals(((HypercubeListImpl) obj).list);
    }

    public int hashCode() {
        return list.hashCode();
    }

    public String toString() {
        return list.toString();
    }
}

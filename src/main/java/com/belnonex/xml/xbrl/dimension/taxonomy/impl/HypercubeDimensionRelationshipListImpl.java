/*
 * Typed, append-only wrapper over a raw ArrayList of hypercube-dimension relationships, keeping
 * insertion order and duplicates. HypercubeImpl creates an empty one with capacity zero for a
 * hypercube whose dimensions are set later.
 */
package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {@link HypercubeDimensionRelationshipList} held in an ArrayList.
 */
public class HypercubeDimensionRelationshipListImpl implements HypercubeDimensionRelationshipList, Serializable {

    private ArrayList list;

    public HypercubeDimensionRelationshipListImpl() {
        this(10);
    }

    public HypercubeDimensionRelationshipListImpl(int initialCapacity) {
        list = new ArrayList(initialCapacity);
    }

    /**
     * An index outside 0 to size minus 1 throws IndexOutOfBoundsException from the ArrayList.
     */
    public HypercubeDimensionRelationship get(int index) {
        return (HypercubeDimensionRelationship) list.get(index);
    }

    public int size() {
        return list.size();
    }

    /**
     * Matches by the argument's equals, which for HypercubeDimensionRelationshipImpl is identity.
     */
    public boolean contains(HypercubeDimensionRelationship o) {
        return list.contains(o);
    }

    public boolean add(HypercubeDimensionRelationship o) {
        return list.add(o);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof HypercubeDimensionRelationshipListImpl)) return false;
        return list.equals(((HypercubeDimensionRelationshipListImpl) obj).list);
    }

    public int hashCode() {
        return list.hashCode();
    }

    public String toString() {
        return list.toString();
    }
}

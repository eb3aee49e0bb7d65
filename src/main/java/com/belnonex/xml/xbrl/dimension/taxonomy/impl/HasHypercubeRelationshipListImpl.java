/*
 * Typed wrapper over a raw ArrayList of has-hypercube relationships, keeping insertion order and
 * duplicates. Unlike the domain member list it has no clear, so entries can only be appended.
 */
package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {@link HasHypercubeRelationshipList} held in an ArrayList.
 */
public class HasHypercubeRelationshipListImpl implements HasHypercubeRelationshipList, Serializable {

    private ArrayList list;

    public HasHypercubeRelationshipListImpl() {
        this(10);
    }

    public HasHypercubeRelationshipListImpl(int initialCapacity) {
        list = new ArrayList(initialCapacity);
    }

    public HasHypercubeRelationship get(int index) {
        return (HasHypercubeRelationship) list.get(index);
    }

    public int size() {
        return list.size();
    }

    public boolean contains(HasHypercubeRelationship o) {
        return list.contains(o);
    }

    public boolean add(HasHypercubeRelationship o) {
        return list.add(o);
    }

    public boolean equals(Object obj) {
        // Needs the same class and equal elements in the same order; HasHypercubeRelationshipImpl
        // does not override equals, so its instances match only by identity.
        if (!(obj instanceof HasHypercubeRelationshipListImpl)) return false;
        return list.equals(((HasHypercubeRelationshipListImpl) obj).list);
    }

    public int hashCode() {
        return list.hashCode();
    }

    public String toString() {
        return list.toString();
    }
}

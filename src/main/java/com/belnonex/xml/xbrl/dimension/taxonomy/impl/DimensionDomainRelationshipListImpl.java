/*
 * Wraps a raw ArrayList so dimension-domain relationships can be appended and read by index. Since
 * add accepts only that type and the list is private, the cast in get cannot fail.
 */
package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {@link DimensionDomainRelationshipList} held in an ArrayList.
 */
public class DimensionDomainRelationshipListImpl implements DimensionDomainRelationshipList, Serializable {

    private ArrayList list;

    public DimensionDomainRelationshipListImpl() {
        // The capacity of 10 only presizes the backing array; the list still grows past it.
        this(10);
    }

    public DimensionDomainRelationshipListImpl(int initialCapacity) {
        list = new ArrayList(initialCapacity);
    }

    public DimensionDomainRelationship get(int index) {
        return (DimensionDomainRelationship) list.get(index);
    }

    public int size() {
        return list.size();
    }

    public boolean contains(DimensionDomainRelationship o) {
        return list.contains(o);
    }

    public boolean add(DimensionDomainRelationship o) {
        return list.add(o);
    }

    public boolean equals(Object obj) {
        // Equality and hash follow the contents in order, so the same relationships in a different
        // order are unequal. Any other class, even another DimensionDomainRelationshipList, is
        // never equal.
        if (!(obj instanceof DimensionDomainRelationshipListImpl)) return false;
        return list.equals(((DimensionDomainRelationshipListImpl) obj).list);
    }

    public int hashCode() {
        return list.hashCode();
    }

    public String toString() {
        return list.toString();
    }
}

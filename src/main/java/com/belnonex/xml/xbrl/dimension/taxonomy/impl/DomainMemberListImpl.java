/*
 * Wraps a raw ArrayList as a typed list of domain members: each method forwards to the list, and
 * get casts the stored element back to DomainMember. Equality, hash code and text all come from
 * the list contents, so two instances with the same members in the same order are equal.
 */
package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {@link DomainMemberList} held in an ArrayList.
 */
public class DomainMemberListImpl implements DomainMemberList, Serializable {

    private ArrayList list;

    public DomainMemberListImpl() {
        this(10);
    }

    public DomainMemberListImpl(int initialCapacity) {
        list = new ArrayList(initialCapacity);
    }

    public DomainMember get(int index) {
        return (DomainMember) list.get(index);
    }

    public int size() {
        return list.size();
    }

    public boolean contains(DomainMember o) {
        return list.contains(o);
    }

    public boolean add(DomainMember o) {
        return list.add(o);
    }

    public void clear() {
        list.clear();
    }

    public boolean equals(Object obj) {
        // Only another DomainMemberListImpl can be equal, even if some other DomainMemberList
        // holds the same members.
        if (!(obj instanceof DomainMemberListImpl)) return false;
        return list.equals(((DomainMemberListImpl) obj).list);
    }

    public int hashCode() {
        return list.hashCode();
    }

    public String toString() {
        return list.toString();
    }
}

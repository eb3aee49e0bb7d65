package com.belnonex.xml.xbrl.dimension.taxonomy;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Type of a has-hypercube relationship: the all or the notAll arcrole.
 * The constants are compared by identity.
 */
public final class HasHypercubeRelationshipType implements Serializable {

    /** all */
    public static final HasHypercubeRelationshipType ALL = new HasHypercubeRelationshipType("all");

    /** notAll */
    public static final HasHypercubeRelationshipType NOT_ALL = new HasHypercubeRelationshipType("notAll");

    private final String value;

    private HasHypercubeRelationshipType(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }

    /**
     * Keeps the constants unique after deserialization.
     */
    private Object readResolve() throws ObjectStreamException {
        return ALL.value.equals(value) ? ALL : NOT_ALL;
    }
}

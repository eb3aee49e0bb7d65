package com.belnonex.xml.xbrl.dimension.taxonomy;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Value of the xbrldt:contextElement attribute of a has-hypercube relationship.
 * The constants are compared by identity.
 */
public final class ContextElementType implements Serializable {

    /** segment */
    public static final ContextElementType SEGMENT = new ContextElementType("segment");

    /** scenario */
    public static final ContextElementType SCENARIO = new ContextElementType("scenario");

    private final String value;

    private ContextElementType(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }

    /**
     * Keeps the constants unique after deserialization.
     */
    private Object readResolve() throws ObjectStreamException {
        return SEGMENT.value.equals(value) ? SEGMENT : SCENARIO;
    }
}

package com.belnonex.xml.xbrl.dimension.instance;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Type of a child element of a segment or scenario: an xbrldi:explicitMember,
 * an xbrldi:typedMember, or any other element.
 * The constants are compared by identity.
 */
public final class ContextSubElementType implements Serializable {

    /** xbrldi:explicitMember */
    public static final ContextSubElementType EXPLICIT_MEMBER = new ContextSubElementType("explicitMember");

    /** xbrldi:typedMember */
    public static final ContextSubElementType TYPED_MEMBER = new ContextSubElementType("typedMember");

    /** any other element */
    public static final ContextSubElementType OTHER = new ContextSubElementType("other");

    private final String value;

    private ContextSubElementType(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }

    /**
     * Keeps the constants unique after deserialization.
     */
    private Object readResolve() throws ObjectStreamException {
        if (EXPLICIT_MEMBER.value.equals(value)) return EXPLICIT_MEMBER;
        if (TYPED_MEMBER.value.equals(value)) return TYPED_MEMBER;
        return OTHER;
    }
}

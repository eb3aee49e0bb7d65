package com.belnonex.xml.xbrl.dimension.taxonomy;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Type of a dimension item: explicit, or typed (xbrldt:typedDomainRef).
 * The constants are compared by identity.
 */
public final class DimensionItemType implements Serializable {

    /** explicit */
    public static final DimensionItemType EXPLICIT = new DimensionItemType("explicit");

    /** typed */
    public static final DimensionItemType TYPED = new DimensionItemType("typed");

    private final String value;

    private DimensionItemType(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }

    /**
     * Keeps the constants unique after deserialization.
     */
    private Object readResolve() throws ObjectStreamException {
        return EXPLICIT.value.equals(value) ? EXPLICIT : TYPED;
    }
}

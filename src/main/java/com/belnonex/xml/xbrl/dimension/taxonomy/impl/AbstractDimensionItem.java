package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;

/**
 * Base of the dimension items: holds the element declaration of the dimension.
 * Items are equal when their classes and declarations are.
 */
public abstract class AbstractDimensionItem implements DimensionItem, Serializable {

    /** Element declaration of the dimension. */
    private ElementDecl elementDecl;

    /**
     * @param elementDecl ElementDecl of the dimension item
     */
    protected AbstractDimensionItem(ElementDecl elementDecl) {
        this.elementDecl = elementDecl;
    }

    public ElementDecl getElementDecl() {
        return elementDecl;
    }

    public int hashCode() {
        return elementDecl != null ? elementDecl.hashCode() : 0;
    }

    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) return false;
        return elementDecl == ((AbstractDimensionItem) obj).getElementDecl();
    }

    public String toString() {
        return String.valueOf(elementDecl);
    }
}

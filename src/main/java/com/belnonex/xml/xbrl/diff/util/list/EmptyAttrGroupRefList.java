package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;

/**
 * This class provides the empty AttrGroupRefList.
 */
public final class EmptyAttrGroupRefList implements AttrGroupRefList {

    /**
     * The AttrGroupRef specified is included in this list.
     *
     * @param attrGroupRef an AttrGroupRef.
     * @return false.
     */
    public boolean contains(final AttrGroupRef attrGroupRef) {
        // Any argument, null included, gives false; nothing is compared.
        return false;
    }

    /**
     * Returns the AttrGroupRef at the specified position.
     *
     * @param index an index.
     * @return an AttrGroupRef at the position indicated by the index.
     * @exception java.lang.IndexOutOfBoundsException if index < 0 or index >= size().
     */
    public AttrGroupRef get(final int index) {
        // Since size() is 0, no index satisfies 0 <= index < size(), so every call throws.
        throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of elements in this list.
     *
     * @return the number of elements in this list.
     */
    public int size() {
        // Fixed at 0, so get is never reached from a size()-bounded loop.
        return 0;
    }
}

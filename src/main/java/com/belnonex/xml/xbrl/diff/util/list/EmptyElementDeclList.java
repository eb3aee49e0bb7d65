package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;

/**
 * This class provides the empty ElementDeclList.
 */
public final class EmptyElementDeclList implements ElementDeclList {

    /**
     * The ElementDecl specified is included in this list.
     * @param elem an ElementDecl.
     * @return false.
     */
    public boolean contains(final ElementDecl elem) {
        // Returns false for every argument, null too; the argument is ignored.
        return false;
    }

    /**
     * Returns the ElementDecl at the specified position.
     * @param index an index.
     * @return an ElementDecl at the position indicated by the index.
     * @exception java.lang.IndexOutOfBoundsException if index < 0 or index >= size().
     */
    public ElementDecl get(final int index) {
        // No index is in range for an empty list, so every call throws.
        throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of elements in this list.
     *
     * @return the number of elements in this list.
     */
    public int size() {
        // Always 0, keeping loops that run to size() from calling get.
        return 0;
    }
}

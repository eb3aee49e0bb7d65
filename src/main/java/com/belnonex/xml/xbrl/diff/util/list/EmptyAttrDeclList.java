package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;

/**
 * This class provides the empty AttrDeclList.
 */
public final class EmptyAttrDeclList implements AttrDeclList {

    /**
     * The AttrDecl specified is included in this list.
     * 
     * @param attr an AttrDecl.
     * @return false.
     */
    public boolean contains(final AttrDecl attr) {
        // Returns false for every argument, null too, without reading it.
        return false;
    }

    /**
     * Returns the AttrDecl at the specified position.
     * 
     * @param index an index.
     * @return an AttrDecl at the position indicated by the index.
     * @exception java.lang.IndexOutOfBoundsException if index < 0 or index >= size().
     */
    public AttrDecl get(final int index) {
        // No index is in range for an empty list, so index 0 throws as well.
        throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of elements in this list.
     * 
     * @return the number of elements in this list.
     */
    public int size() {
        // Always 0, which keeps size()-bounded loops from calling get.
        return 0;
    }
}

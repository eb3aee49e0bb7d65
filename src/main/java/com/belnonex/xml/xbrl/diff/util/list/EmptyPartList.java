package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;

/**
 * This class provides the empty PartList.
 */
public final class EmptyPartList implements PartList {

    /**
     * The Part specified is not included in this list.
     * 
     * @param part a Part.
     * @return false.
     */
    public boolean contains(final Part part) {
        // Returns false for any argument, null included, without reading it.
        return false;
    }

    /**
     * Returns the Part at the specified position.
     * 
     * @param index an index.
     * @return a Part at the position indicated by the index.
     * @exception java.lang.IndexOutOfBoundsException
     */
    public Part get(final int index) {
        // No index is in range, so every call throws, with no message.
        throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of Part instances in this list.
     *
     * @return the number of Part instances in this list.
     */
    public int size() {
        // Constant 0, so get is never reached from a size()-bounded loop.
        return 0;
    }
}

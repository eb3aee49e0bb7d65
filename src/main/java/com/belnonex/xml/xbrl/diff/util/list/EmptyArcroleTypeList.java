package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;

/**
 * This class provides the empty ArcroleTypeList.
 */
public final class EmptyArcroleTypeList implements ArcroleTypeList {

    /**
     * The ArcroleType specified is included in this list.
     * 
     * @param arcroleType an ArcroleType.
     * @return false.
     */
    public boolean contains(final ArcroleType arcroleType) {
        // Any argument, null included, gives false; the argument is never read.
        return false;
    }

    /**
     * Returns the ArcroleType at the specified position.
     * 
     * @param index an index.
     * @return an ArcroleType at the position indicated by the index.
     * @exception java.lang.IndexOutOfBoundsException if index < 0 or index >= size().
     */
    public ArcroleType get(final int index) {
        // With size() at 0 no index is in range, so every index, zero included, throws.
        throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of elements in this list.
     * 
     * @return the number of elements in this list.
     */
    public int size() {
        // Fixed at 0, so a loop bounded by size() never reaches get.
        return 0;
    }
}

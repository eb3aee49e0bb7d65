package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;

/**
 * This class provides the empty UsedOnList.
 */
public final class EmptyUsedOnList implements UsedOnList {

    /**
     * The UsedOn specified is included in this list.
     * 
     * @param usedOn an UsedOn.
     * @return false.
     */
    public boolean contains(final UsedOn usedOn) {
        // Any argument, null included, gives false; nothing is looked up.
        return false;
    }

    /**
     * Returns the UsedOn at the specified position.
     * 
     * @param index an index.
     * @return a UsedOn at the position indicated by the index.
     * @exception java.lang.IndexOutOfBoundsException
     *                if index < 0 or index >= size().
     */
    public UsedOn get(final int index) {
        // No index is in range for an empty list, so every call throws.
        throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of elements in this list.
     * 
     * @return the number of elements in this list.
     */
    public int size() {
        // Always 0, so a loop running to size() stops before get.
        return 0;
    }
}

package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleList;

/**
 * This class provides the empty TitleList.
 */
public final class EmptyTitleList implements TitleList {

    /**
     * The Title specified is included in this list.
     * 
     * @param title a title.
     * @return false.
     */
    public boolean contains(final Title title) {
        // Returns false for every argument, null too, without examining it.
        return false;
    }

    /**
     * Returns the Title at the specified position.
     * 
     * @param index an index.
     * @return a Title at the position indicated by the index.
     * @exception java.lang.IndexOutOfBoundsException if index < 0 or
     *                                               index >= size().
     */
    public Title get(final int index) {
        // With size() at 0 there is no valid position, so index 0 throws as well.
        throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of elements in this list.
     * 
     * @return the number of elements in this list.
     */
    public int size() {
        // Fixed at 0, so callers looping to size() never call get.
        return 0;
    }
}

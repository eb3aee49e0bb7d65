package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;

/**
 * This class provides the empty DiffInfoList.
 */
public final class EmptyDiffInfoList implements DiffInfoList {

    /**
     * The DiffInfo specified is included in this list.
     * @param info a DiffInfo.
     * @return false.
     */
    public boolean contains(final DiffInfo info) {
        // False for every argument, null too; nothing is looked up.
        return false;
    }

    /**
     * Returns the DiffInfo at the specified position.
     *
     * @param index an index.
     * @return an DiffInfo at the position indicated by the index.
     * @exception java.lang.IndexOutOfBoundsException if index < 0 or index >= size().
     */
    public DiffInfo get(final int index) {
        // Every index throws, since an empty list has no valid position.
        throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of elements in this list.
     *
     * @return the number of elements in this list.
     */
    public int size() {
        // Constant 0, so callers iterating up to size() never call get.
        return 0;
    }
}

package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;

/**
 * This class provides the empty LinkModelList.
 */
public final class EmptyLinkModelList implements LinkModelList {

    /**
     * The LinkModel specified is included in this list.
     * 
     * @param link a link.
     * @return false.
     */
    public boolean contains(final LinkModel link) {
        // False for every argument, null too; the argument is ignored.
        return false;
    }

    /**
     * Returns the LinkModel at the specified position.
     * 
     * @param index an index.
     * @return a LinkModel at the position indicated by the index.
     * @exception java.lang.IndexOutOfBoundsException if index < 0 or index >= size().
     */
    public LinkModel get(final int index) {
        // Every index throws, index 0 included, because no element exists.
        throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of elements in this list.
     * 
     * @return the number of elements in this list.
     */
    public int size() {
        // Always 0, which keeps loops running to size() from calling get.
        return 0;
    }
}

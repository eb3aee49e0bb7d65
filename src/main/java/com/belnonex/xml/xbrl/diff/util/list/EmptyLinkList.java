package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkList;

/**
 * This class provides the empty LinkList.
 */
public final class EmptyLinkList implements LinkList {

    /**
     * The Link specified is included in this list.
     * @param link a link.
     * @return false.
     */
    public boolean contains(final Link link) {
        // Any argument, null included, gives false; nothing is compared.
        return false;
    }

    /**
     * Returns the Link at the specified position.
     * 
     * @param index an index.
     * @return a Link at the position indicated by the index.
     * @exception java.lang.IndexOutOfBoundsException if index < 0 or index >= size().
     */
    public Link get(final int index) {
        // With size() at 0 no index is valid, so every call throws.
        throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of elements in this list.
     * 
     * @return the number of elements in this list.
     */
    public int size() {
        // Fixed at 0, so size()-bounded loops never reach get.
        return 0;
    }
}

package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;

/**
 * This class provides the empty ContentTypeList.
 */
public final class EmptyContentTypeList implements ContentTypeList {

    /**
     * The ContentType specified is included in this list.
     * @param contentType content type.
     * @return false.
     */
    public boolean contains(final ContentType contentType) {
        // Any argument, null included, gives false; the argument is never read.
        return false;
    }

    /**
     * Returns the ContentType at the specified position.
     *
     * @param index an index.
     * @return an ContentType at the position indicated by the index.
     * @exception java.lang.IndexOutOfBoundsException if index < 0 or index >= size().
     */
    public ContentType get(final int index) {
        // No index is in range here, so index 0 throws too.
        throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of elements in this list.
     *
     * @return the number of elements in this list.
     */
    public int size() {
        // Always 0, which stops a loop running to size() before it calls get.
        return 0;
    }
}

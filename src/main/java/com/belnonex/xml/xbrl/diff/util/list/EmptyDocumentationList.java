package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;

/**
 * This class provides the empty DocumentationList.
 */
public final class EmptyDocumentationList implements DocumentationList {

    /**
     * The Documentation specified is included in this list.
     * @param info a Documentation.
     * @return false.
     */
    public boolean contains(final Documentation info) {
        // Any argument, null included, gives false without being read.
        return false;
    }

    /**
     * Returns the Documentation at the specified position.
     *
     * @param index an index.
     * @return an Documentation at the position indicated by the index.
     * @exception java.lang.IndexOutOfBoundsException if index < 0 or index >= size().
     */
    public Documentation get(final int index) {
        // With size() at 0 there is no valid index; index 0 throws as well.
        throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of elements in this list.
     *
     * @return the number of elements in this list.
     */
    public int size() {
        // Fixed at 0, so size()-bounded loops skip get entirely.
        return 0;
    }
}

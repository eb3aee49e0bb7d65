package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;

/**
 * This class provides the empty XSDocumentationList.
 */
public final class EmptyXSDocumentationList implements XSDocumentationList {

    /**
     * The XSDocumentation specified is included in this list.
     * 
     * @param xsDocumentation a XSDocumentation.
     * @return false.
     */
    public boolean contains(final XSDocumentation xsDocumentation) {
        // Any argument, null included, gives false; the argument is not examined.
        return false;
    }

    /**
     * Returns the XSDocumentation at the specified position.
     * 
     * @param index an index.
     * @return an XSDocumentation at the position indicated by the index.
     * @exception java.lang.IndexOutOfBoundsException if index < 0 or
     *                                               index >= size().
     */
    public XSDocumentation get(final int index) {
        // Since size() is 0, no index satisfies 0 <= index < size(), and index 0 throws too.
        throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of elements in this list.
     * 
     * @return the number of elements in this list.
     */
    public int size() {
        // Always 0, which stops loops bounded by size() before they call get.
        return 0;
    }
}

package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;

/**
 * This class provides the empty SimpleTypeList.
 */
public final class EmptySimpleTypeList implements SimpleTypeList {

    /**
     * The SimpleType specified is included in this list.
     * @param typeDecl type declaration  
     * @return false.
     */
    public boolean contains(final SimpleType typeDecl) {
        // Any argument, null included, gives false; the argument is ignored.
        return false;
    }

    /**
     * Returns the SimpleType at the specified position.
     *
     * @param index an index.
     * @return an SimpleType at the position indicated by the index.
     * @exception java.lang.IndexOutOfBoundsException if index < 0 or index >= size().
     */
    public SimpleType get(final int index) {
        // Every index throws, including 0, since the list holds nothing.
        throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of elements in this list.
     *
     * @return the number of elements in this list.
     */
    public int size() {
        // Constant 0, keeping size()-bounded loops from reaching get.
        return 0;
    }
}

package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;

/**
 * This class provides the empty AttrGroupDeclList.
 */
public final class EmptyAttrGroupDeclList implements AttrGroupDeclList {

    /**
     * @param  arg   An AttrGroupDecl.
     * @return false.
     */
    public boolean contains(final AttrGroupDecl arg) {
        // False for any argument, null included; the argument is not examined.
        return false;
    }

    /**
     * Returns the AttrGroupDecl at the specified position.
     *
     * @param  index 	An index.
     * @return 		an AttrGroupDecl at the position indicated by the index.
     * @exception 	java.lang.IndexOutOfBoundsException
     *					if index < 0 or index >= size().
     */
    public AttrGroupDecl get(final int index) {
    	// Every index throws, 0 and negatives alike, because no element exists.
    	throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of elements in this list.
     *
     * @return 		the number of elements in this list.
     */
    public int size() {
    	// Constant 0, so loops running to size() end at once.
    	return 0;
    }
}

package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;

/**
 * This class provides the empty XLinkDeclList.
 */
public final class EmptyXLinkDeclList implements XLinkDeclList {

    /**
     * The XLinkDecl specified is included in this list.
     * 
     * @param  decl  An XLinkDecl.
     * @return false.
     */
    public boolean contains(final XLinkDecl decl) {
    	// False for every argument, null too; nothing is compared.
    	return false;

    }

    /**
     * Returns the XLinkDecl at the specified position.
     *
     * @param  index 	An index.
     * @return 		an XLinkDecl at the position indicated by the index.
     * @exception 	java.lang.IndexOutOfBoundsException
     *					if index < 0 or index >= size().
     */
	public XLinkDecl get(final int index) {
    	// With size() at 0 no index is in range, so every call throws.
    	throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns the number of elements in this list.
     *
     * @return 		the number of elements in this list.
     */
	public int size() {
    	// Fixed at 0, so size()-bounded loops never reach get.
    	return 0;
    }

}

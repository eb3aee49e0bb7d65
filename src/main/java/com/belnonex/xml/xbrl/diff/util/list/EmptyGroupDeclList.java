package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;

/**
 * This class provides the empty GroupDeclList.
 */
public final class EmptyGroupDeclList  implements GroupDeclList {

    /** 
     * Empty GroupDeclList does not contain the specified GroupDecl.
     * 
     * @param  decl   group declaration
     * @return false.
     */
    public boolean contains(final GroupDecl decl) {
    	// Any argument, null too, gives false; the argument is never read.
    	return false;
    }

    /** 
     * Returns the GroupDecl at the specified position in this list.
     * 
     * @param  index  index
     * @throws java.lang.IndexOutOfBoundsException
     *                always
     */
    public GroupDecl get(final int index) {
    	// Index 0 and negative indexes throw alike; the exception has no message.
    	throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns always the value 0.
     *
     * @return             the number of GroupDecl in this list
     */
    public int size() {
    	// Fixed at 0, so a size()-bounded loop never calls get.
    	return 0;
    }
}

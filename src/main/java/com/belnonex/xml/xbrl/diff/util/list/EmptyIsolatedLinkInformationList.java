package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;

/**
 * This class provides the empty IsolatedLinkInformationList.
 */
public final class EmptyIsolatedLinkInformationList implements  IsolatedLinkInformationList {

    /**
     * Empty IsolatedLinkInformationList does not contain
     * the specified IsolatedLinkInformation  object.
     *
     * @param  linkInformation   link information
     * @return false
     */
    public boolean contains(final IsolatedLinkInformation linkInformation) {
    	// False for every argument, null included, without examining it.
    	return false;
    }

    /** 
     * Returns the IsolatedLinkInformation at the specified position in this list.
     * 
     * @param  index  index
     * @throws java.lang.IndexOutOfBoundsException
     *                always
     */
    public IsolatedLinkInformation get(final int index) {
    	// Since the list never holds an element, every index throws, 0 included.
    	throw new java.lang.IndexOutOfBoundsException();
    }

    /** 
     * Returns always the value 0.
     * 
     * @return             the number of elements in this list
     */
    public int size() {
    	// Constant 0, so callers looping to size() stop before get.
    	return 0;
    }

}

package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;

/**
 * This class provides the empty LinkInformationList.
 */
public final class EmptyLinkInformationList implements LinkInformationList {

    /**
     * Empty LinkInformationList does not contain the specified LinkInformation
     * object.
     *
     * @param linkInformation a LinkInformation.
     * @return false
     */
    public boolean contains(final LinkInformation linkInformation) {
        // Always false, for null too; the argument is not examined.
        return false;
    }

    /**
     * Returns the LinkInformation at the specified position in this list.
     *
     * @param index index.
     * @exception java.lang.IndexOutOfBoundsException always.
     */
    public LinkInformation get(final int index) {
        // Throws for every index, 0 included, since the list never holds an element; the exception
        // carries no message.
        throw new java.lang.IndexOutOfBoundsException();
    }

    /**
     * Returns always the value 0.
     *
     * @return the number of LinkInformation instances in this list.
     */
    public int size() {
        // Constant 0, so a loop running to size() ends before it calls get.
        return 0;
    }

    /**
     * Returns always the empty LinkInformationList.
     *
     * @param information a LinkInformation.
     * @return the empty LinkInformationList.
     */
    public LinkInformationList getEquivalentLinkInformationList(
                                                 final LinkInformation information) {
        // always return the empty list
        return DiffUtils.EMPTY_LINK_INFORMATION_LIST;
    }
}

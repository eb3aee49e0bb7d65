package com.belnonex.xml.xbrl.diff.util.list;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/**
 * This class provides the empty UserAttrList.
 */
public final class EmptyUserAttrList implements UserAttrList {

    /**
     * Clears all the attributes registered into UserAttrList.
     */
    public void clear() {
        // Nothing is held, so there is nothing to clear and the call has no effect.
        return;
    }

    /**
     * -1 is always returned.
     * @param  uri 	Namespace URI
     * @param localname Local Name
     * @return  -1.
     */
    public int getIndex(final String uri, final String localname) {
        // -1 is the no-match result, because no namespace and local name pair is ever found.
        return -1;
    }

    /**
     * Returns 0 in all cases.
     *
     * @return  the number of attributes.
     */
    public int getLength() {
        // With length 0, loops bounded by getLength never reach the index-based getters.
        return 0;
    }

    /**
     * This method is not supported.
     * @param  index index of Namespace of attribute
     * @exception IndexOutOfBoundsException in all cases.
     */
    public String getLocalName(final int index) {
        // No index is valid in an empty list, so every index throws, 0 included.
        throw new IndexOutOfBoundsException();
    }

    /**
     * This method is not supported.
     *
     * @param  index 	index of namespace of attribute local name
     * @exception IndexOutOfBoundsException in all cases.
     */
    public String getNamespaceURI(final int index) {
        throw new IndexOutOfBoundsException();
    }

    /**
     * This method is not supported.
     *
     * @param  index   index of attribute
     * @exception IndexOutOfBoundsException in all cases.
     */
    public String getValue(final int index) {
        throw new IndexOutOfBoundsException();
    }

    /**
     * Always returns null.
     *
     * @param namespaceURIArg   Namespace name to be compared
     * @param localNameArg                       Local name of an attribute
     * @return          null
     */
    public String getValue(final String namespaceURIArg,
            final String localNameArg) {
        // Null stands for an absent attribute, whatever name pair is given.
        return null;
    }

    /**
     * Does nothing.
     *
     * @param uri Namespace name of an attribute
     * @param localName Local name of an attribute
     * @param value the value of an attribute
     */
    public void setAttribute(final String uri, final String localName,
            final String value) {
        // The attribute is discarded, so getLength stays 0 and getValue still returns null
        // afterwards.
        return;
    }

    /**
     * This method is not supported.
     *
     * @param index index of attribute
     * @exception IndexOutOfBoundsException in all cases.
     */
    public void removeAttribute(final int index) {
        // Unlike the name-based overload, the index form throws rather than returning a result.
        throw new IndexOutOfBoundsException();
    }

    /**
     * Removes nothing.
     *
     * @param namespaceURI Namespace URI
     * @param localNameArg Local name of an attribute
     * @return false.
     */
    public boolean removeAttribute(final String namespaceURI,
            final String localNameArg) {
        // False reports that nothing was removed, for any name pair.
        return false;
    }

    /**
     * Does nothing.
     *
     * @param attributeIndex index of attribute
     * @param attributeValue value to be set
     */
    public void setValue(final int attributeIndex, final String attributeValue) {
        // Unlike removeAttribute(int), no index makes this throw; the value is dropped.
        return;
    }
}

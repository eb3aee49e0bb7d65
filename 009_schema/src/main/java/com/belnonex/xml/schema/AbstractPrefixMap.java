package com.belnonex.xml.schema;

/**
 * This abstract class is for implementing
 * {@link NamespacePrefixMap} including conditional cases.
 */
abstract class AbstractPrefixMap implements NamespacePrefixMap {

    /**
     * Factory interface to unreserve a prefix.  This method
     * will unreserve a prefix that was previously reserved in
     * this prefix map.
     *
     * @param prefix The prefix to unreserve.
     * @return a reference to self (which may change as a side
     *         effect of using this method).
     */
    public abstract NamespacePrefixMap unbind(String prefix);

    /**
     * Factory interface to reserve a prefix.  This method
     * will reserve a prefix that was not previously
     * reserved in this prefix map.
     *
     * @param prefix The prefix to reserve.
     * @param uri The URI to reserve to the prefix.
     * @return a reference to self (which may change as a side
     *         effect of using this method).
     */
    public abstract NamespacePrefixMap bind(String prefix, String uri);

    /**
     * Factory interface to reserve the default prefix.  This
     * method will set the default prefix for this prefix map
     * to the URI that is passed as an argument.
     *
     * @param uri The URI for the default namespace.
     * @return a reference to self (which may change as a side
     *         effect of using this method).
     */
    public abstract NamespacePrefixMap bindDefault(String uri);

    /**
     * Factory interface to unreserve the default prefix.  This
     * method will remove the default prefix binding of this
     * prefix map.
     *
     * @return a reference to self (which may change as a side
     *         effect of using this method).
     */
    public abstract NamespacePrefixMap unbindDefault();

    /**
     * Factory interface to change the prefix map according to
     * the current prefixes.  This method takes a list of
     * prefix-to-namespace-URI bindings and creates a new
     * NamespacePrefixMap which contains these bindings.  It
     * is used when a start tag contains more than one prefix
     * declaration, however the prefixes are specified using
     * attributes, which are not necessarily seen in order.
     *
     * @param pairs The list of prefix-to-namespace-URI bindings.
     *              This list is indexed from zero to 2*length-1,
     *              and contains pairs in the order
     *              (prefix,namespaceURI).  A null prefix is
     *              skipped; an empty string indicates a
     *              default namespace reservation.
     * @param length The length of the list, indicating the
     *               number of pairs present.
     * @return a reference to self (which may change as a side
     *         effect of using this method).
     */
    public NamespacePrefixMap bind(String pairs[], int length) {
        // Each bind call may return a different map, so the result is threaded through ans and the
        // last one is returned. With null pairs or length 0, this map is returned unchanged.
        AbstractPrefixMap ans = this;
        if (pairs != null) {
            for (int i = 0; i < length; i++) {
                // pairs must hold at least 2 * length entries, with the prefix at 2i and the URI
                // at 2i + 1.
                String prefix = pairs[2 * i];
                if (prefix != null) {
                    String uri = pairs[2 * i + 1];
                    if (prefix.length() == 0) {
                        // For the empty prefix, a null URI removes the default binding. For any
                        // other prefix, the URI, null included, is passed to bind as given.
                        ans = (uri != null ?
                               (AbstractPrefixMap)ans.bindDefault(uri) :
                               (AbstractPrefixMap)ans.unbindDefault());
                    } else {
                        // The cast requires every implementation's factory methods to return an
                        // AbstractPrefixMap.
                        ans = (AbstractPrefixMap)ans.bind(prefix, uri);
                    }
                }
            }
        }
        return ans;
    }

}

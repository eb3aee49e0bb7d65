/*
 * Keeps a fixed set of seven XBRL, XLink and XML Schema instance namespace URIs, filled once in a
 * static initializer, and answers whether a given URI is one of them.
 */
package com.belnonex.xml.xbrl.analyzer.util;

import java.util.HashSet;

/**
 * 名前空間ユーティリティ。<br>
 *
 */
public class NamespaceURIUtilities {
    /** xbrli */
    public static final String NS_XBRLI =
        "http://www.xbrl.org/2003/instance";

    /** xbrll */
    public static final String NS_XBRLL =
        "http://www.xbrl.org/2003/linkbase";

    /** xlink */
    public static final String NS_XLINK =
        "http://www.w3.org/1999/xlink";

    /** XBRL 2.1 対応版 xl 名前空間 URI。 */
    public static final String NS_XL =
        "http://www.xbrl.org/2003/XLink";

    /** xsi */
    public static final String NS_XSI =
        "http://www.w3.org/2001/XMLSchema-instance";

    /** xbrldt 1.0 */
    public static final String NS_XBRLDT =
        "http://xbrl.org/2005/xbrldt";

    /** xbrldi */
    public static final String NS_XBRLDI =
        "http://xbrl.org/2006/xbrldi";

    /**
     * Populated only by the static block below and not changed anywhere else in this class.
     */
    private static final HashSet xbrlNamespaces = new HashSet();
    static {
        xbrlNamespaces.add(NS_XBRLI);
        xbrlNamespaces.add(NS_XBRLL);
        xbrlNamespaces.add(NS_XLINK);
        xbrlNamespaces.add(NS_XL);
        xbrlNamespaces.add(NS_XSI);
        xbrlNamespaces.add(NS_XBRLDT);
        xbrlNamespaces.add(NS_XBRLDI);
    }

    /**
     * XBRL 関連のURIであるか否かを判別する。<br>
     * 
     * @param nsURI 名前空間URI。
     * @return XBRL関連のURIであるか否か。
     */
    public static final boolean isXBRLrelatedURI(String nsURI) {
        // Exact string match against the set; contains returns false for null or for a URI that
        // differs even by a trailing slash.
        return xbrlNamespaces.contains(nsURI);
    }
}

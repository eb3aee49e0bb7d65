/*
 * Keeps a fixed set of namespace URI constants for XBRL, XLink, XML Schema instance and XBRL
 * dimensions. The static initializer loads them once into a set, and isXBRLrelatedURI checks a URI
 * against that set by exact string match.
 */
package com.belnonex.xml.xbrl.analysis.util;

import java.util.HashSet;

public class NamespaceURIUtilities {
    public final static String NS_XBRLI = "http://www.xbrl.org/2003/instance";
    public final static String NS_XBRLL = "http://www.xbrl.org/2003/linkbase";
    public final static String NS_XLINK = "http://www.w3.org/1999/xlink";
    public final static String NS_XL    = "http://www.xbrl.org/2003/XLink";
    public final static String NS_XSI   = "http://www.w3.org/2001/XMLSchema-instance";
    public final static String NS_XBRLDT= "http://xbrl.org/2005/xbrldt";
    public final static String NS_XBRLDI= "http://xbrl.org/2006/xbrldi";
    
    /**
     * Only the static block below fills this set, and no method adds or removes entries
     * afterwards.
     */
    private final static HashSet xbrlURIbag = new HashSet();
    static{
        xbrlURIbag.add(NS_XBRLI);
        xbrlURIbag.add(NS_XBRLL);
        xbrlURIbag.add(NS_XLINK);
        xbrlURIbag.add(NS_XL);
        xbrlURIbag.add(NS_XSI);
        xbrlURIbag.add(NS_XBRLDT);
        xbrlURIbag.add(NS_XBRLDI);
    }
    
    /**
     * Matching is exact and case-sensitive, so a URI with a trailing slash or different case
     * returns false, and so does null.
     */
    public final static boolean isXBRLrelatedURI(String uri){
        return xbrlURIbag.contains(uri);
    }
    
}

/*
 * Static string and URI helpers, most of which delegate to Utils or URIUtils. The URI conversions
 * turn an IOException into a fallback value instead of propagating it. getQName builds prefixed,
 * expanded or plain names, optionally through a QNameCache, and isTaxPackNsURI recognizes
 * taxonomy-package namespace URIs.
 */
package com.belnonex.xml.xbrl.taxpack.util;

import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.util.URIUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public abstract class StringUtils {

    public static final String[] split(String str, String delimiters) {
        return Utils.split(str, delimiters);
    }

    public static final String[] split(String str) {
        return Utils.split(str);
    }

    public static final String join(String[] strArray, String sep) {
        return Utils.join(strArray, sep);
    }

    public static final String toAbsoluteURIString(String uriStr, String basedUriStr) {
        return Utils.toAbsoluteURIString(uriStr, basedUriStr);
    }

    public static final String toEscapedAbsoluteURIString(String uriStr) {
        return toEscapedAbsoluteURIString(uriStr, (Map) null);
    }

    /**
     * Checks the optional cache first. On a miss it converts the URI and falls back to the input
     * on IOException. The result is stored only when both key and value are non-null, so a null
     * uriStr is never cached, while a cached fallback value is reused by later calls.
     */
    public static final String toEscapedAbsoluteURIString(String uriStr, Map cache) {
        String escapedUriStr = null;
        if (cache != null && uriStr != null) {
            escapedUriStr = (String) cache.get(uriStr);
        }
        if (escapedUriStr == null) {
            try {
                escapedUriStr = Utils.toEscapedAbsoluteURIString(uriStr);
            } catch (IOException ex) {
                escapedUriStr = uriStr;
            }
            if (cache != null && uriStr != null && escapedUriStr != null) {
                cache.put(uriStr, escapedUriStr);
            }
        }
        return escapedUriStr;
    }

    public static final String toEscapedAbsoluteURIString(String uriStr, String basedUriStr) {
        String escapedUriStr = null;
        try {
            String absUriStr = Utils.toAbsoluteURIString(uriStr, basedUriStr);
            escapedUriStr = Utils.toEscapedURIString(absUriStr);
        } catch (IOException ex) {
            // On IOException the resolved absolute URI is returned unescaped, computed by a second
            // call to toAbsoluteURIString.
            escapedUriStr = Utils.toAbsoluteURIString(uriStr, basedUriStr);
        }
        return escapedUriStr;
    }

    public static final String toUnescapedURIString(String uriStr) {
        String unescapedUriStr = null;
        try {
            unescapedUriStr = Utils.toUnescapedURIString(uriStr);
        } catch (IOException ex) {
            unescapedUriStr = uriStr;
        }
        return unescapedUriStr;
    }

    public static final String toEscapedRelativeURIString(String uriStr, String basedUriStr) {
        String escapedUriStr = null;
        try {
            escapedUriStr = Utils.toEscapedRelativeURIString(uriStr, basedUriStr);
        } catch (IOException ex) {
            // Here the fallback is the base URI, not uriStr.
            escapedUriStr = basedUriStr;
        }
        return escapedUriStr;
    }

    public static final String getUnescapedSystemId(String systemId) {
        return URIUtils.getUnescapedSystemId(systemId);
    }

    public static final String toSystemId(String uriStr) {
        return URIUtils.toSystemId(uriStr);
    }

    public static final String fixFileURI(String uriStr) {
        return Utils.fixFileURI(uriStr);
    }

    /**
     * Sizing the array to the list lets toArray fill it in place. A non-String element makes
     * toArray throw ArrayStoreException, and a null list throws NullPointerException.
     */
    public static final String[] toArray(List list) {
        String[] array = new String[list.size()];
        list.toArray(array);
        return array;
    }

    public static final boolean equals(String a1, String a2) {
        return Utils.equals(a1, a2);
    }

    public static final boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Unlike isNullOrEmpty, this returns false for null: only a non-null zero-length string
     * counts.
     */
    public static final boolean isEmpty(String value) {
        return value != null && value.length() == 0;
    }

    public static final String getQName(String namespaceURI, String localName, String prefix) {
        return getQName(namespaceURI, localName, prefix, null);
    }

    /**
     * The form depends on the prefix. A null prefix yields "{uri}local" when the namespace is
     * non-empty, and otherwise the plain local name. An empty prefix yields the plain local name.
     * Any other prefix yields "prefix:local". For example, prefix "tp" with local "a" gives
     * "tp:a", while a null prefix with namespace "urn:x" gives "{urn:x}a". A null or empty
     * localName returns null.
     */
    public static final String getQName(String namespaceURI, String localName, String prefix, QNameCache qNameCache) {
        // to convert local-name to qname
        String qName = null;
        if (isNullOrEmpty(localName)) {
            qName = null;
        } else {
            if (prefix != null) {
                if (prefix.length() == 0) {
                    qName = localName;
                } else {
                    if (qNameCache != null) {
                        qName = qNameCache.getQName(prefix, localName);
                    } else {
                        qName = prefix + ':' + localName;
                    }
                }
            } else {
                if (!isNullOrEmpty(namespaceURI)) {
                    if (qNameCache != null) {
                        qName = qNameCache.getExpandedName(namespaceURI, localName);
                    } else {
                        qName = '{' + namespaceURI + '}' + localName;
                    }
                } else {
                    // neither prefix nor namespace
                    qName = localName;
                }
            }
        }
        return qName;
    }

    public static final boolean isTaxPackNsURI(String nsURI) {
        return isTaxPackNsURI(nsURI, false);
    }

    /**
     * The csv flag only widens the fixed list in the first check. The second check accepts any
     * non-null URI with the xbrl.org http prefix that ends in "/taxonomy-package", which every
     * listed value except the csv-only one also satisfies.
     */
    public static final boolean isTaxPackNsURI(String nsURI, boolean csv) {
        return isTaxPackNsURI_sub1(nsURI, csv) || isTaxPackNsURI_sub2(nsURI, csv);
    }

    private static final boolean isTaxPackNsURI_sub1(String nsURI, boolean csv) {
        return (csv && "http://www.corefiling.com/xbrl/taxonomypackage/v1".equals(nsURI))
                || "http://xbrl.org/PWD/2014-01-15/taxonomy-package".equals(nsURI)
                || "http://xbrl.org/PWD/2015-01-14/taxonomy-package".equals(nsURI)
                || "http://xbrl.org/DCR/2015-06-11/taxonomy-package".equals(nsURI)
                || "http://xbrl.org/WGWD/YYYY-MM-DD/taxonomy-package".equals(nsURI)
                || "http://xbrl.org/CR/2015-06-10/taxonomy-package".equals(nsURI)
                || "http://xbrl.org/PR/2015-12-09/taxonomy-package".equals(nsURI)
                || "http://xbrl.org/2016/taxonomy-package".equals(nsURI)
                || "http://xbrl.org/2016/taxonomy-package".equals(nsURI);
    }

    private static final boolean isTaxPackNsURI_sub2(String nsURI, boolean csv) {
        // The null test comes first, so startsWith is never called on null.
        return nsURI != null
                && nsURI.startsWith("http://xbrl.org/")
                && nsURI.endsWith("/taxonomy-package");
    }

}

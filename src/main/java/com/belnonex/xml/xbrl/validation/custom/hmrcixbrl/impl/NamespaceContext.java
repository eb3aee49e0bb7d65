/*
 * Looks up namespace URIs by prefix and prefixes by URI over a single HashMap from prefix to URI.
 * The no-argument constructor preloads the empty prefix as the XHTML namespace, plus xml and
 * xmlns, while the map constructor copies only the entries it is given. Misses return an empty
 * string, except getPrefixes, which returns null.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NamespaceContext {
    private HashMap namespaceMap = new HashMap();

    public NamespaceContext() {
        namespaceMap.put("", "http://www.w3.org/1999/xhtml");
        namespaceMap.put("xml", "http://www.w3.org/XML/1998/namespace");
        namespaceMap.put("xmlns", "http://www.w3.org/2000/xmlns/");
    }

    /**
     * Entries are copied from the caller's map as they are, so null values may appear, which is
     * why the scans below skip them.
     */
    public NamespaceContext(HashMap map) {
        namespaceMap.putAll(map);
    }

    /**
     * A later registration for the same prefix replaces the earlier URI.
     */
    public void registerNamespace(String prefix, String namespaceURI) {
        if (prefix == null || namespaceURI == null) {
            throw new IllegalArgumentException("prefix or namespaceURI is null.");
        }
        namespaceMap.put(prefix, namespaceURI);
    }

    public String getNamespaceURI(String prefix) {
        if (null == prefix) {
            throw new IllegalArgumentException("prefix is null.");
        }

        String ret = "";

        Object namespaceURI = namespaceMap.get(prefix);
        if (null != namespaceURI) {
            ret = (String) namespaceURI;
        }

        return ret;
    }

    /**
     * Linear scan over the entries; when several prefixes share the URI, the one met first in
     * HashMap iteration order wins. A miss yields "", which is the same result as the default
     * prefix, so with the default constructor getPrefix of the XHTML URI also returns "".
     */
    public String getPrefix(String namespaceURI) {
        if (null == namespaceURI) {
            throw new IllegalArgumentException("namespaceURI is null.");
        }

        String prefix = "";

        Set set = namespaceMap.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();

            Object value = entry.getValue();
            if (null == value) {
                continue;
            }

            if (namespaceURI.equals((String) value)) {
                Object key = entry.getKey();
                if (null != key) {
                    prefix = (String) key;
                    break;
                }
            }
        }

        return prefix;
    }

    public Iterator getPrefixes(String namespaceURI) {
        if (null == namespaceURI) {
            throw new IllegalArgumentException("namespaceURI is null.");
        }

        ArrayList prefixes = new ArrayList();

        Set set = namespaceMap.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();

            Object value = entry.getValue();
            if (null == value) {
                continue;
            }

            if (namespaceURI.equals((String) value)) {
                Object key = entry.getKey();
                if (null == key) {
                    continue;
                }
                prefixes.add((String) key);
            }
        }

        // No match gives null rather than an empty iterator, so callers must check before
        // iterating.
        if (prefixes.size() == 0) {
            return null;
        }

        return prefixes.iterator();
    }
}

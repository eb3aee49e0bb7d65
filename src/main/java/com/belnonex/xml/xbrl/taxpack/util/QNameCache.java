/*
 * Memoizes prefixed names ("prefix:local") and expanded names ("{uri}local") in two-level maps,
 * keyed first by prefix or namespace and then by local name, so repeated lookups return the same
 * String instance instead of building a new one.
 */
package com.belnonex.xml.xbrl.taxpack.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class QNameCache implements Serializable {

    private static final long serialVersionUID = 4649090444050413870L;

    private final Map m_pToLToQNameMap = new HashMap();

    private final Map m_nToLToENameMap = new HashMap();

    public QNameCache() {
    }

    public String getQName(String prefix, String localName) {
        String qName = null;
        Map lToQNameMap = (Map) m_pToLToQNameMap.get(prefix);
        // A missing inner map means nothing is cached for this prefix yet, so the lookup is
        // skipped and an empty map is registered. A null prefix is a valid HashMap key and yields
        // text such as "null:x".
        if (lToQNameMap == null) {
            lToQNameMap = new HashMap();
            m_pToLToQNameMap.put(prefix, lToQNameMap);
        } else {
            qName = (String) lToQNameMap.get(localName);
        }
        if (qName == null) {
            qName = prefix + ':' + localName;
            lToQNameMap.put(localName, qName);
        }
        return qName;
    }

    public String getExpandedName(String namespaceURI, String localName) {
        String eName = null;
        Map lToENameMap = (Map) m_nToLToENameMap.get(namespaceURI);
        if (lToENameMap == null) {
            lToENameMap = new HashMap();
            m_nToLToENameMap.put(namespaceURI, lToENameMap);
        } else {
            eName = (String) lToENameMap.get(localName);
        }
        if (eName == null) {
            eName = '{' + namespaceURI + '}' + localName;
            lToENameMap.put(localName, eName);
        }
        return eName;
    }
}

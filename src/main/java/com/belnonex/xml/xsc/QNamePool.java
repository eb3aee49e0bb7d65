package com.belnonex.xml.xsc;

import java.util.HashMap;
import java.util.Map;

/**
 * Pool of QName values: equal names (namespace, local part and prefix) read
 * while validating are shared as one object until the pool is cleared.
 */
public final class QNamePool {

    private final Map m_pool = new HashMap();

    public QName getQName(String namespace, String localPart, String prefix) {
        String key = (namespace != null ? namespace : "") + '}' + (prefix != null ? prefix : "") + ':' + localPart;
        QName qname = (QName)m_pool.get(key);
        if (qname == null) {
            qname = new SimpleTypeValidator.QNameValue(namespace, localPart, prefix);
            m_pool.put(key, qname);
        }
        return qname;
    }

    public void clear() {
        m_pool.clear();
    }
}

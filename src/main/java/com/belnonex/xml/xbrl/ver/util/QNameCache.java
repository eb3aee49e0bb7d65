/*
 * Interns prefixed names of the form prefix:local and expanded names of the form {namespace}local.
 * Repeated requests for the same pair return the same String instance. Each kind uses a two-level
 * map, keyed first by prefix or namespace and then by local name. Entries are never evicted, so
 * memory grows with the number of distinct pairs. Both maps are unsynchronized HashMaps.
 */
package com.belnonex.xml.xbrl.ver.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <code>QName</code> および展開名をキャッシュします。キャッシュされた <code>QName</code> および展開名は
 * 削除されるまではヒープ上に存在します。
 */
public final class QNameCache implements Serializable
{
    private static final long serialVersionUID = 4649090444050413870L;

    /**
     * Outer key is the prefix, inner key is the local name, and the value is the joined string.
     */
    private final Map<String, Map<String, String>> m_pToLToQNameMap;
    private final Map<String, Map<String, String>> m_nToLToENameMap;

    /**
     * <code>QNameCache</code> を構築します。
     */
    public QNameCache()
    {
        m_pToLToQNameMap = new HashMap<String, Map<String, String>>();
        m_nToLToENameMap = new HashMap<String, Map<String, String>>();
    }

    /**
     * 指定したプレフィックスとローカル名に対する <code>QName</code> を返します。
     * <code>QName</code> が生成済の場合は、生成済のインスタンスを、未生成の場合は新たに生成し、
     * それ以降はキャッシュします。<br>
     * @param prefix プレフィックスです。
     * @param localName ローカル名です。
     * @return <code>QName</code> です。
     */
    public String getQName(String prefix, String localName)
    {
        Map<String, String> l = m_pToLToQNameMap.get(prefix);
        if (l == null)
        {
            l = new HashMap<String, String>();
            m_pToLToQNameMap.put(prefix, l);
        }
        String qname = l.get(localName);
        if (qname == null)
        {
            // Example: prefix xbrli and local name context give xbrli:context. A null prefix is a
            // valid HashMap key, and StringBuffer.append renders it as "null".
            qname = new StringBuffer().append(prefix).append(":").append(localName).toString();
            l.put(localName, qname);
        }
        return qname;
    }

    /**
     * 指定した名前空間とローカル名に対する展開名を返します。
     * 展開名が生成済の場合は、生成済のインスタンスを、未生成の場合は新たに生成し、
     * それ以降はキャッシュします。<br>
     * @param namespace 名前空間名です。
     * @param localName ローカル名です。
     * @return <code>QName</code> 展開名です。
     */
    public String getExpandedName(String namespace, String localName)
    {
        Map<String, String> l = m_nToLToENameMap.get(namespace);
        if (l == null)
        {
            l = new HashMap<String, String>();
            m_nToLToENameMap.put(namespace, l);
        }
        String ename = l.get(localName);
        if (ename == null)
        {
            // Example: namespace urn:a and local name b give {urn:a}b, and later requests for the
            // same pair return this cached instance.
            ename =  new StringBuffer().append("{").append(namespace).append("}").append(localName).toString();
            l.put(localName, ename);
        }
        return ename;
    }
}

/*
 * Represents one attribute of a catalog element as an owning element, an optional namespace URI, a
 * local name and a mutable value. The constructor fixes the owner and the name and rejects null
 * for every argument except the namespace. setValue lets the owning element replace the value in
 * place when the same attribute is added again.
 */
package com.belnonex.xml.xbrl.taxpack.catmodel.impl;

import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogAttr;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogNode;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogNodeType;

/**
 * CatalogAttrインターフェースの実装クラス。
 */
public class CatalogAttrImpl implements CatalogAttr
{
    /**
     * 本オブジェクトが属する要素。
     */
    private final CatalogElem m_elem;

    /**
     * 本オブジェクトの名前空間URI。
     */
    private final String m_namespaceURI;

    /**
     * 本オブジェクトのローカル名。
     */
    private final String m_localName;

    /**
     * 本オブジェクトの値。
     */
    private String m_value;

    /**
     * コンストラクタ。
     * 
     * @param elem  本オブジェクトが属する要素
     * @param namespaceURI  名前空間URI
     * @param localName     ローカル名
     * @param value         本オブジェクトの値
     * @exception NullPointerException
     *              <var>namespaceURI</var>以外のいずれかの引数が<code>null</code>の場合
     */
    public CatalogAttrImpl(CatalogElem elem, String namespaceURI,
                String localName, String value) {
        // The owner is checked before the namespace is normalized, so a null owner fails even when
        // the other arguments are valid.
        if (elem == null)
            throw new NullPointerException();
        // namespaceURIは必要ならnullとする。
        if ((namespaceURI != null) && (namespaceURI.length() == 0))
            namespaceURI = null;
        // namespaceURI以外はnull不可。
        if ((localName == null) || (value == null))
            throw new NullPointerException();
        m_elem = elem;
        // Null stands for no namespace; an empty string was turned into null above, so both forms
        // compare equal in lookups that normalize the same way.
        m_namespaceURI = namespaceURI;
        m_localName = localName;
        m_value = value;
    }

    /**
     * 本オブジェクトが属する要素を返す。
     * 
     * @return  本オブジェクトが属する要素
     */
    public CatalogElem getElement() {
        return m_elem;
    }

    /**
     * 本オブジェクトの名前空間URIを返す。
     * 
     * @return  本オブジェクトの名前空間URI
     */
    public String getNamespaceURI() {
        return m_namespaceURI;
    }

    /**
     * 本オブジェクトのローカル名を返す。
     * 
     * @return  本オブジェクトのローカル名
     */
    public String getLocalName() {
        return m_localName;
    }
    
    /**
     * 本オブジェクトの値を返す。
     * 
     * @return  本オブジェクトの値
     */
    public String getValue() {
        return m_value;
    }
    
    /**
     * 本オブジェクトの値を設定する。
     * 
     * @param value 本オブジェクトの値
     */
    public void setValue(String value) {
        // Only the value changes; the name and owner stay fixed, so the attribute keeps its place
        // in the element's attribute list.
        m_value = value;
    }

    /**
     * ノード種別を返す。
     * 
     * @return  ノード種別
     * @see CatalogNode
     */
    public CatalogNodeType getNodeType() {
        return CatalogNode.NODE_TYPE_ATTR;
    }
    
    /**
     * デバッグ用の文字列を返す。
     * 
     * @return  デバッグ用の文字列
     */
    public String toString() {
        String ns = getNamespaceURI();
        String name = getLocalName();
        String value = getValue();
        StringBuffer sb = new StringBuffer();
        // Example: namespace null, name rewritePrefix and value p give rewritePrefix="p"; with a
        // namespace N the result becomes {N}rewritePrefix="p".
        if (ns != null)
            sb.append("{").append(ns).append("}");
        sb.append(name).append("=\"").append(value).append("\"");
        return sb.toString();
    }

}

// End of file

package com.belnonex.xml.xbrl.taxpack.catmodel.impl;

import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogAttr;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogAttrList;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * CatalogAttrListインターフェースの実装クラス。
 */
public final class CatalogAttrListImpl implements CatalogAttrList
{
    /**
     * Holds at most one attribute per namespace and local name, because add replaces any earlier
     * match. Otherwise the list keeps insertion order.
     */
    private final List m_list = new ArrayList();

    /**
     * コンストラクタ。
     */
    public CatalogAttrListImpl() {
        super();
    }

    /**
     * 指定位置の属性を返す。
     * 
     * @param index 位置
     * @return  指定位置の属性
     */
    public CatalogAttr get(int index) {
        return (CatalogAttr)m_list.get(index);
    }

    /**
     * この属性リストの要素数を返す。
     * 
     * @return  この属性リストの要素数
     */
    public int size() {
        return m_list.size();
    }

    /**
     * 指定された属性が、この属性リストに含まれているか否かを返す。
     * 
     * @param attr  属性
     * @return  含まれているときは{@code true}、含まれていないときは{@code false}
     */
    public boolean contains(CatalogAttr attr) {
        return m_list.contains(attr);
    }

    /**
     * 指定された名前空間URIとローカル名を持つ属性を返す。
     * 
     * @param namespaceURI  名前空間URI（nullの場合は無名前空間）
     * @param localName     ローカル名（nullはNG）
     * @return  指定された名前空間URIとローカル名を持つ属性
     *          （指定された名前空間URIとローカル名を持つ属性がない場合は{@code null}）
     * @exception NullPointerException
     *              <var>namespaceURI</var>以外の少なくとも1つの引数が<code>null</code>の場合
     */
    public CatalogAttr getAttribute(String namespaceURI, String localName) {
        // namespaceURIは必要ならnullとする。
        if ((namespaceURI != null) && (namespaceURI.length() == 0))
            namespaceURI = null;
        // localNameはnull不可。
        if (localName == null)
            throw new NullPointerException();
        // Linear scan. null and "" are unified above, so an empty namespace and an absent one find
        // the same attribute.
        int size = size();
        for (int i = 0; i < size; i++) {
            CatalogAttr attr = get(i);
            if (StringUtils.equals(attr.getNamespaceURI(), namespaceURI)
                        && StringUtils.equals(attr.getLocalName(), localName))
                return attr;
        }
        return null;
    }

    /**
     * 指定された名前空間URIとローカル名を持つ属性の値を返す。
     * 
     * @param namespaceURI  名前空間URI（nullの場合は無名前空間）
     * @param localName     ローカル名（nullはNG）
     * @return  指定された名前空間URIとローカル名を持つ属性の値
     *          （指定された名前空間URIとローカル名を持つ属性がない場合は{@code null}）
     * @exception NullPointerException
     *              <var>namespaceURI</var>以外の少なくとも1つの引数が<code>null</code>の場合
     */
    public String getAttributeValue(String namespaceURI, String localName) {
        CatalogAttr attr = getAttribute(namespaceURI, localName);
        return (attr != null) ? attr.getValue() : null;
    }

    /**
     * 指定された属性をこの属性リストへ追加する。
     * 
     * @param attr  属性
     */
    public boolean add(CatalogAttr attr) {
        // A null attr throws NullPointerException here. A replaced attribute is removed first and
        // the new one is appended, so that name moves to the end of the list.
        CatalogAttr duplicated = getAttribute(attr.getNamespaceURI(),
                                        attr.getLocalName());
        if (duplicated != null)
            remove(duplicated);
        return m_list.add(attr);
    }

    /**
     * 指定された属性をこの属性リストから削除する。
     * 
     * @param attr  属性
     */
    public boolean remove(CatalogAttr attr) {
        // Removes the first element equal to attr. CatalogAttrImpl does not override equals, so
        // for it this compares identity.
        return m_list.remove(attr);
    }

    /**
     * デバッグ用の文字列を返す。
     * 
     * @return  デバッグ用の文字列
     */
    public String toString() {
        return m_list.toString();
    }

}

// End of file

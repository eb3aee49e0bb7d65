package com.belnonex.xml.xbrl.taxpack.catmodel.impl;

import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElemList;

import java.util.ArrayList;
import java.util.List;

/**
 * カタログ要素のリストを実装したクラス。
 */
public final class CatalogElemListImpl implements CatalogElemList
{
    /**
     * A plain ArrayList: it keeps insertion order and accepts duplicates and null. contains and
     * remove go by equals, and remove drops only the first match.
     */
    private final List m_list = new ArrayList();

    /**
     * コンストラクタ。
     */
    public CatalogElemListImpl() {
        super();
    }

    /**
     * 指定位置のカタログ要素を返す。
     * 
     * @param index 位置
     * @return  指定位置のカタログ要素
     */
    public CatalogElem get(int index) {
        return (CatalogElem)m_list.get(index);
    }

    /**
     * このリストの要素数を返す。
     * 
     * @return  このリストの要素数
     */
    public int size() {
        return m_list.size();
    }

    /**
     * 指定されたカタログ要素が、このリストに含まれているか否かを返す。
     * 
     * @param elem  カタログ要素
     * @return  含まれているときは{@code true}、含まれていないときは{@code false}
     */
    public boolean contains(CatalogElem elem) {
        return m_list.contains(elem);
    }

    /**
     * 指定されたカタログ要素をこのリストへ追加する。
     * 
     * @param elem  カタログ要素
     */
    public boolean add(CatalogElem elem) {
        return m_list.add(elem);
    }

    /**
     * 指定されたカタログ要素をこのリストから削除する。
     * 
     * @param elem  カタログ要素
     */
    public boolean remove(CatalogElem elem) {
        return m_list.remove(elem);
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

package com.belnonex.xml.xbrl.taxpack.catmodel.impl;

import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElemList;

import java.util.ArrayList;
import java.util.List;

/**
 * カタログ要素のリストをラップするクラス。<br/>
 * 
 * このクラスは、指定されたカタログ要素のリストのうち、指定されたクラスの
 * インスタンスだけを抜き出したものを返す。<br/>
 * 
 * このリストは、元となるリストへの追加や削除が発生するたびに最新の情報を
 * 反映する。
 */
public class CatalogElemListWrapper implements CatalogElemList
{
    /** ラップ対象となっているメインリスト。 */
    private final CatalogElemList m_list;

    /** メインリストに含まれている要素のうち、
     *  このリストに含まれる要素のクラスオブジェクト。 */
    private final Class m_cls;

    /**
     * コンストラクタ。
     * 
     * @param list  ラップ対象列（nullはNG）
     * @param cls   この要素リストに入れたい要素のクラスオブジェクト（nullはNG）
     * @exception IllegalArgumentException
     *          <var>cls</var>が{@code CatalogElem}、または、
     *          {@code CatalogElem}のサブクラスでない場合
     * @exception NullPointerException いずれかの引数がnullの場合。
     */
    public CatalogElemListWrapper(CatalogElemList list, Class cls) {
        super();
        if ((list == null) || (cls == null))
            throw new NullPointerException();
        
        // cls must be CatalogElem or a subtype of it.
        if (!CatalogElem.class.isAssignableFrom(cls))
            throw new IllegalArgumentException();
        m_list = list;
        m_cls = cls;
    }

    /**
     * 指定位置のカタログ要素を返す。
     * 
     * @param index 位置
     * @return  指定位置のカタログ要素
     */
    public CatalogElem get(int index) {
        return (CatalogElem)getList().get(index);
    }

    /**
     * この列の要素数を返す。
     * 
     * @return  この列の要素数
     */
    public int size() {
        return getList().size();
    }

    /**
     * 指定された要素が含まれているか否かを返す。
     * 
     * @param elem  要素
     * @return  含まれているときは{@code true}、含まれていないときは{@code false}
     */
    public boolean contains(CatalogElem elem) {
        return getList().contains(elem);
    }

    /**
     * The list is rebuilt on every call, so the view always follows the wrapped list. As a result,
     * get, size and contains each scan all of it, and a loop calling get(i) over n entries scans n
     * times. Index i counts only matching entries.
     */
    private List getList() {
        List list = new ArrayList();
        int size = m_list.size();
        for (int i = 0; i < size; i++) {
            CatalogElem elem = m_list.get(i);
            // Instances of subclasses of cls are included as well as cls itself.
            if (m_cls.isAssignableFrom(elem.getClass()))
                list.add(elem);
        }
        return list;
    }

    /**
     * デバッグ用の文字列を返す。
     * 
     * @return  デバッグ用の文字列
     */
    public String toString() {
        return getList().toString();
    }
}

// End of file

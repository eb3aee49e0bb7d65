package com.belnonex.xml.xbrl.taxpack.catmodel.impl;

import com.belnonex.xml.xbrl.taxpack.catmodel.Catalog;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogAttr;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogAttrList;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElemList;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;

/**
 * CatalogElemインターフェースの実装クラス。
 */
public abstract class CatalogElemImpl implements CatalogElem
{
    /**
     * このオブジェクトが属するルートのカタログ。
     */
    private final Catalog m_root;

    /**
     * このオブジェクトの親要素。
     */
    private CatalogElem m_parent;

    /**
     * 直下の子要素のリスト。
     */
    private final CatalogElemListImpl m_children;

    /**
     * 属性リスト。
     */
    private final CatalogAttrListImpl m_attrList;
    
    /**
     * コンストラクタ。
     * 
     * @param root  本オブジェクトが属するルートのカタログ
     * @param parent  親要素
     */
    public CatalogElemImpl(Catalog root, CatalogElem parent) {
        // root may be null here, because CatalogImpl passes null and overrides getRoot to return
        // itself. parent is null for elements made by createComponent until addChild sets it.
        super();
        m_root = root;
        m_parent = parent;
        m_children = new CatalogElemListImpl();
        m_attrList = new CatalogAttrListImpl();
    }

    /**
     * 親要素のオブジェクト名を返す。
     * 
     * @return  親要素のオブジェクト名
     * @see com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem#getParentLocalName()
     */
    public String getParentLocalName() {
        // サブクラスでオーバーライドすること。
        return null;
    }
    
    /**
     * このオブジェクトの値を取得する。<br/>
     * このメソッドはデフォルト実装として、{@code null}を返す。
     * 
     * @return このオブジェクトの値
     * @see com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem#getValue()
     */
    public String getValue() {
        // サブクラスでオーバーライドすること。
        return null;
    }
    
    /**
     * このオブジェクトの値を設定する。<br/>
     * このメソッドのデフォルト実装は何もしない。
     * 
     * @param value 値の内容
     * 
     * @see com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem#setValue(java.lang.String)
     */
    public void setValue(String value) {
        // サブクラスでオーバーライドすること。
        return;
    }
    
    /**
     * このオブジェクトのベースURIを返す。
     * 
     * @return  ベースURI
     * @see com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem#getBaseURI()
     */
    public String getBaseURI() {
        // The base is recomputed on every call, so a changed xml:base, parent or catalog system id
        // takes effect at once. An xml:base attribute is resolved against the inherited base.
        // Without one, the inherited base is returned as is.
        String baseURI_int = getBaseURI_int();
        // base attribute in the xml: namespace.
        String base = getAttributeValue("http://www.w3.org/XML/1998/namespace", "base");
        if (base != null)
            return StringUtils.toSystemId(
                        StringUtils.toAbsoluteURIString(baseURI_int, base));
        return baseURI_int;

    }

    /**
     * このオブジェクトのベースURI（内部組み込み用）を返す。
     * 
     * @return  ベースURI
     */
    protected String getBaseURI_int() {
        // Without a parent the base is null, so relative attributes on this element have no base
        // to resolve against until it is added to a catalog.
        CatalogElem parent = getParent();
        return (parent != null) ? parent.getBaseURI() : null;
    }

    /**
     * このオブジェクトが属するルートのカタログを返す。
     * 
     * @return  このオブジェクトが属するルートのカタログ
     */
    public Catalog getRoot() {
        return m_root;
    }

    /**
     * 親要素を返す。
     * 
     * @return  親要素
     */
    public CatalogElem getParent() {
        return m_parent;
    }

    /**
     * 親要素を設定する。
     * 
     * @param parent  親要素
     */
    public void setParent(CatalogElem parent) {
        m_parent = parent;
    }

    /**
     * 属性リストを返す。
     * 
     * @return  属性リスト
     */
    public CatalogAttrList getAttributes() {
        return m_attrList;
    }

    /**
     * {@inheritDoc}
     */
    public CatalogAttr getAttribute(String namespaceURI, String localName) {
        return getAttributes().getAttribute(namespaceURI, localName);
    }

    /**
     * {@inheritDoc}
     */
    public String getAttributeValue(String namespaceURI, String localName) {
        return getAttributes().getAttributeValue(namespaceURI, localName);
    }

    /**
     * 属性を追加する。
     * <var>namespaceURI</var>, <var>localName</var>に対する属性が既に
     * 存在する場合は、既存の属性の値を<var>value</var>にする。
     * 
     * @param namespaceURI  追加する属性の名前空間URI
     * @param localName  追加する属性のローカル名（null不可）
     * @param value  値
     * @see com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem#addAttribute(java.lang.String, java.lang.String, java.lang.String)
     */
    public void addAttribute(String namespaceURI,
                String localName, String value) {
        // namespaceURIは必要ならnullとする。
        if ((namespaceURI != null) && (namespaceURI.length() == 0))
            namespaceURI = null;
        // localNameはnull不可。
        if (localName == null)
            throw new NullPointerException();
        // An existing attribute keeps its object and list position, and only its value changes. A
        // new one is appended. A null value for a new attribute makes the CatalogAttrImpl
        // constructor throw NullPointerException.
        CatalogAttr attr = getAttribute(namespaceURI, localName);
        if (attr != null)
            attr.setValue(value);
        else {
            attr =
                new CatalogAttrImpl(this, namespaceURI, localName, value);
            m_attrList.add(attr);
        }
    }
    
    /**
     * 指定された属性を削除する。
     * 指定された属性が存在しない場合は何もせずに{@code null}を返す。
     * 指定された属性が存在した場合は削除した後で、削除された属性を返す。
     * 
     * @param namespaceURI  削除する属性の名前空間URI
     * @param localName     属性のローカル名（{@code null}不可）
     * @return  削除された属性
     */
    public CatalogAttr removeAttribute(String namespaceURI, String localName) {
        // namespaceURIは必要ならnullとする。
        if ((namespaceURI != null) && (namespaceURI.length() == 0))
            namespaceURI = null;
        // localNameはnull不可。
        if (localName == null)
            throw new NullPointerException();
        // 属性を取得する。
        CatalogAttr attr = getAttribute(namespaceURI, localName);
        // Returns null both when no attribute matches and when the list removal reports false.
        if (attr != null) {
            if (m_attrList.remove(attr))
                return attr;
        }
        return null;
    }
    

    /**
     * 指定された属性をこのオブジェクトに設定する。
     * 
     * @param namespaceURI  属性の名前空間URI
     * @param localName 属性のローカル名（{@code null}不可）
     * @param value     属性の値
     */
    public void setAttribute(String namespaceURI, String localName, String value) {
        // value がnullの場合は属性自体を削除する。
        if (value != null) {
            // Routing null to removal means the subclass setters delete the attribute when given
            // null rather than storing null.
            addAttribute(namespaceURI, localName, value);
        }
        else {
            removeAttribute(namespaceURI, localName);
        }
    }

    /**
     * 子要素のリストを返す。
     * 
     * @return 子要素のリスト
     * @see com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem#getChildren()
     */
    public CatalogElemList getChildren() {
        return m_children;
    }

    /**
     * 子要素を追加する。
     * 
     * @param child 子要素
     * @return  操作が成功したときは{@code true}、失敗したときは{@code false}
     * @see com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem#addChild(com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem)
     */
    public boolean addChild(CatalogElem child) {
        // A child is accepted only if the subclass allows its type and it belongs to the same root
        // catalog. Otherwise nothing changes and false is returned. The list does not reject
        // duplicates, so adding the same child twice lists it twice.
        if (isValidChild(child)) {
            if (child.getRoot() == getRoot()) {
                boolean res = m_children.add(child);
                // The parent is set only after a successful add. The cast throws
                // ClassCastException for a CatalogElem that is not a CatalogElemImpl and whose
                // parent is not already this.
                if (res && (child.getParent() != this))
                    ((CatalogElemImpl)child).setParent(this);
                return res;
            }
        }
        return false;
    }

    /**
     * 指定された子要素を削除する。
     * 
     * @param child  子要素
     * @return  操作が成功したときは{@code true}、失敗したときは{@code false}
     */
    public boolean removeChild(CatalogElem child) {
        boolean result = m_children.remove(child);
        // The parent is cleared only if it still points here, so a child already placed under
        // another parent keeps that link.
        if (result && (child.getParent() == this))
            ((CatalogElemImpl)child).setParent(null);
        return result;
    }

    /**
     * 指定された<var>child</var>が、このオブジェクトの子要素として妥当な
     * 要素かどうかを返す。
     * 
     * @param child  子要素候補
     * @return  指定された<var>child</var>が、このオブジェクトの子要素として妥当な
     *      要素であれば{@code true}、さもなければ{@code false}
     */
    protected abstract boolean isValidChild(CatalogElem child);

    /**
     * スキップ対象ノードかどうかを返す。<br/>
     * このインターフェースのデフォルト実装では、常に{@code false}
     * （スキップしない）を返すので、スキップさせたい場合は必要に応じて
     * オーバーライドする必要がある。
     * 
     * @return  スキップ対象ノードの場合{@code true}、さもなければ{@code false}
     * */
    public boolean isSkipElem() {
        // サブクラスで必要ならオーバーライドすること。
        return false;
    }

    /**
     * デバッグ用の文字列を返す。
     * 
     * @return  デバッグ用の文字列
     */
    public String toString() {
        // Subclasses append more detail to this string.
        return getLocalName();
    }
 
}

// End of file

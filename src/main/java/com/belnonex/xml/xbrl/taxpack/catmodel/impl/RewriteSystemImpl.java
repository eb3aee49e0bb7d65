/*
 * Models one rewriteSystem catalog entry whose systemIdStartString and rewritePrefix are stored as
 * unqualified attributes in the inherited attribute list. The absolute getters resolve those
 * values against the element's base URI. That base comes from an xml:base attribute, then the
 * parent chain, and finally the catalog's system identifier. The entry is a leaf and accepts no
 * children.
 */
package com.belnonex.xml.xbrl.taxpack.catmodel.impl;

import com.belnonex.xml.xbrl.taxpack.catmodel.Catalog;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogNode;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogNodeType;
import com.belnonex.xml.xbrl.taxpack.catmodel.RewriteSystem;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;

/**
 * RewriteSystemインターフェースの実装クラス。
 */
public class RewriteSystemImpl extends CatalogElemImpl implements RewriteSystem
{
    /**
     * コンストラクタ。
     * 
     * @param root  本オブジェクトが属するルートのカタログ
     * @param parent  親要素
     */
    public RewriteSystemImpl(Catalog root, CatalogElem parent) {
        // The catalog passes a null parent here; addChild sets the parent once the entry is
        // attached.
        super(root, parent);
    }

    /**
     * このオブジェクトの名前空間URIを取得する。
     * 
     * @return  このオブジェクトの名前空間URI
     * @see com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem#getNamespaceURI()
     */
    public String getNamespaceURI() {
        return "urn:oasis:names:tc:entity:xmlns:xml:catalog";
    }

    /**
     * このオブジェクトのローカル名を返す。
     * 
     * @return ローカル名
     * @see com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem#getLocalName()
     */
    public String getLocalName() {
        return "rewriteSystem";
    }

    /**
     * systemIdStartString属性の値を取得する。
     * 
     * @return  systemIdStartString属性の値
     */
    public String getSystemIdStartString() {
        // A null namespace means an attribute with no namespace; returns null when the attribute
        // is absent.
        return getAttributeValue(null, "systemIdStartString");
    }

    /**
     * systemIdStartString属性の値を設定する。
     * 
     * @param systemIdStartString systemIdStartString属性の値
     */
    public void setSystemIdStartString(String systemIdStartString) {
        // A null argument removes the attribute instead of storing null.
        setAttribute(
                null, "systemIdStartString", systemIdStartString);
    }

    /**
     * 絶対システム識別子プレフィックス文字列を返す。<br/>
     * 
     * このメソッドは、このオブジェクトのベースURI（xml:base属性、なければ親要素の
     * ベースURI、最終的にはカタログ文書のシステム識別子）を基に、
     * systemIdStartString属性の値を絶対URIに変換する。<br/>
     * 
     * @return  絶対システム識別子プレフィックス文字列
     */
    public String getAbsoluteSystemIdStartString() {
        // Unlike getAbsoluteRewritePrefix, the result is not passed through toSystemId;
        // CatalogImpl normalizes both values before comparing.
        return StringUtils.toAbsoluteURIString(getBaseURI(),
                        getSystemIdStartString());
    }

    /**
     * rewritePrefix属性の値を取得する。<br/>
     * 
     * プレフィックスであるから必ずしも絶対URIとは限らないので注意すること。
     * 
     * @return  rewritePrefix属性の値
     */
    public String getRewritePrefix() {
        return getAttributeValue(null, "rewritePrefix");
    }

    /**
     * rewritePrefix属性の絶対URIの値を取得する。
     * 
     * @return  rewritePrefix属性の絶対URIの値
     */
    public String getAbsoluteRewritePrefix() {
        // Computed on each call, so a change to xml:base, a parent or the catalog's system
        // identifier shows up at once.
        return StringUtils.toSystemId(
                StringUtils.toAbsoluteURIString(getBaseURI(), getRewritePrefix()));
    }

    /**
     * rewritePrefix属性の値を設定する。<br/>
     * 
     * プレフィックスであるから、必ずしも絶対URIになるとは限らないので注意すること。
     * 
     * @param rewritePrefix  rewritePrefix属性の値
     */
    public void setRewritePrefix(String rewritePrefix) {
        setAttribute(null, "rewritePrefix", rewritePrefix);
    }

    /**
     * 指定された<var>child</var>が、このオブジェクトの子要素として妥当な
     * 要素かどうかを返す。
     * 
     * @param child  子要素候補
     * @return このメソッドは常に{@code false}を返す。
     */
    protected boolean isValidChild(CatalogElem child) {
        // Makes addChild on this entry always return false.
        return false;
    }

    /**
     * このオブジェクトのノード種別を返す。<br />
     * このメソッドは、Catalog.NODE_TYPE_REWRITE_SYSTEMを返す。
     * 
     * @return  このオブジェクトのノード種別（定数<code>NODE_TYPE_REWRITE_SYSTEM</code>）
     */
    public CatalogNodeType getNodeType() {
        return CatalogNode.NODE_TYPE_REWRITE_SYSTEM;
    }

    /**
     * デバッグ用の文字列を返す。
     * 
     * @return  デバッグ用の文字列
     */
    public String toString() {
        // Yields rewriteSystem : followed by the attribute list, for example rewriteSystem :
        // [systemIdStartString="A", rewritePrefix="P"] when the attributes were first set in that
        // order.
        return super.toString() + " : " + getAttributes().toString();
    }

}

// End of file

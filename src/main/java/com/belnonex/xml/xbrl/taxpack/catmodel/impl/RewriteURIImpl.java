/*
 * Models one rewriteURI catalog entry, storing uriStartString and rewritePrefix as unqualified
 * attributes of the inherited attribute list. Both absolute getters resolve against the base URI
 * built from xml:base, the parent chain and the catalog's system identifier. CatalogImpl reads
 * these values for both directions of mapping. The entry accepts no children.
 */
package com.belnonex.xml.xbrl.taxpack.catmodel.impl;

import com.belnonex.xml.xbrl.taxpack.catmodel.Catalog;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogNode;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogNodeType;
import com.belnonex.xml.xbrl.taxpack.catmodel.RewriteURI;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;

/**
 * RewriteURIインターフェースの実装クラス。
 */
public class RewriteURIImpl extends CatalogElemImpl implements RewriteURI
{
    /**
     * コンストラクタ。
     * 
     * @param root  本オブジェクトが属するルートのカタログ
     * @param parent  親要素
     */
    public RewriteURIImpl(Catalog root, CatalogElem parent) {
        // createComponent passes a null parent; addChild on the catalog sets it.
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
        return "rewriteURI";
    }

    /**
     * uriStartString属性の値を取得する。
     * 
     * @return  uriStartString属性の値
     */
    public String getURIStartString() {
        // Null when the attribute is absent; the lookup uses no namespace.
        return getAttributeValue(null, "uriStartString");
    }

    /**
     * uriStartString属性の値を設定する。
     * 
     * @param uriStartString uriStartString属性の値
     */
    public void setURIStartString(String uriStartString) {
        // Passing null removes the attribute rather than storing null.
        setAttribute(null, "uriStartString", uriStartString);
    }

    /**
     * 絶対URIプレフィックス文字列を返す。<br/>
     * 
     * このメソッドは、このオブジェクトのベースURI（xml:base属性、なければ親要素の
     * ベースURI、最終的にはカタログ文書のシステム識別子）を基に、
     * uriStartString属性の値を絶対URIに変換する。<br/>
     * 
     * @return  絶対URIプレフィックス文字列
     */
    public String getAbsoluteURIStartString() {
        // Not passed through toSystemId, unlike the rewrite prefix; CatalogImpl normalizes both
        // sides before matching.
        return StringUtils.toAbsoluteURIString(getBaseURI(),
                        getURIStartString());
    }

    /**
     * rewritePrefix属性の値を取得する。<br/>
     * 
     * プレフィックスであるから、必ずしも絶対URIの値になるとは限らないので注意すること。
     * 
     * @return  rewritePrefix属性の値
     */
    public String getRewritePrefix() {
        // Returns the raw stored value, which may be relative; resolution happens only in
        // getAbsoluteRewritePrefix.
        return getAttributeValue(null, "rewritePrefix");
    }

    /**
     * rewritePrefix属性の絶対URIの値を取得する。
     * 
     * @return  rewritePrefix属性の絶対URIの値
     */
    public String getAbsoluteRewritePrefix() {
        // Recomputed on each call, so later changes to xml:base, the parent or the catalog's
        // system identifier take effect at once.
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
        // Leaf entry: addChild on it always returns false.
        return false;
    }

    /**
     * このオブジェクトのノード種別を返す。<br />
     * このメソッドは、<code>Catalog.NODE_TYPE_REWRITE_URI</code>を返す。
     * 
     * @return  このオブジェクトのノード種別（定数{@code NODE_TYPE_REWRITE_URI}）
     */
    public CatalogNodeType getNodeType() {
        return CatalogNode.NODE_TYPE_REWRITE_URI;
    }

    /**
     * デバッグ用の文字列を返す。
     * 
     * @return  デバッグ用の文字列
     */
    public String toString() {
        // Gives rewriteURI : followed by the attributes, for example rewriteURI :
        // [uriStartString="A", rewritePrefix="P"] when set in that order.
        return super.toString() + " : " + getAttributes().toString();
    }

}

// End of file

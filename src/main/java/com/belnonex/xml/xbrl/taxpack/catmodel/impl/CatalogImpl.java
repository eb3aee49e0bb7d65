/*
 * Acts as the root of a catalog tree and maps identifiers through its rewriteURI and rewriteSystem
 * children. Children are built by createComponent and then attached with addChild, and two
 * filtered views over the child list pick out each kind. resolveSystemId maps a start string to
 * its rewrite prefix, and resolveURI maps a rewrite prefix back to its start string. Both
 * normalize every string first, using the URI cache from the environment information. The
 * catalog's own system identifier ends the base URI chain that each child uses to make its
 * attribute values absolute.
 */
package com.belnonex.xml.xbrl.taxpack.catmodel.impl;

import com.belnonex.xml.xbrl.taxpack.catmodel.Catalog;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElemList;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogNode;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogNodeType;
import com.belnonex.xml.xbrl.taxpack.catmodel.RewriteSystem;
import com.belnonex.xml.xbrl.taxpack.catmodel.RewriteURI;
import com.belnonex.xml.xbrl.taxpack.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;

/**
 * Catalogインターフェースの実装クラス。
 */
public class CatalogImpl extends CatalogElemImpl implements Catalog
{
    /**
     * カタログ自身のドキュメントシステム識別子。
     */
    private String m_sysId;

    /**
     * 直下の要素のうち、rewriteSystemのみを列挙するリスト。
     */
    private final CatalogElemList m_rsList;

    /**
     * 直下の要素のうち、rewriteURIのみを列挙するリスト。
     */
    private final CatalogElemList m_ruList;

    /**
     * Environment information whose URI cache is passed on each normalize call.
     */
    private final InnerInformation m_inInfo;
    
    /**
     * コンストラクタ。
     * 
     * @param systemId カタログ自身のドキュメントシステム識別子（{@code null}不可）
     * @param inInfo   動作環境情報（{@code null}不可）
     */
    public CatalogImpl(String systemId, InnerInformation inInfo) {
        // Root and parent are null in the superclass; getRoot is overridden to return this, so
        // children created here still pass the same-root check in addChild.
        super(null, null);
        if (systemId == null || inInfo == null)
            throw new NullPointerException();
        m_sysId = systemId;
        m_inInfo = inInfo;
        // The wrappers filter the live child list on every call, so entries added or removed later
        // are seen without rebuilding these views.
        m_rsList = new CatalogElemListWrapper(getChildren(),
                RewriteSystem.class);
        m_ruList = new CatalogElemListWrapper(getChildren(),
                RewriteURI.class);
    }

    /**
     * このオブジェクトの名前空間URIを取得する。
     * 
     * @return  このオブジェクトの名前空間URI
     * @see com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem#getNamespaceURI()
     */
    public String getNamespaceURI() {
        // The two rewrite entry classes return the same namespace string.
        return "urn:oasis:names:tc:entity:xmlns:xml:catalog";
    }

    /**
     * このオブジェクトのローカル名を返す。
     * 
     * @return ローカル名
     * @see com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem#getLocalName()
     */
    public String getLocalName() {
        return "catalog";
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxpack.catmodel.impl.CatalogElemImpl#getBaseURI_int()
     */
    protected String getBaseURI_int() {
        // Ends the base URI chain at the catalog's system identifier; because base URIs are
        // computed on each call, setSystemId changes the absolute values of every child from then
        // on.
        return getSystemId();
    }

    /**
     * このオブジェクトが属する要素を返す。
     * 
     * @return 
     *          ルートの{@link Catalog}ドキュメントである<code>this</code>
     * @see CatalogElemImpl#getRoot()
     */
    public Catalog getRoot() {
        return this;
    }

    /**
     * カタログ自身のドキュメントシステム識別子を返す。<br/>
     * 
     * このメソッドの呼び出しの結果は絶対URIとは限らないので注意すること。
     * 
     * @return カタログ自身のドキュメントシステム識別子
     */
    public String getSystemId() {
        return m_sysId;
    }

    /**
     * カタログ自身のドキュメントシステム識別子を設定する。<br/>
     * 
     * このメソッドに設定する文字列は絶対URIとは限らないので注意すること。
     * 
     * @param systemId カタログ自身のドキュメントシステム識別子
     */
    public void setSystemId(String systemId) {
        m_sysId = systemId;
    }

    /**
     * カタログにしたがって、<var>systemId</var>に関連づけられている
     * システム識別子を返す。<br/>
     * 
     * rewriteURI要素のuriStartString、次にrewriteSystem要素の
     * systemIdStartStringの順に、<var>systemId</var>の先頭とマッチするものを
     * 探す。最初に見つかったエントリについて、マッチした箇所をその
     * <var>rewritePrefix</var>で置き換えた文字列を返す。<br />
     * 
     * マッチするエントリがみつからない場合、nullを返す。
     * 
     * @param systemId システム識別子
     * @return カタログにしたがって、<var>systemId</var>に関連づけられている
     *           システム識別子
     */
    public String resolveSystemId(String systemId) {
        systemId = normalize(systemId);
        
        // URI要素の検索
        CatalogElemList uriList = getRewriteURIs();
        // rewriteURI entries are tried before rewriteSystem entries, and within each list the
        // first entry in child order whose start string is a prefix wins, not the longest one.
        for (int i = 0, size = uriList.size(); i < size; i++) {
            RewriteURI uri = (RewriteURI)uriList.get(i);
            String aStr = normalize(uri.getAbsoluteURIStartString());
            String aPrefix = normalize(uri.getAbsoluteRewritePrefix());
            // Example: with start string A and a systemId of A followed by /b/c.xsd, the remainder
            // is /b/c.xsd, which the helper strips to b/c.xsd and resolves against the entry's
            // prefix.
            if (systemId.startsWith(aStr))
                return resolveURI(aPrefix, systemId.substring(aStr.length()));
        }
        // システムID要素の検索
        CatalogElemList idList = getRewriteSystems();
        for (int i = 0, size = idList.size(); i < size; i++) {
            RewriteSystem id = (RewriteSystem)idList.get(i);
            String aStr = normalize(id.getAbsoluteSystemIdStartString());
            String aPrefix = normalize(id.getAbsoluteRewritePrefix());
            if (systemId.startsWith(aStr))
                return resolveURI(aPrefix, systemId.substring(aStr.length()));
        }
        // Also reached when both lists are empty.
        return null;
    }

    /**
     * カタログにしたがって、<var>uri</var>に関連づけられている
     * システム識別子を返す。<br/>
     * 
     * rewriteURI要素、次にrewriteSystem要素の順に、<var>rewritePrefix</var>が
     * <var>uri</var>の先頭とマッチするものを探す。最初に見つかったエントリに
     * ついて、マッチした箇所をそのuriStartString（またはsystemIdStartString）で
     * 置き換えた文字列を返す。<br />
     * 
     * マッチするエントリがみつからない場合、nullを返す。
     * 
     * @param uri  URI
     * @return カタログにしたがって、<var>uri</var>に関連づけられている
     * システム識別子
     */
    public String resolveURI(String uri) {
        // Runs the mapping in reverse: the rewrite prefix is matched against the input and the
        // remainder is joined to the start string, with the same list order and first-match rule.
        uri = normalize(uri);
        
        // URI要素の検索
        CatalogElemList uriList = getRewriteURIs();
        for (int i = 0, size = uriList.size(); i < size; i++) {
            RewriteURI uri_e = (RewriteURI)uriList.get(i);
            String aStr = normalize(uri_e.getAbsoluteURIStartString());
            String aPrefix = normalize(uri_e.getAbsoluteRewritePrefix());
            if (uri.startsWith(aPrefix))
                return resolveURI(aStr, uri.substring(aPrefix.length()));
        }
        // システムID要素の検索
        CatalogElemList idList = getRewriteSystems();
        for (int i = 0, size = idList.size(); i < size; i++) {
            RewriteSystem id_e = (RewriteSystem)idList.get(i);
            String aStr = normalize(id_e.getAbsoluteSystemIdStartString());
            String aPrefix = normalize(id_e.getAbsoluteRewritePrefix());
            if (uri.startsWith(aPrefix))
                return resolveURI(aStr, uri.substring(aPrefix.length()));
        }
        return null;
    }

    /**
     * URI文字列を正規化する。
     * 
     * @param uri  URI文字列
     * @return  正規化された絶対URI文字列
     */
    private String normalize(String uri) {
        // The input and each entry's strings all pass through here, so matching compares strings
        // in the same normalized form.
        return StringUtils.toEscapedAbsoluteURIString(uri, m_inInfo.getUriCache());
    }

    /**
     * プレフィックスとパスを連結したURI文字列を返す。
     * 
     * @param prefix  プレフィックス
     * @param path  パス
     * @return  URI文字列
     */
    private String resolveURI(String prefix, String path) {
        // パス先頭の「/」を取り除いてからプレフィックスに対して解決する。
        if (path != null && path.startsWith("/"))
            path = path.substring(1);
        // Unlike normalize, this call passes no URI cache.
        return StringUtils.toEscapedAbsoluteURIString(prefix, path);
    }

    /**
     * 直下のrewriteSystem要素のリストを返す。
     * 
     * @return   直下のrewriteSystem要素のリスト
     */
    public CatalogElemList getRewriteSystems() {
        return m_rsList;
    }

    /**
     * 直下のrewriteURI要素のリストを返す。
     * 
     * @return  直下のrewriteURI要素のリスト
     */
    public CatalogElemList getRewriteURIs() {
        return m_ruList;
    }

    /**
     * {@inheritDoc}
     * 
     * @see #getChildren()
     */
    public RewriteSystem createRewriteSystem() {
        // The new entry has this catalog as its root but no parent and is not in the child list,
        // so resolution ignores it until it is passed to addChild.
        return (RewriteSystem)createComponent(NODE_TYPE_REWRITE_SYSTEM);
    }

    /**
     * {@inheritDoc}
     * 
     * @see #getChildren()
     */
    public RewriteURI createRewriteURI() {
        return (RewriteURI)createComponent(NODE_TYPE_REWRITE_URI);
    }

    /**
     * 指定した種別のノードを生成する。<br/>
     * このメソッドでサポートしている種別は、以下のとおり。
     * <ol>
     *  <li>{@code NODE_TYPE_REWRITE_SYSTEM}: {@link RewriteSystem}</li>
     *  <li>{@code NODE_TYPE_REWRITE_URI}: {@link RewriteURI}</li>
     * </ol>
     * 以上のいずれかに該当しない種別が指定された場合、{@link IllegalArgumentException}を
     * スローする。
     * 
     * @param type  生成するコンポーネントの種別
     * @return  指定した種別のノード
     * @exception IllegalArgumentException
     *              指定された種別のノードが生成できない場合
     */
    public CatalogNode createComponent(CatalogNodeType type) {
        // Type constants are compared by identity; any other type, such as NODE_TYPE_CATALOG,
        // throws with the type in the message.
        if (type == NODE_TYPE_REWRITE_SYSTEM) {
            return new RewriteSystemImpl(this, null);
        }
        else if (type == NODE_TYPE_REWRITE_URI) {
            return new RewriteURIImpl(this, null);
        }
        else {
            throw new IllegalArgumentException("type=" + type);
        }
    }

    /**
     * 指定された<var>child</var>が、このオブジェクトの子要素として妥当な
     * 要素かどうかを返す。
     * 
     * @param child  子要素候補
     * @return  指定された<var>child</var>が、このオブジェクトの子要素として妥当な
     *      要素であれば{@code true}、さもなければ{@code false}
     */
    protected boolean isValidChild(CatalogElem child) {
        // Restricts children to the two rewrite kinds; addChild also requires the child's root to
        // be this catalog.
        return (child instanceof RewriteSystem)
                        || (child instanceof RewriteURI);
    }

    /**
     * このオブジェクトのノード種別を返す。<br />
     * このメソッドは、{@code Catalog.NODE_TYPE_CATALOG}を返す。
     * 
     * @return  このオブジェクトのノード種別（定数{@code NODE_TYPE_CATALOG}）
     */
    public CatalogNodeType getNodeType() {
        return NODE_TYPE_CATALOG;
    }

    /**
     * デバッグ用の文字列を返す。
     * 
     * @return  デバッグ用の文字列
     */
    public String toString() {
        // Yields catalog : followed by the system identifier, since the superclass prints the
        // local name.
        return super.toString() + " : " + getSystemId();
    }

}

// End of file

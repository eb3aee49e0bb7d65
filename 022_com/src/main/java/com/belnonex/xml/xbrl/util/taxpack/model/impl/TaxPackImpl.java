/*
 * Root node of the taxonomy package model. It has no parent and no root reference of its own, so
 * it returns itself from getRoot and supplies the namespace and system id that child nodes
 * inherit. Header values such as version and identifier are plain fields filled through setters.
 * Names, descriptions, remappings, entry points, publishers, superseded packages and versioning
 * reports all live in the single child list, reached through seven wrapper lists that are each
 * paired with one model interface.
 */
package com.belnonex.xml.xbrl.util.taxpack.model.impl;

import com.belnonex.xml.xbrl.util.taxpack.model.Description;
import com.belnonex.xml.xbrl.util.taxpack.model.EntryPoint;
import com.belnonex.xml.xbrl.util.taxpack.model.Name;
import com.belnonex.xml.xbrl.util.taxpack.model.Publisher;
import com.belnonex.xml.xbrl.util.taxpack.model.Remapping;
import com.belnonex.xml.xbrl.util.taxpack.model.SupTaxPack;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPack;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElem;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElemList;
import com.belnonex.xml.xbrl.util.taxpack.model.VersioningReport;

/**
 * Taxonomy package 定義。
 * ファイルシステムディレクトリとしてのタクソノミパッケージの
 * meta.inf/taxonomyPakckage.xml の記載内容に基づいて、モデル構築されるその構築対象となる。
 *
 */
public class TaxPackImpl extends TaxPackElemImpl implements TaxPack
{
    /** この TaxPack の meta.inf/taxonomyPackage.xml のURL(System-ID 表記)。
      * 例: http://foo.bar/my-package/meta.inf/taxonomyPackage.xml
      */
    private final String m_sysId;

    /**
     * Namespace of this package document, returned by getNamespaceURI in place of the base class
     * fallback.
     */
    private final String m_nsURI;
    /**
     * This field and the three below it stay null until their setters are called; nothing here
     * checks their format.
     */
    private String m_version;
    private String m_identifier;
    private String m_pubURL;
    private String m_pubDate;

    //空箱用:名前+表記言語のまとまり
    private final TaxPackElemList m_nmList;
    //空箱用:解説+表記言語のまとまり
    private final TaxPackElemList m_dcList;
    //空箱用:リマップ+リマップ対象文字列+リマップ先URIのまとまり
    private final TaxPackElemList m_rmList;
    //空箱用:エントリポイントドキュメント+ドキュメントサイト表記又は相対パス
    private final TaxPackElemList m_epList;

    //空箱用:公表者指定情報+表記言語のまとまり
    private final TaxPackElemList m_pbList;

    //空箱用:代替するタクソノミパッケージ指定+タクソノミパッケージのURL+バージョン
    private final TaxPackElemList m_stList;

    //空箱用:改定結果情報ファイル指定情報+改定結果情報ファイルのURL
    private final TaxPackElemList m_vrList;

    /**
     * コンストラクタ
     *
     * @param systemId taxonomyPackage.xml の System-ID (URL)。例：http://foo.bar/my-package/meta.inf/taxonomyPackage.xml
     * @param nsURI taxonomyPackage.xml の名前空間 URI。
     */
    public TaxPackImpl(String systemId, String nsURI)
    {
        // The base constructor gets null for both arguments because the root has neither a parent
        // nor a separate root; getRoot and getBaseURI_int are overridden below to make up for it.
        super(null, null);//自身がルート要素.

        // Both values are required: the system id is the base URI for the whole tree, and the
        // namespace is what the root reports.
        if (null==systemId || null==nsURI)
        {
            throw new NullPointerException();
        }

        m_sysId = systemId;
        m_nsURI = nsURI;

        // All seven wrappers share the one list from getChildren and differ only in the model
        // interface they are given, so every element is stored once. Each interface is loaded by
        // name on the first construction and cached in a static field, so later instances skip the
        // lookup.
        m_nmList = 
        new TaxPackElemListWrapper(
            getChildren(), 
            (null==nameClass ? nameClass=classForName("com.belnonex.xml.xbrl.util.taxpack.model.Name"): nameClass)
        );

        m_dcList = 
        new TaxPackElemListWrapper(
            getChildren(), 
            (null==descriptionClass ? descriptionClass=classForName("com.belnonex.xml.xbrl.util.taxpack.model.Description"): descriptionClass)
        );

        m_rmList = 
        new TaxPackElemListWrapper(
            getChildren(), 
            (null==remappingClass ? remappingClass=classForName("com.belnonex.xml.xbrl.util.taxpack.model.Remapping"): remappingClass)
        );

        m_epList = 
        new TaxPackElemListWrapper(
            getChildren(), 
            (null==entryPointClass ? entryPointClass=classForName("com.belnonex.xml.xbrl.util.taxpack.model.EntryPoint"): entryPointClass)
        );

        m_pbList = 
        new TaxPackElemListWrapper(
            getChildren(), 
            (null==publisherClass ? publisherClass=classForName("com.belnonex.xml.xbrl.util.taxpack.model.Publisher"): publisherClass)
        );

        m_stList = 
        new TaxPackElemListWrapper(
            getChildren(), 
            (null==supTaxPackClass ? supTaxPackClass=classForName("com.belnonex.xml.xbrl.util.taxpack.model.SupTaxPack"): supTaxPackClass)
        );

        m_vrList = 
        new TaxPackElemListWrapper(
            getChildren(), 
            (null==versioningReportClass ? versioningReportClass=classForName("com.belnonex.xml.xbrl.util.taxpack.model.VersioningReport"): versioningReportClass)
        );


    }

    /**
     * この TaxPack の名前空間 URI を返す。
     *
     * @return この TaxPack の名前空間 URI
     */
    public String getNamespaceURI()
    {
        return m_nsURI;
    }

    /**
     * ローカル名 ("taxonomyPackage") を返す。
     */
    public String getLocalName()
    {
        return "taxonomyPackage";
    }

    /**
     * この TaxPack の taxonomyPackage.xml の System-ID を返す。
     */
    protected String getBaseURI_int()
    {
        // Ending the base URI walk here means every descendant's base comes from this system id,
        // adjusted by any xml:base found on the way down, starting with the root's own xml:base
        // applied in getBaseURI.
        return getSystemId();
    }

    public TaxPack getRoot()
    {
        // Returns this rather than the null passed to the base constructor, so asking the root for
        // its root yields the root itself.
        return this;
    }

    // ========================================================================
    // TaxPack
    // ========================================================================

    public String getSystemId()
    {
        return m_sysId;
    }

    public String getVersion()
    {
        return m_version;
    }

    public void setVersion(String version)
    {
        m_version = version;
    }

    public TaxPackElemList getNames()
    {
        return m_nmList;
    }

    public TaxPackElemList getDescriptions()
    {
        return m_dcList;
    }

    public TaxPackElemList getRemappings()
    {
        return m_rmList;
    }

    public TaxPackElemList getEntryPoints()
    {
        return m_epList;
    }

    public String getIdentifier()
    {
        return m_identifier;
    }

    public void setIdentifier(String id)
    {
        m_identifier = id;
    }

    public String getPublisherURL()
    {
        return m_pubURL;
    }

    public void setPublisherURL(String url)
    {
        m_pubURL = url;
    }

    public String getPublicationDate()
    {
        return m_pubDate;
    }

    public void setPublicationDate(String date)
    {
        m_pubDate = date;
    }

    public TaxPackElemList getPublishers()
    {
        return m_pbList;
    }

    public TaxPackElemList getSupTaxPacks()
    {
        return m_stList;
    }

    public TaxPackElemList getVersioningReports()
    {
        return m_vrList;
    }

    /**
     * Only name, description, remapping, entry point, publisher, superseded package and versioning report children are accepted. Any other element,
     * including this object itself, makes addChild throw.
     */
    protected boolean isValidChild(TaxPackElem elem)
    {
        return 
               elem instanceof Name
            || elem instanceof Description
            || elem instanceof Remapping
            || elem instanceof EntryPoint
            || elem instanceof Publisher
            || elem instanceof SupTaxPack
            || elem instanceof VersioningReport
            ;//自分自身を追加するとかのおかしな追加は拒否
    }

    public String toString()
    {
        // Shows the system id where SimConElemImpl shows a value: taxonomyPackage : followed by
        // the system id, with the attribute list in parentheses only when attributes exist.
        String sid = getSystemId();
        if (getAttributes().size()>0)
        {
            String attr = getAttributes().toString();
            return super.toString() + " : " + sid + " (" + attr + ")";
        }
        else
        {
            return super.toString() + " : " + sid;
        }
    }

    /**
     * Caches for the seven interfaces handed to the wrapper lists. They are filled the first time
     * a TaxPackImpl is constructed and shared by all later instances.
     */
    static Class nameClass;
    static Class descriptionClass;
    static Class remappingClass;
    static Class entryPointClass;
    static Class publisherClass;
    static Class supTaxPackClass;
    static Class versioningReportClass;
    /**
     * Wraps Class.forName so that a missing interface surfaces as NoClassDefFoundError, an
     * unchecked error, which lets the constructor's initialisers call it without a try block.
     */
    static Class classForName(String cn)
    {
        try
        {
            return Class.forName(cn);
        }
        catch (ClassNotFoundException cnf)
        {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }
}

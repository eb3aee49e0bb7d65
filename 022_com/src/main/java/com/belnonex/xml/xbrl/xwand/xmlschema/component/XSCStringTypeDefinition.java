package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 * stringの実体
 *
 */
class XSCStringTypeDefinition extends XSCAtomicSimpleTypeDefinition {

    /** value of whiteSpace facet */
    protected int m_whiteSpace = 2;

    /** fixed value of whiteSpace facet */
    protected boolean m_whiteSpaceFixed = false;

    /** whiteSpace annotation */
    protected XSCAnnotation m_whiteSpaceAnnotation = null;

    /** facet collection. */
    protected FacetCollection m_facetlist = null;

    /** facet set flag */
    protected boolean m_facetset = false;

    /** whiteSpace facet info flag */
    protected boolean m_whiteSpaceInfo = false;

    /**
     * Constructor
     *
     * @param namespaceNameList 名前リスト
     */
    XSCStringTypeDefinition(NamespaceNameList namespaceNameList) {
        // Without a schema root the type keeps m_root null and so has no link to a symbol space.
        this(null, namespaceNameList);
    }

    /**
     * Constructor
     *
     * @param root スキーマオブジェクト
     * @param namespaceNameList 名前リスト
     */
    public XSCStringTypeDefinition(XSCSchema root, NamespaceNameList
                                   namespaceNameList) {
        super(namespaceNameList);
        setName("string");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        // The built-in string type uses anySimpleType as both base and primitive. Types made by
        // deriveByRestriction replace the primitive with the string instance.
        m_basetype = this.namespaceNameList.anySimpleTypeInstance;
        m_primitiveTypeDefinition =
                this.namespaceNameList.anySimpleTypeInstance;
        // シンボルスペースへのリンク用
        m_root = root;
    }

    /* facet一覧を返す。whiteSpace facetが変更された場合は作り直す。
     * @return facet一覧
     */
    public FacetCollection getFacets() {
        // The list is rebuilt whenever setWhiteSpaceFacet has run since the last call. A caller
        // holding an earlier collection keeps the old whiteSpace facet. The list always holds
        // exactly one facet, whiteSpace.
        if (m_facetlist == null || m_facetset) {
            m_facetlist = new FacetCollection();
            XSCWhiteSpace whiteSpace = new XSCWhiteSpace();
            whiteSpace.setValue(m_whiteSpace);
            whiteSpace.setFixed(m_whiteSpaceFixed);
            whiteSpace.setAnnotation(m_whiteSpaceAnnotation);
            m_facetlist.addElement(whiteSpace);
            // Clearing the flag lets later calls return the cached list until the facet is set
            // again.
            m_facetset = false;
        }
        return m_facetlist;
    }

    /* stringプリミティブの値の設定
     * 無条件にそれをlexical representationとする
     */
    BaseTypeDependValue evaluateString(XSQName qname)
            throws XMLSchemaException {
        XSCEnumeration value = new XSCEnumeration();
        // No lexical check is made here: any qualified name is accepted once the whiteSpace facet
        // has been applied.
        value.setValue(toString(qname.getQualifiedName()));
        value.setValueType(1);
        return value;
    }

    /**
	 * whiteSpace facetの動作を指定する(docの読み込み後の設定用)。
	 *
	 * @param whiteSpaceFacet whiteSpace facet名
	 * @param fixed  固定facetかどうかのフラグ
     * @param annotation annotation
	 * @exception XMLSchemaException 例外
	 */
    void setWhiteSpaceFacet(String whiteSpaceFacet,
                            boolean fixed, XSCAnnotation annotation)
            throws XMLSchemaException {
        setWhiteSpaceFacet(whiteSpaceFacet, fixed);
        m_whiteSpaceAnnotation = annotation;
    }

    /**
	 * whiteSpace facetの動作を指定する。
	 *
	 * @param whiteSpaceFacet whiteSpace facet名
	 * @param fixed  固定facetかどうかのフラグ
	 * @exception XMLSchemaException 例外
	 */
    void setWhiteSpaceFacet(String whiteSpaceFacet, boolean fixed)
            throws XMLSchemaException {
        // 値を調べる
        int val;
        // Surrounding spaces are ignored but case is not, so "Preserve" is rejected. A null
        // argument throws NullPointerException here.
        String consti = whiteSpaceFacet.trim();

        // These codes match the default m_whiteSpace of 2, which is preserve.
        if (consti.equals("preserve")) {
            val = 2;
        } else if (consti.equals("replace")) {
            val = 3;
        } else if (consti.equals("collapse")) {
            val = 4;
        } else {
            throw new XMLSchemaException((short) 6178);
        }
        // A fixed whiteSpace may be restated only with the same value. A different value is
        // rejected even when the new statement is also fixed.
        if (m_whiteSpaceFixed && val != m_whiteSpace) {
            String[] args = {"whiteSpace"};
            throw new XMLSchemaException((short) 6034, args);
        }
        // Once fixed, a later non-fixed statement is rejected, so m_whiteSpaceFixed never goes
        // back to false.
        if (!fixed && m_whiteSpaceFixed) {
            throw new XMLSchemaException((short) 5970);
        }
        m_whiteSpace = val;
        m_whiteSpaceFixed = fixed;
        // Marks the cached facet list stale so the next getFacets rebuilds it.
        m_facetset = true;
        m_whiteSpaceInfo = true;
    }

    /* プリミティブデータ種別
	 * 自分自身がプリミティブならばそのプリミティブ種別が返る
	 * @return プリミティブデータ種別
	 */
    public int getBasePrimitiveType() {
        return 2;
    }

    int getOrdered() {
        return 3;
    }

    boolean isBounded() {
        return false;
    }

    int getCardinality() {
        return 1;
    }

    boolean isNumeric() {
        return false;
    }

    int getEnumerationType() {
        return 1;
    }

    /* 正規化表現を返す。
     * @param input 入力文字列
     * @param qnameprefixes プレフィクス
     * @return 正規化表現 ( \u0020(空白)以外のwhitespaceも残る)
     * @exception XMLSchemaException 例外
     */
    public XSQName toCanonicalRepresentation(String input,
            NamespacePrefixMap qnameprefixes) throws XMLSchemaException {
        return XSQName.valueOf(applyWhiteSpaceFacet(input, m_whiteSpace),
                qnameprefixes);
    }

    /* Lexical Representation
     * @param input 入力文字列
     * @return 正規化表現
     * @exception XMLSchemaException 例外
     */
    public String toString(String input)
            throws XMLSchemaException {
        return applyWhiteSpaceFacet(input, m_whiteSpace);
    }

    /**
     * 基本となるXML Representationを検査して値を取得する。
     *
     * @param xmlrepresentation XML Representation
     * @param qnameprefixes プレフィクス
     * @return 正規化表現(同一の場合)
     * @exception XMLSchemaException 例外
     */
    public XSQName validateSimpleTypeXMLRepresentation(
            String xmlrepresentation, NamespacePrefixMap qnameprefixes)
            throws XMLSchemaException {
        return XSQName.valueOf(toString(xmlrepresentation),
                               qnameprefixes);
    }

    /* 自分自身も含めて，新たにvalue space制限を加えるために使用;
     * 新内容に置き換え
     * (Construction of New Simple Type Definitions by Restriction)
	 * @return 派生したデータ種別
     */
    protected XSCSimpleTypeDefinition deriveByRestriction() {
        XSCStringDerivedTypeDefinition result;
        result = new XSCStringDerivedTypeDefinition(namespaceNameList);
        result.clone(this);

        // Base and primitive are assigned after clone, so anything the copy brought over is
        // replaced.
        result.m_basetype = this;
        result.m_primitiveTypeDefinition =
                this.namespaceNameList.stringTypeInstance;
        result.m_derivedByUser = true;
        return result;
    }

    /**
     * 自身のビルトイン種別を返す。
     *
     * @return ビルトインのタイプ
     */
    public int getBuiltInType() {
        if (isBuiltIn()) {
            return 2;
        } else {
            // A user-derived type reports the built-in kind of its nearest built-in ancestor by
            // walking up the base types.
            return getBaseTypeDefinition().getBuiltInType();
        }
    }

    /**
     * データの複製を行う。
     *
     * @param src コピー元の要素
     */
    void clone(XSCStringTypeDefinition src) {
        // m_facetlist, m_facetset and m_whiteSpaceInfo are not copied. A fresh copy has a null
        // list and builds its own on its first getFacets call.
        m_whiteSpace = src.m_whiteSpace;
        m_whiteSpaceFixed = src.m_whiteSpaceFixed;
        m_whiteSpaceAnnotation = src.m_whiteSpaceAnnotation;

        super.clone(src);
    }
}

package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 * tokenの実体
 *
 */
class XSCTokenTypeDefinition extends XSCNormalizedStringTypeDefinition {

    /**
     * Constructor
     *
     * @param namespaceNameList 名前リスト
     */
    XSCTokenTypeDefinition(NamespaceNameList namespaceNameList) {
        // Without a schema root, m_root stays null.
        this(null, namespaceNameList);
    }

    /**
     * Constructor
     *
     * @param root スキーマオブジェクト
     * @param namespaceNameList 名前リスト
     */
    public XSCTokenTypeDefinition(XSCSchema root, NamespaceNameList
                                  namespaceNameList) {
        super(namespaceNameList);
        setName("token");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = this.namespaceNameList.normalizedStringTypeInstance;
        // token starts as collapse (4), overriding the value inherited from the normalizedString
        // constructor.
        m_whiteSpace = 4;
        // シンボルスペースへのリンク用
        m_root = root;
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
	 * whiteSpace facetの動作を指定する。有効な設定はcollapseのみ。
	 *
	 * @param whiteSpaceFacet whiteSpace facet名
	 * @param fixed  固定facetかどうかのフラグ
	 * @exception XMLSchemaException 例外
	 */

    void setWhiteSpaceFacet(String whiteSpaceFacet, boolean fixed)
            throws XMLSchemaException {
        // Only "collapse", with surrounding spaces ignored, is accepted. A null value passes this
        // check.
        if (whiteSpaceFacet != null
                && !whiteSpaceFacet.trim().equals("collapse")) {
            throw new XMLSchemaException((short) 6175);
        }
        // Once fixed, the facet cannot be restated as not fixed.
        if (m_whiteSpaceFixed && !fixed) {
            throw new XMLSchemaException((short) 5970);
        }
        // m_whiteSpace is never written here, so it stays at collapse. Only the fixed flag and the
        // stale-list flag change.
        m_whiteSpaceFixed = fixed;
        m_facetset = true;
    }

    /**
     * 基本となるXML Representationを検査して値を取得する。
     *
     * @param xmlrepresentation XML Representation
     * @param qnameprefixes プレフィクス
     * @return 正規化表現
     * @exception XMLSchemaException 例外
     */
    public XSQName validateSimpleTypeXMLRepresentation(
            String xmlrepresentation, NamespacePrefixMap qnameprefixes)
            throws XMLSchemaException {
        // Without a pattern, the input goes through the whiteSpace facet and then the canonical
        // conversion. With a pattern, the whiteSpace-processed text is returned as is.
        if (m_pattern == null) {
            // パターンがない場合は正規化表現に変換する
            return toCanonicalRepresentation(
                           applyWhiteSpaceFacet(xmlrepresentation, m_whiteSpace),
                           qnameprefixes);
        } else {
            toString(xmlrepresentation);
            return XSQName.valueOf(applyWhiteSpaceFacet(xmlrepresentation, m_whiteSpace),
                                   qnameprefixes);
        }
    }

    /* 自分自身も含めて，新たにvalue space制限を加えるために使用;
     * 新内容に置き換え
     * (Construction of New Simple Type Definitions by Restriction)
	 * @return 派生したデータ種別
     */
    protected XSCSimpleTypeDefinition deriveByRestriction() {
        XSCTokenTypeDefinition result;
        result = new XSCTokenTypeDefinition(namespaceNameList);
        result.clone(this);

        // Base and primitive are set after clone so the copied values are replaced.
        result.m_basetype = this;
        result.m_primitiveTypeDefinition =
                this.namespaceNameList.tokenTypeInstance;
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
            return 22;
        } else {
            return getBaseTypeDefinition().getBuiltInType();
        }
    }
}

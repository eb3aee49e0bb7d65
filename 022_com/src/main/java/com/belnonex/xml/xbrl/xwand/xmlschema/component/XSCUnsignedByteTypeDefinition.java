/*
 * Implements the built-in unsignedByte type as a narrowing of unsignedShort. The constructor
 * lowers maxInclusive to 255. toInt collapses whitespace and runs the pattern, value and
 * enumeration checks on the integer. validateSimpleTypeXMLRepresentation returns the canonical
 * integer text when no pattern exists and otherwise the collapsed lexical text after the full
 * check. deriveByRestriction makes user-derived copies and moves the max/min facet flags to them.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 * unsignedByteの実体
 *
 */
class XSCUnsignedByteTypeDefinition extends XSCUnsignedShortTypeDefinition {

    /**
     * Constructor
     *
     * @param namespaceNameList 名前リスト
     */
    XSCUnsignedByteTypeDefinition(NamespaceNameList namespaceNameList) {
        // With no schema given, m_root stays null; deriveByRestriction creates its copies this
        // way.
        this(null, namespaceNameList);
    }

    /**
     * Constructor
     *
     * @param root スキーマオブジェクト
     * @param namespaceNameList 名前リスト
     */
    public XSCUnsignedByteTypeDefinition(XSCSchema root, NamespaceNameList
                                         namespaceNameList) {
        super(namespaceNameList);
        setName("unsignedByte");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        // The base type is the shared unsignedShort instance, and only the upper bound is narrowed
        // here; the other facets come from the superclass.
        m_basetype = this.namespaceNameList.unsignedShortTypeInstance;
        m_maxInclusive = 255;
        // シンボルスペースへのリンク用
        m_root = root;

    }

    /**
     * 正規化表現を返す。
     *
     * @param value Value
     * @return 正規化表現
     * @exception XMLSchemaException 例外
     */
    public String toCanonicalRepresentation(int value)
            throws XMLSchemaException {
        // Delegates to the unsignedShort canonical form.
        return super.toCanonicalRepresentation(value);
    }

    /**
     * toInt()の実体; 検査した整数値を返す。
     *
     * @param input 入力文字列
     * @return 整数値
     * @exception XMLSchemaException 例外
     */
    public int toInt(String input)
            throws XMLSchemaException {
        // 4 is the value XSCStringTypeDefinition maps "collapse" to, so " 200 " becomes "200"
        // before any check.
        String inputstr = applyWhiteSpaceFacet(input, 4);
        // The pattern is tested on the collapsed text before parsing, so it sees the lexical form.
        if (m_regexSupport) {
            checkValidationString(inputstr);
        }
        // Parses the integer; the facet checks follow on the parsed number.
        int result = toIntNoValid(inputstr);
        // Value facets such as the 255 maximum apply to the int, not to the text.
        checkValidationValue(result);
        // Enumeration is checked last; an unnamed derived type is reported as "anonymous".
        if (!isInEnumeration(result)) {
            String name = getName();
            if (name == null) {
                name = "anonymous";
            }
            String[] args = {name, "enumeration"};
            throw new XMLSchemaException((short) 6187, args);
        }
        return result;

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
        // パターンがない場合は正規化表現に変換する
        if (m_pattern == null) {
            // Without a pattern this path only parses and converts to canonical text; the checks
            // in toInt are not called here.
            int result = toIntNoValid(applyWhiteSpaceFacet(xmlrepresentation,
                                      4));
            return XSQName.valueOf(toCanonicalRepresentation(result),
                                   qnameprefixes);
        } else {
            // With a pattern, toInt is called only for its checks and its value is discarded. The
            // collapsed lexical text is returned because patterns constrain the lexical form.
            toInt(xmlrepresentation);
            return XSQName.valueOf(applyWhiteSpaceFacet(xmlrepresentation,
                                   4),
                                   qnameprefixes);
        }
    }

    /* 自分自身も含めて，新たにvalue space制限を加えるために使用;
     * 新内容に置き換え
     * (Construction of New Simple Type Definitions by Restriction)
	 * @return 派生したデータ種別
     */
    protected XSCSimpleTypeDefinition deriveByRestriction() {
        // clone copies this definition's state into a new instance before it is linked to this one
        // as base.
        XSCUnsignedByteTypeDefinition result;
        result = new XSCUnsignedByteTypeDefinition(namespaceNameList);
        result.clone(this);

        result.m_basetype = this;
        // Every derived copy uses the shared unsignedByte instance as its primitive.
        result.m_primitiveTypeDefinition =
                this.namespaceNameList.unsignedByteTypeInstance;
        result.m_derivedByUser = true;

        // max/min facet情報を派生先に移す
        result.m_maxfacetInfo = true;
        result.m_minfacetInfo = true;
        this.m_maxfacetInfo = false;
        this.m_minfacetInfo = false;

        return result;
    }

    /**
     * 自身のビルトイン種別を返す。
     *
     * @return ビルトインのタイプ
     */
    public int getBuiltInType() {
        // A user-derived type reports its base's built-in kind, following the chain back to a
        // built-in.
        if (isBuiltIn()) {
            return 44;
        } else {
            return getBaseTypeDefinition().getBuiltInType();
        }
    }
}

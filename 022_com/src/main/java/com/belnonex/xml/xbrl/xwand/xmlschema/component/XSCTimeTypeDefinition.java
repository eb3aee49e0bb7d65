/*
 * Implements the built-in time type on top of the dateTime implementation. Input is first
 * whitespace-collapsed and then parsed by ISO8601DateFormat.parseTime. toDateTime runs the full
 * check chain: pattern when regex support is on, the inherited value checks, then enumeration.
 * validateSimpleTypeXMLRepresentation returns the canonical form when no pattern is set and the
 * collapsed lexical form otherwise. deriveByRestriction copies this definition into a user-derived
 * time type and hands the max/min facet flags to the copy.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.helpers.ISO8601DateFormat;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 * timeのDOM表現
 *
 */
class XSCTimeTypeDefinition extends XSCDateTimeTypeDefinition {

    /**
     * Constructor
     *
     * @param namespaceNameList 名前リスト
     */
    public XSCTimeTypeDefinition(NamespaceNameList namespaceNameList) {
        // With no schema given, m_root stays null; deriveByRestriction builds its copies through
        // this path.
        this(null, namespaceNameList);
    }

    /**
     * Constructor
     *
     * @param root スキーマオブジェクト
     * @param namespaceNameList 名前リスト
     */
    public XSCTimeTypeDefinition(XSCSchema root,
                                 NamespaceNameList namespaceNameList) {
        // Base and primitive type both start as the shared anySimpleType instance from the name
        // list; a derived copy later overwrites both.
        super(namespaceNameList);
        setName("time");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = this.namespaceNameList.anySimpleTypeInstance;
        m_primitiveTypeDefinition = this.namespaceNameList
                                    .anySimpleTypeInstance;
        // シンボルスペースへのリンク用
        m_root = root;

    }

    /**
     * xsd:timeの文字列を読み取る。
     *
     * @param input timeを表す文字列
     * @return xsd:timeを表すオブジェクト
     * @exception XMLSchemaException 例外
     */
    XSDateTime parseDateTimeString(String input)
            throws XMLSchemaException {
        // Hook used by toDateTime and validateSimpleTypeXMLRepresentation; both pass text that has
        // already been collapsed.
        return ISO8601DateFormat.parseTime(input);
    }

    /* プリミティブデータ種別
	 * 自分自身がプリミティブならばそのプリミティブ種別が返る
	 * @return プリミティブデータ種別
	 */
    public int getBasePrimitiveType() {
        // Same code that getBuiltInType returns for the built-in time type itself.
        return 9;
    }

    /**
     * 正規化表現を返す。
     *
     * @param value Time
     * @return 正規化表現
     * @exception XMLSchemaException 例外
     */
    public String toCanonicalRepresentation(XSDateTime value)
            throws XMLSchemaException {
        return super.toCanonicalRepresentation(value);
    }

    /* XSDateTime
    * @param value 入力文字列
    * @return XSDateTimeオブジェクト
    * @exception XMLSchemaException 例外
    */
    public XSDateTime toDateTime(String value)
    throws XMLSchemaException {
        // 4 is the value XSCStringTypeDefinition maps "collapse" to, so "  10:30:00 " becomes
        // "10:30:00" whatever this type's own whiteSpace setting is.
        String valuestr = applyWhiteSpaceFacet(value, 4);
        // The pattern is tested on the collapsed lexical text before parsing, so a pattern
        // mismatch is reported ahead of any parse error.
        if (m_regexSupport) {
            checkValidationString(valuestr);
        }
        XSDateTime datetime = parseDateTimeString(valuestr);
        // Value-level facets run on the parsed object, not on the string.
        checkValidationValue(datetime);
        // Enumeration is checked last; an unnamed type is reported as "anonymous" together with
        // the facet name.
        if (!isInEnumeration(datetime)) {
            String name = getName();
            if (name == null) {
                name = "anonymous";
            }
            String[] args = {name, "enumeration"};
            throw new XMLSchemaException((short) 6187, args);
        }
        return datetime;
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
        // Collapsed once here; the pattern branch passes the raw string to toDateTime, which
        // collapses it again itself.
        String valuestr = applyWhiteSpaceFacet(xmlrepresentation,
                                               4);
        // パターンがない場合は正規化表現に変換する
        if (m_pattern == null) {
            // Without a pattern this branch only parses; none of the facet checks in toDateTime
            // run, and the result is the canonical string of the parsed value.
            XSDateTime result = parseDateTimeString(valuestr);
            return XSQName.valueOf(toCanonicalRepresentation(result),
                                   qnameprefixes);
        } else {
            // With a pattern, the result of toDateTime is discarded and the call is made only for
            // its checks. The collapsed lexical text is returned instead of the canonical form.
            toDateTime(xmlrepresentation);
            return XSQName.valueOf(valuestr,
                                   qnameprefixes);
        }
    }

    /* 自分自身も含めて，新たにvalue space制限を加えるために使用;
     * 新内容に置き換え
     * (Construction of New Simple Type Definitions by Restriction)
	 * @return 派生したデータ種別
     */
    protected XSCSimpleTypeDefinition deriveByRestriction() {
        // A built-in-style instance is reused as the derived type, and clone copies this
        // definition's state into it.
        XSCTimeTypeDefinition result;
        result = new XSCTimeTypeDefinition(namespaceNameList);
        result.clone(this);

        // The derived type points back to this definition as its base and to the shared time
        // instance as its primitive.
        result.m_basetype = this;
        result.m_primitiveTypeDefinition =
                this.namespaceNameList.timeTypeInstance;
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
        // A user-derived type reports the built-in kind of its base, following the chain back to a
        // built-in.
        if (isBuiltIn()) {
            return 9;
        } else {
            return getBaseTypeDefinition().getBuiltInType();
        }
    }

}

/*
 * Defines the built-in XML Schema gDay type on top of the date type handling. Literals are
 * collapsed for whitespace and parsed by ISO8601DateFormat.parseDay into an XSDateTime. toDateTime
 * also runs the regex check when it is enabled, the value check and the enumeration check. Without
 * a pattern facet, validation only parses the literal and returns its canonical form. With a
 * pattern, it runs the full toDateTime checks and returns the collapsed literal unchanged.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.helpers.ISO8601DateFormat;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 * スキーマの 'simple-type/gDay' コンポーネントを表すクラス。
 */

class XSCGDayTypeDefinition extends XSCDateTypeDefinition {

  /**
   * コンストラクタ。
   *
   * @param parent Namespace 管理・特別扱いが必要な namespace 名を
   *               スキーマごとに持っているクラスのインスタンス
   */

  public XSCGDayTypeDefinition(NamespaceNameList parent) {
    this(null, parent);
  }

  /**
   * コンストラクタ。
   *
   * @param root スキーマ
   * @param parent Namespace 管理・特別扱いが必要な namespace 名を
   *               スキーマごとに持っているクラスのインスタンス
   */

  public XSCGDayTypeDefinition(XSCSchema root, NamespaceNameList parent) {
    // Like float, gDay records anySimpleType as both its base and primitive type; only types
    // derived from it get gDayTypeInstance as their primitive.
    super(parent);
    setName("gDay");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    m_basetype = namespaceNameList.anySimpleTypeInstance;
    m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
    m_root = root;
  }

  XSDateTime parseDateTimeString(String value) throws XMLSchemaException {
    return ISO8601DateFormat.parseDay(value);
  }
 
  //================================
  // facet
  //================================		

  /**
   * 基底プリミティブ型を取得する。
   */
  public int getBasePrimitiveType() {
    return 14;
  }

  public String toCanonicalRepresentation(XSDateTime value) throws XMLSchemaException {
    return(super.toCanonicalRepresentation(value));
  }

  public XSDateTime toDateTime(String value) throws XMLSchemaException {
    XSDateTime val;
    // Collapse is applied with the fixed code 4 rather than a per-instance whiteSpace field.
    value = applyWhiteSpaceFacet(value,4);
    //正規表現 プリミティブ型の validation テスト
    if (m_regexSupport) {
      // The regex check runs only when m_regexSupport is set. The value check and the enumeration
      // check below always run.
      checkValidationString(value);
    }
    val = parseDateTimeString(value);
    //値 プリミティブ型のvalidationテスト
    checkValidationValue(val);
    //列挙 -> 値なら、
    if(!isInEnumeration(val)){
      String[] args = {getName(), "enumeration"};
      if (args[0] == null) {
	args[0] = "anonymous";
      }
      // An unnamed type is reported as "anonymous" in the error arguments.
      throw new XMLSchemaException((short)6187, args);
    }      
    return val;
  }

  public XSQName validateSimpleTypeXMLRepresentation(String value, NamespacePrefixMap namespacePrefixMap) throws XMLSchemaException {
    XSDateTime val;
    String value_copy;
    value = applyWhiteSpaceFacet(value,4);
    // With no pattern, this path skips the regex, value and enumeration checks and only parses and
    // canonicalizes the literal.
    if (m_pattern == null) {
      value_copy = value;
      val = parseDateTimeString(value);
      return XSQName.valueOf(toCanonicalRepresentation(val), namespacePrefixMap);
    } else {
      value_copy = value;
      // The XSDateTime result is discarded; the call is made for its checks, which throw on an
      // invalid literal.
      val = toDateTime(value);
      return XSQName.valueOf(value_copy, namespacePrefixMap);
    }
  }
  
  //=================================
  // 処理用メソッド群。
  //=================================

  /**
   * 制限による派生型を生成する。
   */

  protected XSCSimpleTypeDefinition deriveByRestriction() {
    // The derived type is a plain gDay instance whose base is this type and whose facet
    // information flags are set, while this instance's flags are cleared.
    XSCGDayTypeDefinition stype = new XSCGDayTypeDefinition(namespaceNameList);
    stype.clone(this);
    stype.m_basetype = this;
    stype.m_primitiveTypeDefinition = namespaceNameList.gDayTypeInstance;
    stype.m_derivedByUser = true;
    stype.m_maxfacetInfo = true;
    stype.m_minfacetInfo = true;
    m_maxfacetInfo = false;
    m_minfacetInfo = false;
    return stype;
  }

  /**
   * 組み込み型を取得する。
   */
  public int getBuiltInType() {
    if (isBuiltIn()) {
      // Both a built-in gDay and its base primitive report code 14; a derived type delegates to
      // its base.
      return 14;
    } else {
      return getBaseTypeDefinition().getBuiltInType();
      
    }
  }

}

/*
 * Defines the built-in XML Schema float type and the base for user restrictions of it. Lexical
 * values pass through the whiteSpace collapse step and are then read as the literals INF, -INF and
 * NaN, or else through Float.parseFloat. Parsed values are turned into a canonical form with one
 * integer digit and an exponent. The only facet this type itself keeps is whiteSpace:
 * setWhiteSpaceFacet records the fixed flag and marks the facet list dirty, and getFacets rebuilds
 * the list on the next call. deriveByRestriction copies these settings into a derived instance
 * that points back to this type as its base.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * スキーマの 'simple-type/float' コンポーネントを表すクラス。
 */

class XSCFloatTypeDefinition extends XSCAtomicSimpleTypeDefinition {

  /* whiteSpace 変数群 */

  protected final static int    m_whiteSpace = 4;
  /**
   * Once whiteSpace is fixed, only a later setting that is also fixed may change it; a non-fixed
   * setting then fails with error 5970.
   */
  protected boolean		m_whiteSpaceFixed = false;
  protected XSCAnnotation	m_whiteSpaceAnnotation = null;

  /** このインスタンスがもつファセット */
  protected FacetCollection	m_facetlist = null;
  /** このインスタンスのファセットがセットされているか */
  protected boolean		m_facetset = false;
  
  /**
   * deriveByRestriction sets these on the derived instance and clears them on this one.
   */
  protected boolean m_maxfacetInfo = false;
  protected boolean m_minfacetInfo = false;

  /**
   * コンストラクタ。
   *
   * @param parent Namespace 管理・特別扱いが必要な namespace 名を
   *               スキーマごとに持っているクラスのインスタンス
   */

  XSCFloatTypeDefinition(NamespaceNameList parent) {
    // Delegates with a null root schema.
    this(null, parent);
  }

  /**
   * コンストラクタ。
   *
   * @param root スキーマ
   * @param parent Namespace 管理・特別扱いが必要な namespace 名を
   *               スキーマごとに持っているクラスのインスタンス
   */

  public XSCFloatTypeDefinition(XSCSchema root, NamespaceNameList parent) {
    super(parent);
    setName("float");
    setTargetNamespace("http://www.w3.org/2001/XMLSchema");
    m_basetype = namespaceNameList.anySimpleTypeInstance;
    m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
    m_root = root;
  }

  //=============================================
  // Constraining Facets Method。
  //=============================================

  /** 
   * コンポーネントがもつすべてのファセットを FacetCollection として返す。<br>
   *
   * @return このコンポーネントがもつすべての constraininng facet をもつ FacetCollection。<br>
   */

  public FacetCollection getFacets() {
    // The list is rebuilt when it was never built, or when setWhiteSpaceFacet has changed the
    // fixed flag or annotation since the last build; otherwise the cached list is returned.
    if (m_facetlist == null || m_facetset) {
      //1.ファセットなし
      m_facetlist = new FacetCollection();
      //2.whte space あり
      XSCWhiteSpace facet = new XSCWhiteSpace();
      ((XSCWhiteSpace)facet).setValue(m_whiteSpace);
      ((XSCWhiteSpace)facet).setFixed(m_whiteSpaceFixed);
      ((XSCWhiteSpace)facet).setAnnotation(m_whiteSpaceAnnotation);
      m_facetlist.addElement(facet);
      //3.ファセットセット済 -> OFF
      m_facetset = false;
    }
    return m_facetlist;
  }

  //===============================
  // 値取得メソッド。
  //===============================

  /**
   * 文字列を float 値の列挙値として評価する。
   * @param part 評価する値
   * @throws XMLSchemaException float として解釈できない場合
   */
  BaseTypeDependValue evaluateString(XSQName part) throws XMLSchemaException {
    XSCEnumeration enu = new XSCEnumeration();
    // The qualified name of the part is parsed as a float, so a malformed literal makes toFloat
    // throw error 6174.
    enu.setValue(new Float(toFloat(part.getQualifiedName())));
    // Value type 2 is the same code returned by getEnumerationType.
    enu.setValueType(2);
    return enu;
  }

  //================================
  // set Facets Method。
  //================================

  /**
   * @param	token whiteSpace ファセットの値
   * @param	isFixed fixed 属性
   * @param	annotationObject annotation 情報
   */
  void setWhiteSpaceFacet(String token, boolean isFixed, XSCAnnotation annotationObject) throws XMLSchemaException {
    setWhiteSpaceFacet(token, isFixed);
    m_whiteSpaceAnnotation = annotationObject;
  }

  void setWhiteSpaceFacet(String token, boolean isFixed) throws XMLSchemaException {
    // Only collapse, or no value at all, is accepted, with surrounding spaces trimmed, so "
    // collapse " passes while "preserve" fails with error 6175.
    if (token == null || token.trim().equals("collapse")) {
      if (!m_whiteSpaceFixed || isFixed) {
	m_whiteSpaceFixed = isFixed;
	m_facetset = true;
      } else
	throw new XMLSchemaException((short)5970);
    } else
      throw new XMLSchemaException((short)6175);
  }

  //================================
  // facet
  //================================

  /** 
   * 実際のファセットの値を保持するためのサブクラスを生成
   */
  protected XSCSimpleTypeDefinition deriveByRestriction() {
    // The derived instance inherits whiteSpace fixed state and annotation through clone, but its
    // primitive type is float rather than anySimpleType.
    XSCFloatDerivedTypeDefinition stype = new XSCFloatDerivedTypeDefinition(namespaceNameList);
    stype.clone(this);
    stype.m_basetype = this;
    stype.m_primitiveTypeDefinition = namespaceNameList.floatTypeInstance;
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
    // A type built into the language reports code 5; a user-derived one asks its base, which ends
    // at this type's code for a chain of restrictions.
    if (isBuiltIn()) {
      return 5;
    } else {
      return getBaseTypeDefinition().getBuiltInType();
      
    }
  }


  public int getBasePrimitiveType() {
	  return 5;
  }
  
  //=============================================
  // 標準表現、利用表現処理
  //=============================================

  /**
   * 与えられた float 値の標準表現を返す。<br>
   */
  public String toCanonicalRepresentation(float value) throws XMLSchemaException{
    DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
    dfs.setInfinity("INF");
    dfs.setNaN("NaN");
    // The pattern allows at most six fraction digits, and with one integer digit 1234.5 formats as
    // "1.2345E3"; with the symbols set above, infinities format as INF and -INF.
    DecimalFormat df = new DecimalFormat ("0.0#####E0", dfs);
    df.setMaximumIntegerDigits(1);
    return df.format(value);
  }

  public float toFloat(String value) throws XMLSchemaException {
    float val;
    // The whitespace collapse runs first, so "  INF " matches the literal test below.
    value = applyWhiteSpaceFacet(value,m_whiteSpace);
    if (value.equals("INF")){
      val = Float.POSITIVE_INFINITY;
    } else if (value.equals("-INF")){
      val = Float.NEGATIVE_INFINITY;
    } else if (value.equals("NaN")){
      val = Float.NaN;
    } else {
      try {
	val = Float.parseFloat(value);
      } catch (NumberFormatException nfe){
	String[] args = {getName()};
	if (args[0] == null) {
	  args[0] = "anonymous";
	}
	throw new XMLSchemaException((short)6174, args);
      }
    }
    return val;
  }

  /**
   * Checks the lexical form the same way as toFloat, then returns the canonical form of the value
   * wrapped as an XSQName.
   */
  public XSQName validateSimpleTypeXMLRepresentation(String value, NamespacePrefixMap namespacePrefixMap) throws XMLSchemaException {
    float val;
    String value_copy;
    value = applyWhiteSpaceFacet(value,m_whiteSpace);
    value_copy = value;
    if (value.equals("INF")){
      val = Float.POSITIVE_INFINITY;
    } else if (value.equals("-INF")){
      val = Float.NEGATIVE_INFINITY;
    } else if (value.equals("NaN")){
      val = Float.NaN;
    } else {
      try {
	val = Float.parseFloat(value);
      } catch (NumberFormatException nfe){
	String[] args = {getName()};
	if (args[0] == null) {
	  args[0] = "anonymous";
	}
	throw new XMLSchemaException((short)6174, args);
      }
      // A numeric literal that overflows float, such as "1e40", parses to infinity and is returned
      // as typed (after whitespace collapse) rather than as INF.
      if (val == Float.POSITIVE_INFINITY || val == Float.NEGATIVE_INFINITY) {
	return XSQName.valueOf(value_copy, namespacePrefixMap);      
      }
    }
    // Reached for INF, -INF and NaN too, which the format symbols render as INF, -INF and NaN.
    return XSQName.valueOf(toCanonicalRepresentation(val), namespacePrefixMap);
  }

  //===============================================
  // Fundamental Facets Method。
  //===============================================

  int getOrdered() {
    return 1;
  }

  boolean isBounded() {
    return true;
  }

  int getCardinality() {
    return 2;
  }

  boolean isNumeric() {
    return true;
  }

  //=================================
  // Non-Fundamental Facets Methods。
  //=================================

  int getEnumerationType() {
    return 2;
  }

  //=================================
  // 処理用メソッド群。
  //=================================

  /**
   * このインスタンスで、自身を渡されたインスタンスとして生成し直す。
   *
   * @param original 元になるインスタンス
   */

  void clone(XSCFloatTypeDefinition original) {
    // Copies the whiteSpace state that belongs to this class before the superclass copies its own
    // fields.
    this.m_whiteSpaceFixed = original.m_whiteSpaceFixed;
    this.m_whiteSpaceAnnotation = original.m_whiteSpaceAnnotation;
    super.clone(original);
  }

}

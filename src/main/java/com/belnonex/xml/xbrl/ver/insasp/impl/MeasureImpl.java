/*
 * Implements the measure, multiplyBy and divideBy components of versioning instance aspects with
 * one class. A type fixed at construction picks the element local name and sub-type. The name
 * attribute is a qualified name held as a separate namespace URI and local name. setName validates
 * and stores these, and the attribute-access overrides serve them back instead of stored attribute
 * text, so generic attribute editing cannot change the name. init must run first so those
 * overrides can recognise the name attribute object.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.insasp.Measure;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningIllegalArgumentException;
import com.belnonex.xml.xbrl.ver.util.VersioningSchemaValidatorException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xsc.SchemaCorpusRuntimeException;
import com.belnonex.xml.xsc.SchemaValidatorException;

/**
 * ver:measure または
 * ver:multiplyBy または
 * ver:divideByに対応する汎用コンポーネントの実装クラスです。<br>
 * コンストラクタの型値には、1 (measure)、2 (multiplyBy)、3 (divideBy)
 * のいずれかを指定します。
 */
public final class MeasureImpl
  extends VersioningComponentIDAttributeImpl
  implements Measure {

  private static final long serialVersionUID = -1317277593329716166L;

  /**
   * コンポーネントのタイプを記録します。
   * 
   * @see #getMeasureType()
   */
  private final short m_type;

  // fields for Versioning model elements

  /** name属性値のNS URIです。 */
  private String m_nameNsURI;

  /** name属性値のlocal nameです。 */
  private String m_nameLName;

  /** name属性のラッパオブジェクトです。 */
  private Attribute m_nameAttr;
  
  /**
   *  インスタンスを初期化します。
   *
   * @param owner このコンポーネントが属するReportオブジェクト。
   * @param nsURI このコンポーネントの要素NS URI値。
   * @param lName このコンポーネントの要素ローカル名。
   * @param schemaNode このコンポーネントの対応するGraphNode（スキーマノード）
   * への参照。
   * @param type このオブジェクトの取る型値。
   * 1 (measure)、2 (multiplyBy)、3 (divideBy) の
   * どれかの値を指定するものとします。
   * @param childBuilder 子コンポーネント要素構築情報。
   * @param option VersioningOptionオブジェクト。
   */
  public MeasureImpl(
    Report owner,
    String nsURI,
    String lName,
    int schemaNode,
    short type,
    InnerInformation childBuilder,
    VersioningOption option) {

    super(owner, nsURI, lName, schemaNode, childBuilder, option);
    // Runs after the superclass constructor. Any value outside 1 to 3 throws, so the stored type
    // is always one of the three.
    if (type < 1
      || type > 3) {
      throw createError_ERROR_INVALID_TYPE(type);
    }
    m_type = type;
  }

  /**
   * {@inheritDoc}
   */
  public void init() {
    super.init();
    // Kept so the attribute overrides can match it by identity. A missing attribute is only
    // logged, through the debug helper, when a schema node is attached (not -1).
    m_nameAttr = getAttribute(null, "name");
    if (m_nameAttr == null && getSchemaNode() != -1) {
      VersioningUtils.debug("m_nameAttrfがnull", this);
    }
  }

  protected String getComponentNamespaceURI_int() {
    return "http://xbrl.org/2010/versioning-instance-aspects";
  }
  protected String getComponentLocalName_int() {
	    short type = getMeasureType();
	    // Nested choice: the measure constant gives measure, the multiplyBy constant gives
	    // multiplyBy, and every other value gives divideBy.
	    return (type == Measure.MEASURE_TYPE_MEASURE)
	              ? "measure"
	              : (type == Measure.MEASURE_TYPE_MULTIPLY_BY)
	                ? "multiplyBy"
	                : "divideBy";
  }

  // accessements

  /**
   * name属性のNS URIを取得します。
   * 
   * @return name属性のNS URI値。
   * 
   * @see #setName(String, String)
   */
  public String getNameNamespaceURI() {
    return m_nameNsURI;
  }
  /**
   * name属性のローカル名を取得します。
   * 
   * @return name属性のローカル名。
   * 
   * @see #setName(String, String)
   */
  public String getNameLocalName() {
    return m_nameLName;
  }
  /**
   * name属性の名前空間URIとローカル名を設定します。<br>
   * 名前空間URIはxs:anyURI、ローカル名はxs:NCNameとして検証され、
   * 違反する場合は例外を発生します。
   * どちらか一方だけが<code>null</code>の場合も例外を発生します。
   * 
   * @param nsURI name属性のNS URI値。
   * @param lName name属性のローカル名。
   * 
   * @see #getNameNamespaceURI()
   * @see #getNameLocalName()
   */
  public void setName(String nsURI, String lName) {
    // Both parts must be given together or both omitted. ("u", null) or (null, "n") fails here
    // before any field changes.
    if (nsURI != null && lName == null || nsURI == null && lName != null) {
      throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(
         m_nameAttr,
         nsURI,
         lName,
         new VersioningIllegalArgumentException(
             "ERROR_NAMESPACE_URI_OR_LOCAL_NAME_IS_NULL",
             null));
    }
    
    try {
      // The namespace is validated as xs:anyURI and the local name as xs:NCName, and each
      // validated result is interned and stored. All three validation exception types are rethrown
      // as the same invalid-attribute error, carrying the name attribute, both given parts and the
      // cause.
      m_nameNsURI = StringUtils.intern(validateValue("http://www.w3.org/2001/XMLSchema", "anyURI", nsURI));
      m_nameLName = StringUtils.intern(validateValue("http://www.w3.org/2001/XMLSchema", "NCName", lName));

    } catch (SchemaCorpusRuntimeException ex) {
      // name value is not valid
      throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(
        m_nameAttr,
        nsURI,
        lName,
        ex);

    } catch (SchemaValidatorException ex) {
      // name value is not valid
      throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(
        m_nameAttr,
        nsURI,
        lName,
        ex);

    } catch (VersioningSchemaValidatorException ex) {
      // name value is not valid
      throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(
        m_nameAttr,
        nsURI,
        lName,
        ex);
    }
    
    // Registers a namespace declaration for the new name where possible. getValuePrefix looks
    // prefixes up from this component and its ancestors.
    addNamespaceDeclarationIfAccessible(nsURI, lName);
  }

  /**
   * このオブジェクトの取る型値を返します。<br>
   * 型値については、このクラスの説明を参照してください。
   * 
   * @return このオブジェクトの型値。
   */
  public short getMeasureType() {
    return m_type;
  }

  public VersioningComponent cloneComponent(Report report, VersioningComponent parent) {

	  // The copy's name is set through setName, so it is validated again and its namespace
	  // declaration is registered for the copy.
	  Measure measure = (Measure) super.cloneComponent(report, parent);

	  // name属性
	  measure.setName(this.getNameNamespaceURI(), this.getNameLocalName());

	  return measure;
  }

  public VersioningComponentType getComponentType() {
    return COMPONENT_TYPE_MEASURE;
  }

  public boolean isLocalElement() {
    return true;
  }

  public short getComponentSubType() {
    return getMeasureType();
  }

  public boolean isEditable(Attribute attr)
  {
    if (attr == m_nameAttr) {
      // The name changes only through setName, so generic attribute editing is refused.
      return false;
    }
    return super.isEditable(attr);
  }

  public String getValue(Attribute attr, String key)
  {
    if (attr == m_nameAttr) {
      // Builds the qualified name from the stored URI and local name on each call.
      return getQName(m_nameNsURI, m_nameLName);
    }
    return super.getValue(attr, key);
  }

  public String getValueNamespaceURI(Attribute attr, String key)
  {
    if (attr == m_nameAttr) {
      // Returns the interned, validated URI stored by setName.
      return m_nameNsURI;
    }
    return super.getValueNamespaceURI(attr, key);
  }

  public String getValueLocalName(Attribute attr, String key)
  {
    if (attr == m_nameAttr) {
      return m_nameLName;
    }
    return super.getValueLocalName(attr, key);
  }

  public String getValuePrefix(Attribute attr, String key)
  {
    if (attr == m_nameAttr) {
      // Null without a namespace URI; otherwise the prefix comes from declarations on this
      // component or its ancestors.
      return (m_nameNsURI != null) ? getPrefixByNamespaceURIFromAncestorOrSelf(m_nameNsURI) : null;
    }
    return super.getValuePrefix(attr, key);
  }
}

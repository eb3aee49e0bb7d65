/*
 * Holds an xs:QName or xs:NOTATION atomic value as a Name, with m_qnameType taken from the
 * resolved primitive type id and rejected unless it matches one of the two constants. A value
 * comes either from an existing Name, which _makeGeneralized may re-tag with another corpus and
 * descriptor, or from a lexical string. A lexical string is resolved against a namespace map
 * holding at most one binding and validated by the vanilla corpus's simple type validator.
 * Equality needs the same QName kind and equal names, and ordering compares the local part and
 * then the namespace.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.NamespacePrefixMap;
import com.belnonex.xml.xsc.QName;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.SimpleTypeValidator;

import java.util.HashMap;

public class AtomicQNameValue extends AtomicValue {

  // /////////////////////////////////////////////////////////////////////////////////
  // QNameType の定数
  // /////////////////////////////////////////////////////////////////////////////////

  // QNameType の値は primitive type id と同一

  public static final short QNAME_QNAME = 19;
  public static final short QNAME_NOTATION = 20;

  // /////////////////////////////////////////////////////////////////////////////////
  // QNameType 依存のメソッドたち
  // /////////////////////////////////////////////////////////////////////////////////

  protected final int m_qnameType;

  /**
   * Returns the id unchanged for QName or NOTATION and throws XPathRuntimeException otherwise.
   * Every constructor calls it on m_xpathPrimTypeId after super, so no instance exists with
   * another primitive type.
   */
  private static int checkQNameType(int typedescId) {
    switch (typedescId) {

    case QNAME_QNAME:
    case QNAME_NOTATION:
      return typedescId;
    default:
      throw new XPathRuntimeException("The primitive type of id " + typedescId
          + " is not a qualified name type.");
    }
  }

  public int getQNameType() {
    return m_qnameType;
  }

  @Override
  final Object getValue() {
    return name;
  }

  @Override
  protected final AtomicValue _makeGeneralized(SchemaCorpus xsc,
      int typedescId) {

    // The same Name object is reused with the new corpus and descriptor, and the kind check runs
    // again for the target.
    return new AtomicQNameValue(name, xsc, typedescId);
  }

  final Object toSchemaObject() {
    return name.a();
  }

  // /////////////////////////////////////////////////////////////////////////////////
  // コンストラクタたち
  // /////////////////////////////////////////////////////////////////////////////////

  public AtomicQNameValue(SchemaCorpus xsc, int typedescId, Name name)
      throws XPathException {
    // This form also hands the superclass a schema object derived from the name; the package Name
    // constructor does not.
    super(xsc, typedescId, name.a());
    m_qnameType = checkQNameType(m_xpathPrimTypeId);
    this.name = name;
  }

  public AtomicQNameValue(Name q) {
    this(q, m_vanillaCorpus, VANILLA_QNAME_TYPE);
  }

  AtomicQNameValue(Name q, SchemaCorpus xsc, int typedescId) {
    super(xsc, typedescId);
    m_qnameType = checkQNameType(m_xpathPrimTypeId);
    name = q;
  }

  public AtomicQNameValue(String qname) throws XPathException {
    // With no URI, an unprefixed name gets a null default namespace, and a prefix is bound to
    // null.
    this(qname, null);
  }

  public AtomicQNameValue(String qname, String defaultNamespaceUri)
      throws XPathException {

    super(m_vanillaCorpus, VANILLA_QNAME_TYPE);
    m_qnameType = checkQNameType(m_xpathPrimTypeId);

    XSCNamespacePrefixMap map = new XSCNamespacePrefixMap();

    // 名前空間接頭辞の指定があれば、その名前で呼び出された場合に
    // 名前空間URIとして解釈されるように map に基づいて設定する。

    // 接頭辞は ncname, つまり ":" を含まない
    int pos;
    // A missing colon, or a colon at index 0 or at the last index, counts as unprefixed. So
    // "local" sets the default namespace to defaultNamespaceUri, while "p:local" (colon at index
    // 1, length 7) binds prefix "p" to it. Either way, the given URI is the only namespace the
    // validator can resolve.
    if ((pos = qname.indexOf(':')) <= 0 || pos >= qname.length() - 1) {
      // 名前空間接頭辞なし
      map.setDefaultNamespace(defaultNamespaceUri);
    }
    else {
      // 名前空間URIの設定
      map.putNamespace(qname.substring(0, pos), defaultNamespaceUri);
    }

    // バリデーターの取得
    SimpleTypeValidator vtor = m_vanillaCorpus.getSimpleTypeValidator();
    // バリデーション情報の生成
    SimpleTypeValidationInfo tvinfo = new SimpleTypeValidationInfo();

    // The validator resolves the prefix through the map. A failure becomes data-model error 4 with
    // the input string and the validator exception as its cause.
    try {
      // バリデータ起動
      vtor.validate(qname, VANILLA_QNAME_TYPE, tvinfo, map);
    } catch (SchemaValidatorException e) {
      throw new XPathDataModelException(4,
        new String[] { qname }, (ItemIterator) null, e);
    }

    // QName の取得

    name = new d(
      (QName) ((AtomicTypedValue) tvinfo.getTypedValue()).getValue());
  }

  // /////////////////////////////////////////////////////////////////////////////////
  // 名前空間マッピングマップ(非公開)
  // /////////////////////////////////////////////////////////////////////////////////

  private static class XSCNamespacePrefixMap implements NamespacePrefixMap {

    private String defaultNamespace = null;
    /**
     * Holds at most the one prefix bound by the enclosing constructor; the raw map stores String
     * keys and values.
     */
    private HashMap namespaces = new HashMap();

    XSCNamespacePrefixMap() {}

    public String getDefaultNamespace() {
      return defaultNamespace;
    }

    /**
     * A null prefix gives null without touching the map, and an unbound prefix also gives null.
     */
    public String getNamespace(String prefix) {
      if (prefix != null) {
        return (String) namespaces.get(prefix);
      }
      return null;
    }

    // ////////////////////////////////////////////////////////////
    // 入力準備

    void setDefaultNamespace(String namespaceURI) {
      defaultNamespace = namespaceURI;
    }

    void putNamespace(String prefix, String namespaceURI) {
      // A null prefix is ignored, so nothing is ever stored under the null key.
      if (prefix != null) {
        namespaces.put(prefix, namespaceURI);
      }
    }
  }

  // /////////////////////////////////////////////////////////////////////////////////
  // Override メソッド each Object
  // /////////////////////////////////////////////////////////////////////////////////

  @Override
  public final String getStringValue() {
    return name.getQName();
  }

  @Override
  public final String toString() {
    // The superclass text is appended after a colon, so this is not the lexical QName;
    // getStringValue returns that.
    return getStringValue() + ":" + super.toString();
  }

  @Override
  public final boolean equals(Object o) {
    // Any object that is not an AtomicQNameValue, including null, is unequal.
    if (o instanceof AtomicQNameValue) {
      AtomicQNameValue a = (AtomicQNameValue) o;

      // notation と qname は区別する。
      if (m_qnameType != a.m_qnameType) {
        return false;
      }
      return name.equals(a.name);
    }
    return false;
  }

  // /////////////////////////////////////////////////////////////////////////////////
  // 固有 getters
  // /////////////////////////////////////////////////////////////////////////////////

  public String getNamespace() {
    return name.getNamespace();
  }

  public String getLocalPart() {
    return name.getLocalPart();
  }

  public String getPrefix() {
    return name.getPrefix();
  }

  public Name getName() {
    return name;
  }

  // /////////////////////////////////////////////////////////////////////////////////
  // 比較
  // /////////////////////////////////////////////////////////////////////////////////

  public int compareTo(AtomicQNameValue o) {

    int result;

    // Local parts decide first, so {b}a sorts before {a}b. A null namespace counts as the empty
    // string, and the prefix is never consulted.
    String lpart = getLocalPart();
    String rpart = o.getLocalPart();

    if ((result = lpart.compareTo(rpart)) != 0) {
      return result;
    }
    String lns = getNamespace();
    if (lns == null) lns = "";
    String rns = o.getNamespace();
    if (rns == null) rns = "";
    return lns.compareTo(rns);
  }

  /**
   * CAUTION! name は絶対に変更しないこと。クラスの一貫性を守るためにfinalとする。
   */
  private final Name name;

}

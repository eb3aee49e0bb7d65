package com.belnonex.xml.xmlschema.component;

/**
 * スキーマ内の属性利用の情報を表すクラスです。<br>
 */
public class XSCAttributeUse implements XMLSchemaComponent{

  /**
   * 属性宣言の値制約が defalt 値であることを表す定数です。<br>
   * <code>getValueConstraintType <\code>メソッドがこの定数を返したならば、
   * 属性は default 値が参照されることを示します。
   * @see getValueConstraintType
   */
  public static final int DEFAULT= 1;
  /**
   * 属性宣言の値制約が fixed 値であることを表す定数です。<br>
   * <code>getValueConstraintType <\code>メソッドがこの定数を返したならば、
   * 属性は fixed 値が参照されることを示します。
   * @see getValueConstraintType
   */
  public static final int FIXED= 2;
  /**
   * 属性宣言の値制約が存在しないことを表す定数です。<br>
   * <code>getValueConstraintType <\code>メソッドがこの定数を返したならば、
   * 属性は　本来の属性宣言の値制約参照が存在しないことを示します。
   * @see getValueConstraintType
   */
  public static final int NONE= 3;


  /**
   * The no-argument form leaves the declaration null. The group factory adds such uses without its
   * duplicate check.
   */
  public XSCAttributeUse() {
    m_AttrDecl = null;
    m_require  = false;
  }

  public XSCAttributeUse(
    XSCAttributeDeclaration m_AttrDecl,
    boolean m_require) {
    this.m_AttrDecl = m_AttrDecl;
    this.m_require  = m_require;
  }

  protected void setAttributeDeclaration(
    XSCAttributeDeclaration m_AttrDecl)
  {
    this.m_AttrDecl = m_AttrDecl;
  }
  /**
   * 参照する属性宣言をあらわす、<CODE>XSCAttributeDeclaration</CODE> オブジェクトを返します。
   * @return 参照する属性宣言を表す<CODE>XSCAttributeDeclaration</CODE> オブジェクト
   */
  public XSCAttributeDeclaration getAttributeDeclaration()
  {
    return m_AttrDecl;
  }

  protected void setRequired(
    boolean m_require)
  {
    this.m_require = m_require;
  }
  /**
   * 属性が required であるかを返します。
   * @return 属性が required ならば <CODE>true</CODE> 、それ以外ならば <CODE>false</CODE>
   */
  public boolean isRequired()
  {
    return m_require;
  }

  void setValueConstraintString (
    String m_constraintvalue)
  {
    this.m_constraintvalue = m_constraintvalue;
  }
  void setValueConstraintType (
    int m_constrainttype)
  {
    this.m_constrainttype = m_constrainttype;
  }
  /**
   * Sets the string and the type in one call; neither is checked against the other.
   */
  void setValueConstraint (
    int constrainttype,
    String constraintvalue)
  {
    setValueConstraintString(constraintvalue);
    setValueConstraintType(constrainttype);
  }

  /**
   * 属性利用の値制約の値を文字列で返します。<br>
   * 値制約が設定されていない場合は <CODE>null</CODE> が返されます。
   * @return 属性の値制約を表す文字列、または <CODE>null</CODE>
   */
  public String getValueConstraintString()
  {
    return m_constraintvalue;
  }

  /**
   * 属性利用の値制約の型を返します。
   * @return 属性の値制約の型
   * @see DEFAULT
   * @see FIXED
   * @see NONE
   */
  public int getValueConstraintType()
  {
    return m_constrainttype;
  }

  /*
   * 指定された属性利用の内容をこのオブジェクトにコピーします。
   */
  void clone(XSCAttributeUse from)
  {
    // This overloads rather than overrides Object.clone. It copies fields into this object, after
    // which both share the same declaration object.
    m_AttrDecl = from.m_AttrDecl;
    m_require  = from.m_require;
    m_constraintvalue   = from.m_constraintvalue;
    m_constrainttype    = from.m_constrainttype;
  }

  protected XSCAttributeDeclaration   m_AttrDecl;
  protected boolean                   m_require;
  protected String                    m_constraintvalue  = null;
  /**
   * Until a constraint is set, the type is NONE and the string is null.
   */
  protected int                       m_constrainttype   = NONE;
}

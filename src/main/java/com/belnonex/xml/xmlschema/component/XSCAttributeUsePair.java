/*
 * Pairs an attribute declaration with a required flag, the same as the first two fields of
 * XSCAttributeUse but with no value constraint.
 */
package com.belnonex.xml.xmlschema.component;

/**
 * コンパイル済みスキーマ内の属性利用を表すクラスです。<br>
 */
public class XSCAttributeUsePair implements XMLSchemaComponent{
  public XSCAttributeUsePair() {
    m_AttrDecl = null;
    m_require  = false;
  }

  public XSCAttributeUsePair(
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

  /*
   * 指定された属性利用の内容をこのオブジェクトにコピーします。
   */
  void clone(XSCAttributeUsePair from)
  {
    // Copies the declaration reference, so both objects share the same declaration, and copies the
    // required flag.
    m_AttrDecl = from.m_AttrDecl;
    m_require  = from.m_require;
  }

  protected XSCAttributeDeclaration   m_AttrDecl;
  protected boolean                   m_require;
}

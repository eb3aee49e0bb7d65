/*
 * Holds one attribute group definition: its name, target namespace, attribute uses, attribute
 * wildcard, annotation and a build-position marker. During parsing, attribute uses are collected
 * in a Vector through addAttributeUse or setAttributeUse. changeToArray then moves them once into
 * the array that getAttributeUse returns. Until that call, or when no uses were collected,
 * getAttributeUse returns null.
 */
package com.belnonex.xml.xmlschema.component;

import java.util.Vector;

/*
 * コンパイル済みスキーマ内の属性グループ定義を表すクラスです。<br>
 *
 */
public class XSCAttributeGroupDefinition implements
  XMLSchemaComponent {

  XSCAttributeGroupDefinition() {
    m_root   = null;
    m_parent = null;
  }

  XSCAttributeGroupDefinition(
    XSCSchema m_root,
    XMLSchemaComponent m_parent) {
    this.m_root   = m_root;
    this.m_parent = m_parent;
  }

  final void setName(
    String m_name)
  {
    this.m_name = m_name;
  }
  /**
   * 属性グループ定義の名前を表す文字列を返します。
   * @return 属性グループ定義の名前を表す文字列
   */
  public final String getName()
  {
    return m_name;
  }

  final void setTargetNamespace(
    String m_namespaceURI)
  {
    this.m_namespaceURI = m_namespaceURI;
  }
  /**
   * 属性グループ定義の属するスキーマの targetNameshace 属性の値を表す文字列を返します。<br>
   * targetNameshace 属性が存在しない場合は <CODE>null</CODE> を返します。
   *
   * @return 属しているスキーマの targetNameshace 属性の値を表す文字列、または <CODE>null</CODE>
   */
  public final String getTargetNamespace()
  {
    return m_namespaceURI;
  }


  /**
   * Replaces the vector's contents with the given array's elements in order; a null array throws
   * NullPointerException when its length is read.
   */
  final void setAttributeUse(
    XSCAttributeUse[] m_AttrUse)
  {
    int len = m_AttrUse.length;
    m_AttrUseVec.removeAllElements();
    for(int i = 0; i < len; i++) {
      m_AttrUseVec.addElement(m_AttrUse[i]);
    }
  }

  final void addAttributeUse(
    XSCAttributeUse m_AttrUse)
  {
    m_AttrUseVec.addElement(m_AttrUse);
  }

  /**
   * 定義されている属性のそれぞれの情報を表す属性利用を返します。<br>
   * 属性利用が配列化されていない場合や存在しない場合は <CODE>null</CODE> を返します。
   * 
   * @return 定義されている属性利用の配列、または <CODE>null</CODE>
   */
  public final XSCAttributeUse[] getAttributeUse()
  {
    return m_AttrUse;
  }

  /**
   * Returns the live vector, not a copy; the factory scans it to detect duplicate attribute names
   * before adding a use.
   */
  final Vector getAttributeUseVector()
  {
    return m_AttrUseVec;
  }

  final void setAttributeWildcard(
    XSCWildcard m_Wildcard)
  {
    this.m_Wildcard = m_Wildcard;
  }

  /**
   * 属性グループ定義の属性ワイルドカードを返します。<br>
   * 
   * @return 属性グループ定義の属性ワイルドカード
   */
  public final XSCWildcard getAttributeWildcard()
  {
    return m_Wildcard;
  }

  final void setAnnotation(
    XSCAnnotation m_annotation)
  {
    this.m_annotation = m_annotation;
  }
  /**
   * 属性グループ定義のインラインのアノテーション定義をあらわす
   * <CODE>XSCAnnotation</CODE> オブジェクトを返します。
   * 
   * @return 属性グループ定義のアノテーションを表す <CODE>XSCAnnotation</CODE> オブジェクト、または <CODE>null</CODE>
   */
  public final XSCAnnotation getAnnotation()
  {
    return m_annotation;
  }

  /**
   * Defaults to 0; the factory sets 1 when the parser is in its redefine parse state, and 2 for
   * definitions inside redefine content.
   */
  final void setBuildPosition(
    int m_buildPosition)
  {
    this.m_buildPosition = m_buildPosition;
  }

  final int getBuildPosition()
  {
    return m_buildPosition;
  }

  /**
   * Runs only on the first call because of m_changeFlag. With zero collected uses m_AttrUse stays
   * null; otherwise the vector is copied and cleared. Uses added after the first call stay in the
   * vector only.
   */
  final void changeToArray()
  {
    if(m_changeFlag) { return; }
    m_changeFlag = true;
    int len = m_AttrUseVec.size();
    if(len != 0) {
      m_AttrUse = new XSCAttributeUse[len];
      m_AttrUseVec.copyInto(m_AttrUse);
      m_AttrUseVec.removeAllElements();
    }
  }

  private boolean                     m_changeFlag    = false;
  private int                         m_buildPosition = 0;
  private XSCSchema                   m_root;
  private XMLSchemaComponent          m_parent;
  private String                      m_name          = null;
  private String                      m_namespaceURI  = null;
  private Vector                      m_AttrUseVec    = new Vector();
  private XSCAttributeUse[]           m_AttrUse;
  private XSCWildcard                 m_Wildcard      = null;
  private XSCAnnotation               m_annotation    = null;
}

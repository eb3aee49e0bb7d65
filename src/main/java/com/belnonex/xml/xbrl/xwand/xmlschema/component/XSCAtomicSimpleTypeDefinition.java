/*
 * Abstract base for atomic simple type definitions. It adds a reference to a primitive type
 * definition on top of the BaseSimpleTypeDefinition state and reports a fixed variety code.
 * copyFrom copies that reference and then defers to the base class copy.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public abstract class XSCAtomicSimpleTypeDefinition
    extends BaseSimpleTypeDefinition {
  //--------------------------------------------------------------------------
  // メンバ変数
  //--------------------------------------------------------------------------
  // プリミティブな型定義
  protected XSCSimpleTypeDefinition m_primitiveTypeDefinition = null;

  //--------------------------------------------------------------------------
  // メソッド
  //--------------------------------------------------------------------------
  public XSCAtomicSimpleTypeDefinition(NamespaceNameList namespaceNameList) {
    // With this constructor the schema root is null.
    this(null, namespaceNameList);
  }

  //--------------------------------------------------------------------------
  public XSCAtomicSimpleTypeDefinition(XSCSchema root,
                                       NamespaceNameList namespaceNameList) {
    super(namespaceNameList);
    m_root = root;
  }

  //--------------------------------------------------------------------------
  public int getVariety() {
    // atomic
    return 2;
  }

  //--------------------------------------------------------------------------
  /**
   * このシンプルタイプの由来のシンプルタイプを返す
   * @return XSCSimpleTypeDefinition
   */
  public XSCSimpleTypeDefinition getPrimitiveTypeDefinition() {
    // Stays null until a subclass or copyFrom sets it.
    return m_primitiveTypeDefinition;
  }

  //--------------------------------------------------------------------------
  void copyFrom(XSCAtomicSimpleTypeDefinition aDef) {
    // The reference is shared, not cloned, and the base class state is then copied by
    // super.copyFrom.
    m_primitiveTypeDefinition = aDef.m_primitiveTypeDefinition;
    super.copyFrom(aDef);
  }

}

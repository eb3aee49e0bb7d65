/*
 * Holds the properties of an attribute declaration. These are its name, its target namespace (kept
 * as an index into the shared NamespaceNameList), its simple type, scope, value constraint kind
 * and text, annotation, schema root and parent. The setters are package-private, so only code in
 * this package fills them in. getValueConstraintValue resolves the stored constraint against the
 * type definition on every call and falls back to an XSCEnumeration holding the raw text. copyFrom
 * is a field-by-field shallow copy.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

public class XSCAttributeDeclaration
    extends XSCAbstractSchemaComponent {
  //------------------------------------------------------------
  // 定数値
  //------------------------------------------------------------

  // Default constraint
  public static final int DEFAULT = 1;

  // Fixed constraint
  public static final int FIXED = 2;

  // No constraint
  public static final int NONE = 3;

  //------------------------------------------------------------
  // メンバ変数
  //------------------------------------------------------------

  // スキーマコンポーネント名称
  private String name = null;

  // namespaceNameList に保持された文字列のindex
  private int targetNamespaceIndex = 0;

  // 型定義
  private XSCSimpleTypeDefinition typeDefinition = null;

  // スコープ
  private XMLSchemaComponent scope = null;

  // 値制約タイプ（定数値）
  private int valueConstraintType = NONE;

  // 値制約値：QNameで保持
  private XSQName valueConstraintQName = null;

  // アノテーション
  private XSCAnnotation annotation = null;

  // スキーマへの参照
  private XSCSchema root = null;
  // 親の参照
  private XMLSchemaComponent parent = null;

  //------------------------------------------------------------
  // コンストラクタ
  //------------------------------------------------------------

  XSCAttributeDeclaration(NamespaceNameList nsNameList) {
    // Root and parent start as null and can be set later with setRoot and setParent.
    this(null, null, nsNameList);
  }

  XSCAttributeDeclaration(XSCSchema aSchema, XMLSchemaComponent aParent,
                          NamespaceNameList nsNameList) {
    super(nsNameList);
    root = aSchema;
    parent = aParent;
  }

  //------------------------------------------------------------
  // 名称参照メソッド
  //------------------------------------------------------------

  /**
   * 名前を設定
   * @param name String
   */
  final void setName(String name) {
    this.name = name;
  }

  /**
   * 名前を返す
   */
  public final String getName() {
    return this.name;
  }

  //------------------------------------------------------------
  // targetNamespace参照メソッド
  //------------------------------------------------------------

  /**
   * ターゲットネームスペースを設定
   * @param targetNamespace String
   */
  final void setTargetNamespace(String targetNamespace) {
    // Only the index returned by the list's intern is stored, and getTargetNamespace reads the
    // string back through get. Until this runs, the getter returns whatever entry index 0 holds.
    targetNamespaceIndex = namespaceNameList.intern(targetNamespace);
  }

  /**
   * ターゲットネームスペースを返す
   * @return String
   */
  public final String getTargetNamespace() {
    return (String) namespaceNameList.get(targetNamespaceIndex);
  }

  //------------------------------------------------------------
  // Type Definition参照メソッド
  //------------------------------------------------------------

  final void setTypeDefinition(XSCSimpleTypeDefinition typeDefinition) {
    this.typeDefinition = typeDefinition;
  }

  /**
   * 型定義を返す
   * @return XSCSimpleTypeDefinition
   */
  public final XSCSimpleTypeDefinition getTypeDefinition() {
    return this.typeDefinition;
  }

  //------------------------------------------------------------
  // Scope参照メソッド
  //------------------------------------------------------------

  /**
   * スコープを設定
   * @param scope XMLSchemaComponent スコープ
   */
  final void setScope(XMLSchemaComponent scope) {
    this.scope = scope;
  }

  /**
   * スコープを返す
   * @return XMLSchemaComponent
   */
  public final XMLSchemaComponent getScope() {
    return this.scope;
  }

  //------------------------------------------------------------
  // 値制約値参照メソッド
  //------------------------------------------------------------

  /**
   * 値制約値QNameをセット
   * @param valueConstraintQName XSQName
   */
  final void setValueConstraintQName(XSQName valueConstraintQName) {
    this.valueConstraintQName = valueConstraintQName;
  }

  /**
   * 値制約値を返す
   * @return BaseTypeDependValue
   */
  public BaseTypeDependValue getValueConstraintValue() {
    if (valueConstraintQName != null && typeDefinition != null) {
      try {
        // Resolution is repeated on each call, so the result depends on the type definition set at
        // that time.
        return typeDefinition.resolveDependency(valueConstraintQName);
      }
      catch (XMLSchemaException ex) {
        // 解決できない場合は文字列のまま列挙値として返す
        XSCEnumeration enumeration = new XSCEnumeration();
        enumeration.setValue(valueConstraintQName.getQualifiedName());
        enumeration.setValueType(1);
        return enumeration;
      }
    }
    else {
      // This returns null when there is no constraint or no type yet, while
      // getValueConstraintString still returns the text whenever a QName is set.
      return null;
    }
  }

  //--------------------------------------------------------------------------
  public String getValueConstraintString() {
    return (valueConstraintQName !=null ? valueConstraintQName.getQualifiedName() : null);
  }

  //------------------------------------------------------------
  // 値制約位置参照メソッド
  //------------------------------------------------------------

  /**
   * 値制約位置を設定
   * @param valueConstraintType int 値制約位置
   */
  final void setValueConstraintType(int valueConstraintType) {
    this.valueConstraintType = valueConstraintType;
  }

  /**
   * 値制約位置を返す
   * @return int 値制約位置
   */
  public final int getValueConstraintType() {
    return this.valueConstraintType;
  }

  //------------------------------------------------------------
  // 値制約参照メソッド
  //------------------------------------------------------------

  /**
   * 値制約を設定
   * @param valueConstraintType int 値制約位置
   * @param valueConstraintQName XSQName 値制約値
   */
  final void setValueConstraint(int valueConstraintType, XSQName valueConstraintQName) {
    // The text and the kind are set together; a caller that uses only setValueConstraintQName
    // leaves the kind at its previous value, NONE by default.
    setValueConstraintQName(valueConstraintQName);
    setValueConstraintType(valueConstraintType);
  }

  //------------------------------------------------------------
  // アノテーション参照メソッド
  //------------------------------------------------------------

  /**
   * アノテーションを設定
   * @param annotation XSCAnnotation
   */
  final void setAnnotation(XSCAnnotation annotation) {
    this.annotation = annotation;
  }

  /**
   * アノテーションを返す
   * @return XSCAnnotation
   */
  public final XSCAnnotation getAnnotation() {
    return this.annotation;
  }

  /**
   * スキーマを設定
   * @param aSchema XSCSchema
   */
  protected final void setRoot(XSCSchema aSchema) {
    root = aSchema;
  }

  /**
   * スキーマを返す
   * @return XSCSchema
   */
  protected final XSCSchema getRoot() {
    return this.root;
  }

  /**
   * 親を設定
   * @param comp XMLSchemaComponent
   */
  protected final void setParent(XMLSchemaComponent comp) {
    parent = comp;
  }

  /**
   * 親を返す
   * @return XMLSchemaComponent
   */
  protected final XMLSchemaComponent getParent() {
    return this.parent;
  }

  //------------------------------------------------------------
  // その他
  //------------------------------------------------------------

  /**
   * 属性宣言のコピー
   * @param decl XSCAttributeDeclaration 属性宣言
   */
  final void copyFrom(XSCAttributeDeclaration decl) {
    // References such as typeDefinition, scope and annotation are shared, not cloned.
    // targetNamespaceIndex is copied as a raw index, so the target namespace reads correctly only
    // when both objects use the same NamespaceNameList.
    name = decl.name;
    targetNamespaceIndex = decl.targetNamespaceIndex;
    typeDefinition = decl.typeDefinition;
    scope = decl.scope;
    annotation = decl.annotation;
    root = decl.root;
    parent = decl.parent;
    valueConstraintQName = decl.valueConstraintQName;
    valueConstraintType = decl.valueConstraintType;
  }

}

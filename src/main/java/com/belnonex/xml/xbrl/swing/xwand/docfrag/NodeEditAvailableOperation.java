/*
 * Lets a node editing panel ask which edits keep its XML valid. The panel can ask whether text may
 * go under the root, whether only defined elements or defined attributes may be added, and whether
 * a given element declaration is allowed.
 */
package com.belnonex.xml.xbrl.swing.xwand.docfrag;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ノード編集機能の各種オペレーション可否を決定するINF<br /><br />
 *
 * ある種のノード編集パネルでは正しいXMLにするためノードの入力に制限が<br />
 * 設けられます
 */
public interface NodeEditAvailableOperation {
  ////////////////////////////////////////////////////////////////////////
  // ルートノードにテキストノードを追加可
  ////////////////////////////////////////////////////////////////////////
  public boolean canAddTextNodesToRoot();
  
  ////////////////////////////////////////////////////////////////////////
  // 定義済みのエレメントのみ追加可
  ////////////////////////////////////////////////////////////////////////
  public boolean canAddDefinedElementsOnly();
  
  /**
   * Reports whether the given element declaration may be added in this panel's context.
   */
  public boolean isAvailableElementDecl(ElementDecl decl);
  
  ////////////////////////////////////////////////////////////////////////
  // 定義済みの属性のみ追加可
  ////////////////////////////////////////////////////////////////////////
  public boolean canAddDefinedAttributesOnly();
}

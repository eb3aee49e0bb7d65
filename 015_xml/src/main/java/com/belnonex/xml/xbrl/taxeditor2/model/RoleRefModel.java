package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * <code>RoleRef</code> のModelクラスです。
 */
public final class RoleRefModel extends XBRLDocumentModel {

  /** Modelのタイプ */
  public static final ModelType TYPE = new ModelType(XBRLDocumentModel.TYPE);

  /** roleRefが変更された */
  public static final ModelEventType ROLE_REF_CHANGED = new ModelEventType(DOCUMENT_CHANGED);

  /** roleRefが追加された */
  public static final ModelEventType ROLE_REF_ADDED = new ModelEventType(DOCUMENT_CHANGED);

  /** roleRefが削除された */
  public static final ModelEventType ROLE_REF_REMOVED = new ModelEventType(DOCUMENT_CHANGED);

  /** 対象の <code>RoleType</code> */
  private RoleType roleType;

  /**
   * デフォルトコンストラクタ
   */
  public RoleRefModel() {
  }

  /**
   * コンストラクタ
   *
   * @param document
   *             対象ドキュメント
   * @param roleType
   *             対象の <code>RoleType</code>
   */
  public RoleRefModel(XBRLDocument document, RoleType roleType) {
    // Document and role type are always set together. The default constructor leaves both unset,
    // and since this setter is private, such an instance keeps a null role type.
    setDocumentAndRoleType(document, roleType);
  }

  /**
   * ドキュメントと <code>RoleType</code> を指定します。
   *
   * @param document
   *             対象ドキュメント
   * @param roleType
   *             対象の <code>RoleType</code>
   */
  private void setDocumentAndRoleType(XBRLDocument document, RoleType roleType) {
    // The document is set before the role type; neither is checked for null.
    setDocument(document);
    this.roleType = roleType;
  }

  /**
   * 対象の <code>RoleType</code> を返します。
   *
   * @return 対象の <code>RoleType</code>
   */
  public RoleType getRoleType() {
    return roleType;
  }

  public boolean isModelTypeSupported(ModelType type) {
    return TYPE.isModelTypeSupported(type);
  }
}

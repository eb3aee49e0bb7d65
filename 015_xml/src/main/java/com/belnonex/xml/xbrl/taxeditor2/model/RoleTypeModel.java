package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * <code>RoleType</code> のModelクラスです。
 */
public final class RoleTypeModel extends XMLSchemaModel {

  /** Modelのタイプ */
  public static final ModelType TYPE = new ModelType(XMLSchemaModel.TYPE);

  /** RoleTypeが変更された */
  public static final ModelEventType ROLE_TYPE_CHANGED = new ModelEventType(XML_SCHEMA_CHANGED);

  /** RoleTypeのroleURIが変更された */
  public static final ModelEventType ROLE_TYPE_ROLE_URI_CHANGED = new ModelEventType(ROLE_TYPE_CHANGED);

  /** RoleTypeのidが変更された */
  public static final ModelEventType ROLE_TYPE_ID_CHANGED = new ModelEventType(ROLE_TYPE_CHANGED);

  /** RoleTypeが追加された */
  public static final ModelEventType ROLE_TYPE_ADDED = new ModelEventType(XML_SCHEMA_CHANGED);

  /** RoleTypeが削除された */
  public static final ModelEventType ROLE_TYPE_REMOVED = new ModelEventType(XML_SCHEMA_CHANGED);

  /** 対象の <code>RoleType</code> */
  private RoleType roleType;

  /**
   * デフォルトコンストラクタ
   */
  public RoleTypeModel() {
  }

  /**
   * コンストラクタ
   *
   * @param roleType
   *             対象の <code>RoleType</code>
   */
  public RoleTypeModel(RoleType roleType) {
    // The schema is taken from the role type, so this constructor needs a non-null roleType; a
    // null one throws NullPointerException. For a new RoleType use the two-argument constructor
    // with nulls.
    this(roleType.getOwnerXMLSchema(), roleType);
  }

  /**
   * コンストラクタ
   *
   * @param xmlSchema
   *             対象の <code>RoleType</code> を含むxsdファイル 。
   *             ただし、新規にRoleTypeを作りたいときにはnullが指定される。
   *
   * @param roleType
   *             対象の <code>RoleType</code> 。
   *             ただし、新規にRoleTypeを作りたいときにはnullが指定される。
   */
  public RoleTypeModel(XMLSchema xmlSchema, RoleType roleType) {
    // Both arguments may be null when a new RoleType is to be created.
    setRoleType(xmlSchema, roleType);
  }

  /**
   * xsdファイルと <code>RoleType</code> を指定します。
   *
   * @param xmlSchema
   *             対象の <code>RoleType</code> を含むxsdファイル
   *
   * @param roleType
   *             対象の <code>RoleType</code>
   */
  public void setRoleType(XMLSchema xmlSchema, RoleType roleType) {
    // Public, so the model can be pointed at another schema and role type after construction. The
    // schema is set first, then the role type; neither is checked for null.
    setXMLSchema(xmlSchema);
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

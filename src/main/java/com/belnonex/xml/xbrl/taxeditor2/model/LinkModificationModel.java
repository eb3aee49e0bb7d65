/*
 * Abstract model for adding, editing, removing or moving link information. It carries the XLink
 * role of the extended link after the change and, optionally, before it. Subclasses report which
 * linkbase they concern through getLinkbaseType; LabelLinkModificationModel returns 4. Both roles
 * have getters and setters, and the four event types are created without a base type.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 *
 *  リンク情報修正のモデルです。
 *
 */
public abstract class LinkModificationModel implements Model {

  /**
   * モデルタイプです。
   */
  public static final ModelType TYPE = new ModelType();


  /**
   * リンク情報追加のイベントタイプです。
   */
  public static final ModelEventType LINK_ADDED = new ModelEventType();

  /**
   * リンク情報編集のイベントタイプです。
   */
  public static final ModelEventType LINK_EDITED = new ModelEventType();

  /**
   * リンク情報削除のイベントタイプです。
   */
  public static final ModelEventType LINK_REMOVED = new ModelEventType();

  /**
   * リンク情報移動のイベントタイプです。
   */
  public static final ModelEventType LINK_MOVED = new ModelEventType();


  /**
   * 修正後の拡張リンク要素のXLinkロールです。
   */
  private String m_role;


  /**
   * 修正前の拡張リンク要素のXLinkロールです。
   */
  private String m_oldRole;


  /**
   * リンク情報修正モデルを構築する際の基本コンストラクタです。
   * @param role 修正対象XLinkロール
   */
  public LinkModificationModel(String role) {

    // Passes a null old role. For example, a subclass built with role "r" alone reports
    // getXLinkRole() as "r" and getOldXLinkRole() as null.
    this(null, role);

  }

  /**
   * リンク情報修正モデルを構築する際の基本コンストラクタです。
   * @param oldRole 修正前の修正拡張リンク要素のXLinkロール
   * @param role 修正後のXLinkロール
   */
  public LinkModificationModel(String oldRole, String role) {

    //修正前のXLinkロールのセット
    m_oldRole = oldRole;

    //XLinkロールのセット
    m_role = role;

  }


  /**
   * XLinkロールを取得します。
   * @return XLinkロール
   */
  public String getXLinkRole() {

    return m_role;

  }

  /**
   * XLinkロールをセットします。
   * @param role XLinkロール
   */
  public void setXLinkRole(String role) {

    m_role = role;

  }


  /**
   * 修正前のXLinkロールを取得します。
   * @return 修正前のXLinkロール
   */
  public String getOldXLinkRole() {

    return m_oldRole;

  }

  /**
   * 修正前のXLinkロールをセットします。
   * @param oldRole 修正前のXLinkロール
   */
  public void setOldXLinkRole(String oldRole) {

    m_oldRole = oldRole;

  }


  /**
   * linkbaseの種類を取得します。
   * @return linkbaseの種類
   */
  public abstract short getLinkbaseType();


  // Modelクラスから実装を継承
  public boolean isModelTypeSupported(ModelType type) { return (TYPE.isModelTypeSupported(type)); }


}

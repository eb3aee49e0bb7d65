/*
 * Link information model that also holds the Locator it concerns. Its event types cover a locator
 * change and changes to the locator's ID, label, role and title; all are created from
 * LOCATOR_CHANGED, which is created from LINK_INFORMATION_CHANGED. The constructor uses the
 * two-argument base constructor, so the previous link information starts null and can be set
 * later. Unlike IsolatedLocatorModel, this class is not final and keeps its link model.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;

/**
 *
 *  ロケーターのモデルです。
 *
 */
public class LocatorModel extends LinkInformationModel {

  /**
   * モデルタイプです。
   */
  public static final ModelType TYPE = new ModelType(LinkInformationModel.TYPE);


  /**
   * このモデルに関する変更のイベントタイプです。
   */
  public static final ModelEventType LOCATOR_CHANGED = new ModelEventType(LinkInformationModel.LINK_INFORMATION_CHANGED);

  /**
   * ロケーターIDに関する変更のイベントタイプです。
   */
  public static final ModelEventType LOCATOR_ID_CHANGED = new ModelEventType(LOCATOR_CHANGED);

  /**
   * ロケーターラベルに関する変更のイベントタイプです。
   */
  public static final ModelEventType LOCATOR_LABEL_CHANGED = new ModelEventType(LOCATOR_CHANGED);

  /**
   * ロケーターXLinkロール(role属性)に関する変更のイベントタイプです。
   */
  public static final ModelEventType LOCATOR_ROLE_CHANGED = new ModelEventType(LOCATOR_CHANGED);

  /**
   * ロケーターXLinkタイトル(title属性)に関する変更のイベントタイプです。
   */
  public static final ModelEventType LOCATOR_TITLE_CHANGED = new ModelEventType(LOCATOR_CHANGED);


  /**
   * Can be replaced at any time through setLocator, and null is accepted.
   */
  private Locator m_loc;


  /**
   * ロケーターモデルを構築する際の基本コンストラクタです。
   * @param linkModel リンクモデル
   * @param linkInfo リンク情報
   * @param loc ロケータ
   */
  public LocatorModel(LinkModel linkModel, LinkInformation linkInfo, Locator loc) {

    // The base setters store the link model and link information before the locator is set.
    super(linkModel, linkInfo);

    //ロケータをセット
    setLocator(loc);

  }


  /**
   * ロケーターを取得します。
   * @return ロケーター
   */
  public Locator getLocator() { return m_loc; }

  /**
   * ロケーターをセットします。
   * @param loc ロケーター
   */
  public void setLocator(Locator loc) { m_loc = loc; }


  // Modelクラスから実装を継承
  public boolean isModelTypeSupported(ModelType type) { return (TYPE.isModelTypeSupported(type)); }


}

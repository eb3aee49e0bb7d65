/*
 * Isolated link information model that also holds a Locator, with event types for the locator as a
 * whole and for its ID, label, role and title. The constructor hands only the isolated information
 * to the base class, so the previous value is always null, and then stores the locator through
 * setLocator. Unlike the base data, the locator can be replaced later. isModelTypeSupported
 * answers through this class's own TYPE.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;

/**
 *
 *  孤立したロケーターのモデルです。
 *
 */
public final class IsolatedLocatorModel extends IsolatedLinkInformationModel {

  /**
   * モデルタイプです。
   */
  public static final ModelType TYPE = new ModelType(IsolatedLinkInformationModel.TYPE);


  /**
   * このモデルに関する変更のイベントタイプです。
   */
  public static final ModelEventType LOCATOR_CHANGED = new ModelEventType(IsolatedLinkInformationModel.ISOLATED_LINK_INFORMATION_CHANGED);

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
   * May be null; nothing here checks it.
   */
  private Locator m_loc;


  /**
   * 孤立したロケーターモデルを構築する際の基本コンストラクタです。
   * @param isoLinkInfo 孤立したリンク情報
   * @param loc ロケータ
   */
  public IsolatedLocatorModel(IsolatedLinkInformation isoLinkInfo, Locator loc) {

    // Uses the one-argument base constructor, so getIsolatedLinkInformationOld returns null for
    // every locator model.
    super(isoLinkInfo);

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

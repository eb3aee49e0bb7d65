/*
 * Model pairing a LinkInformation with the LinkModel it belongs to, plus an optional earlier
 * LinkInformation for before-and-after changes. The constructors route every value through the
 * public setters, so all three fields can be replaced later and each may be null. The replace and
 * undo-of-replace event types are created from LINK_INFORMATION_CHANGED. The added and removed
 * types are created without a base type. LocatorModel extends this class.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;

/**
 *
 *  リンク情報のモデルです。
 *
 */
public class LinkInformationModel implements Model{

  /**
   * モデルタイプです。
   */
  public static final ModelType TYPE = new ModelType();


  /**
   * リンク情報の変更のイベントタイプです。
   */
  public static final ModelEventType LINK_INFORMATION_CHANGED = new ModelEventType();

  /**
   * リンク情報追加のイベントタイプです。
   */
  public static final ModelEventType LINK_INFORMATION_ADDED = new ModelEventType();

  /**
   * リンク情報削除のイベントタイプです。
   */
  public static final ModelEventType LINK_INFORMATION_REMOVED = new ModelEventType();

  /**
   * リンク情報置換の変更のイベントタイプです。
   */
  public static final ModelEventType LINK_INFORMATION_REPLACED = new ModelEventType(LINK_INFORMATION_CHANGED);

  /**
   * リンク情報を置換モデルからもとのリンク情報モデルに戻す変更のイベントタイプです。
   */
  public static final ModelEventType LINK_INFORMATION_REPLACED_UNDO = new ModelEventType(LINK_INFORMATION_CHANGED);


  /**
   * Owning link model. Nothing here reads it except its getter.
   */
  private LinkModel m_linkModel;

  /**
   * Current link information, returned as stored.
   */
  private LinkInformation m_linkInfo;

  /**
   * このモデルが保持していた更新前のリンク情報オブジェクトです。
   */
  private LinkInformation m_linkInfoOld;


  /**
   * リンク情報モデルを構築する際の基本コンストラクタです。
   * @param linkModel リンクモデル
   * @param linkInfo リンク情報
   */
  public LinkInformationModel(LinkModel linkModel, LinkInformation linkInfo) {

    // Passes a null previous value, so getLinkInformationOld returns null until
    // setLinkInformationOld is called.
    this(linkModel, linkInfo, null);

  }

  /**
   * リンク情報モデルを構築する際の基本コンストラクタです。
   * @param linkModel リンクモデル
   * @param linkInfo リンク情報
   * @param linkInfoOld 更新前のリンク情報
   */
  public LinkInformationModel(LinkModel linkModel, LinkInformation linkInfo, LinkInformation linkInfoOld) {

    //リンクモデルをセット
    setLinkModel(linkModel);

    //リンク情報をセット
    setLinkInformation(linkInfo);

    //更新前のリンク情報をセット
    setLinkInformationOld(linkInfoOld);

  }


  /**
   * リンクモデルを取得します。
   * @return リンクモデル
   */
  public LinkModel getLinkModel() {

    return m_linkModel;

  }

  /**
   * リンクモデルをセットします。
   * @param linkModel リンクモデル
   */
  public void setLinkModel(LinkModel linkModel) {

    m_linkModel = linkModel;

  }


  /**
   * リンク情報を取得します。
   * @return リンク情報
   */
  public LinkInformation getLinkInformation() {

    return m_linkInfo;

  }

  /**
   * リンク情報をセットします。
   * @param linkInfo リンク情報
   */
  public void setLinkInformation(LinkInformation linkInfo) {

    m_linkInfo = linkInfo;

  }


  /**
   * このモデルが保持していた更新前のリンク情報オブジェクトを取得します。
   * @return 更新前のリンク情報オブジェクト
   */
  public LinkInformation getLinkInformationOld() {

    return m_linkInfoOld;

  }

  /**
   * 更新前のリンク情報オブジェクトをセットします。
   * @param linkInfoOld 更新前のリンク情報オブジェクト
   */
  public void setLinkInformationOld(LinkInformation linkInfoOld) {

    m_linkInfoOld = linkInfoOld;

  }


  // Modelクラスから実装を継承
  public boolean isModelTypeSupported(ModelType type) {return(TYPE.isModelTypeSupported(type));}


}

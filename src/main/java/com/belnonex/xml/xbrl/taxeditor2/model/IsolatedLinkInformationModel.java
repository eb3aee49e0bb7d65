/*
 * Model pairing an IsolatedLinkInformation with an optional earlier value of it. Both references
 * are set once in the constructor and only read afterwards, because no setter exists. getLinkType
 * forwards to the current information, and isModelTypeSupported answers through this class's own
 * TYPE.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;

/**
 *
 *  孤立したリンク情報のモデルです。
 *
 */
public class IsolatedLinkInformationModel implements Model {

  /**
   * モデルタイプです。
   */
  public static final ModelType TYPE = new ModelType();


  /**
   * このモデルに関する変更のイベントタイプです。
   */
  public static final ModelEventType ISOLATED_LINK_INFORMATION_CHANGED = new ModelEventType();


  /**
   * Current information. It may be null, in which case getLinkType returns 0.
   */
  private IsolatedLinkInformation m_isoLinkInfo;

  /**
   * このモデルが保持していた更新前の孤立したリンク情報オブジェクトです。
   */
  private IsolatedLinkInformation m_isoLinkInfoOld;


  /**
   * 孤立したリンク情報モデルを構築する際の基本コンストラクタです。
   * @param isoLinkInfo 孤立したリンク情報
   */
  public IsolatedLinkInformationModel(IsolatedLinkInformation isoLinkInfo) {

    // Leaves the previous value null, so getIsolatedLinkInformationOld returns null for models
    // built this way.
    this(isoLinkInfo, null);

  }

  /**
   * 孤立したリンク情報モデルを構築する際の基本コンストラクタです。
   * @param isoLinkInfo 孤立したリンク情報
   * @param isoLinkInfoOld 更新前の孤立したリンク情報
   */
  public IsolatedLinkInformationModel(IsolatedLinkInformation isoLinkInfo, IsolatedLinkInformation isoLinkInfoOld) {

    //リンク情報・更新前のリンク情報のセット
    m_isoLinkInfo = isoLinkInfo;
    m_isoLinkInfoOld = isoLinkInfoOld;

  }


  /**
   * リンク情報を取得します。
   * @return リンク情報
   */
  public IsolatedLinkInformation getIsolatedLinkInformation() {

    return m_isoLinkInfo;

  }

  /**
   * 更新前のリンク情報オブジェクトを取得します。
   * @return 更新前のリンク情報オブジェクト
   */
  public IsolatedLinkInformation getIsolatedLinkInformationOld() {

    return m_isoLinkInfoOld;

  }


  /**
   * リンクの種類を取得します。
   * @return リンクの種類、孤立したリンク情報がない場合は0
   */
  public short getLinkType() {

    // The null check keeps a model built without information usable. For example, new
    // IsolatedLinkInformationModel(null).getLinkType() returns 0 instead of throwing.
    return (m_isoLinkInfo != null ? m_isoLinkInfo.getLinkType() : (short) 0);

  }


  // Modelクラスから実装を継承
  public boolean isModelTypeSupported(ModelType type) { return (TYPE.isModelTypeSupported(type)); }


}

/*
 * Document model for an XBRL extended linkbase. It stores the linkbase as the base class's
 * document and casts it back when read. Its event types are created from the document changed,
 * added and removed types, and LINKBASE_INFORMATION_CHANGED is created from LINKBASE_CHANGED. The
 * class is final and answers isModelTypeSupported through its own TYPE.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/**
 *
 *  拡張リンクベースのモデルです。
 *
 */
public final class LinkbaseModel extends XBRLDocumentModel {

  /**
   * モデルタイプです。
   */
  public static final ModelType TYPE = new ModelType(XBRLDocumentModel.TYPE);


  /**
   * 拡張リンクベースの変更のイベントタイプです。
   */
  public static final ModelEventType LINKBASE_CHANGED = new ModelEventType(DOCUMENT_CHANGED);

  /**
   * 拡張リンクベースの追加のイベントタイプです。
   */
  public static final ModelEventType LINKBASE_ADDED = new ModelEventType(DOCUMENT_ADDED);

  /**
   * 拡張リンクベースの削除のイベントタイプです。
   */
  public static final ModelEventType LINKBASE_REMOVED = new ModelEventType(DOCUMENT_REMOVED);

  /**
   * 拡張リンクベース情報の変更のイベントタイプです。
   */
  public static final ModelEventType LINKBASE_INFORMATION_CHANGED = new ModelEventType(LINKBASE_CHANGED);


  /**
   * デフォルトコンストラクタです。
   */
  public LinkbaseModel() {

    // Leaves the linkbase unset until setLinkbase is called.
    super();

  }

  /**
   * 拡張リンクベースモデルを構築する際の基本コンストラクタです。
   * @param linkbase 拡張リンクベース
   */
  public LinkbaseModel(Linkbase linkbase) {

    //リンクベースをセット
    setLinkbase(linkbase);

  }


  /**
   * リンクベースを取得します。
   * @return リンクベース
   */
  public Linkbase getLinkbase() {

    // The cast throws ClassCastException if the stored document is not a Linkbase. A null document
    // passes through as null.
    return((Linkbase)getDocument());

  }

  /**
   * リンクベースをセットします。
   * @param linkbase リンクベース
   */
  public void setLinkbase(Linkbase linkbase) {

    super.setDocument(linkbase);

  }


  // Modelクラスから実装を継承
  public boolean isModelTypeSupported(ModelType type) { return(TYPE.isModelTypeSupported(type)); }


}

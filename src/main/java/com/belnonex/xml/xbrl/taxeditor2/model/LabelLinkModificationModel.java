/*
 * Resource link modification model for label links. Its getters cast the base class's resource
 * link, anchor and resource back to LabelLink, ElementDecl and Label. It adds label-specific
 * added, edited and removed event types, each created from the matching resource link type. It
 * reports linkbase type 4 and answers isModelTypeSupported through its own TYPE.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;

/**
 *
 *  ラベルリンク情報修正のモデルです。
 *
 */
public final class LabelLinkModificationModel extends ResourceLinkModificationModel {

  /**
   * モデルタイプです。
   */
  public static final ModelType TYPE = new ModelType(ResourceLinkModificationModel.TYPE);


  /**
   * ラベルリンク情報追加のイベントタイプです。
   */
  public static final ModelEventType LABEL_LINK_ADDED = new ModelEventType(RESOURCE_LINK_ADDED);

  /**
   * ラベルリンク情報編集のイベントタイプです。
   */
  public static final ModelEventType LABEL_LINK_EDITED = new ModelEventType(RESOURCE_LINK_EDITED);

  /**
   * ラベルリンク情報削除のイベントタイプです。
   */
  public static final ModelEventType LABEL_LINK_REMOVED = new ModelEventType(RESOURCE_LINK_REMOVED);


  /**
   * @param labelLink ラベルリンク
   * @param xLinkRole XLinkロール
   * @param elemDecl ラベル設定対象要素宣言
   * @param label ラベル
   */
  public LabelLinkModificationModel(final LabelLink labelLink, final String xLinkRole, final ElementDecl elemDecl, final Label label) {

    // The role comes second here, unlike in LabelLinkModel. The typed parameters are what let the
    // casts in the getters below succeed.
    super(labelLink, xLinkRole, elemDecl, label);

  }


  /**
   * Each getter's cast raises ClassCastException if the stored base value has another type. A null
   * value passes through as null.
   */
  public LabelLink getLabelLink() {

    return((LabelLink)getResourceLink());

  }

  public ElementDecl getElementDecl() {

    return((ElementDecl)getAnchor());

  }

  public Label getLabel() {

    return((Label)getResource());

  }


  // Modelクラスから実装を継承
  public boolean isModelTypeSupported(final ModelType type) {return(TYPE.isModelTypeSupported(type));}


  // ラベルリンクベースの種類
  public short getLinkbaseType() {return 4;}

}

package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;

/**
 *
 *  ラベルリンクモデルです。
 *
 */
public final class LabelLinkModel extends ResourceLinkModel {

  /**
   * モデルタイプです。
   */
  public static final ModelType TYPE = new ModelType(ResourceLinkModel.TYPE);


  /**
   * ラベルリンクの変更のイベントタイプです。
   */
  public static final ModelEventType LABEL_LINK_CHANGED = new ModelEventType(RESOURCE_LINK_CHANGED);


  /**
   * ラベルリンクモデルのコンストラクタです。
   * @param labelLink ラベルリンク
   * @param elemDecl ラベル設定対象要素宣言
   * @param label ラベル
   * @param xLinkRole リンク情報XLinkロール
   * @param arcrole リンク情報アークロール
   */
  public LabelLinkModel(final LabelLink labelLink, final ElementDecl elemDecl, final Label label, final String xLinkRole, final String arcrole) {

    // The element declaration becomes the anchor and the label becomes the resource of the
    // resource link model. The typed getters below cast them back.
    super(labelLink, elemDecl, label, xLinkRole, arcrole);
    
  }


  /**
   * ラベルリンクを取得します。
   * @return ラベルリンク
   */
  public LabelLink getLabelLink() {

    // The cast assumes that the stored resource link is a LabelLink. The constructor and
    // setLabelLink store only that type.
    return((LabelLink)getResourceLink());

  }

  /**
   * ラベルリンクをセットします。
   * @param labelLink ラベルリンク
   */
  public void setLabelLink(LabelLink labelLink) {

    super.setResourceLink(labelLink);

  }


  /**
   * 要素宣言を取得します。
   * @return 要素宣言
   */
  public ElementDecl getElementDecl() {

    // The cast assumes that the anchor was stored as an ElementDecl, as the constructor and
    // setElementDecl do.
    return((ElementDecl)getAnchor());

  }

  /**
   * 要素宣言をセットします。
   * @param elemDecl 要素宣言
   */
  public void setElementDecl(ElementDecl elemDecl) {

    setAnchor(elemDecl);

  }


  /**
   * ラベルを取得します。
   * @return ラベル
   */
  public Label getLabel() {

    // The cast assumes that the resource was stored as a Label, as the constructor and setLabel
    // do.
    return((Label)getResource());

  }

  /**
   * ラベルをセットします。
   * @param label ラベル
   */
  public void setLabel(Label label) {

    setResource(label);

  }


  // ラベルリンクの種類
  public short getLinkType() {return(4);}

  // Modelクラスから実装を継承
  public boolean isModelTypeSupported(final ModelType type) {return(TYPE.isModelTypeSupported(type));}

}

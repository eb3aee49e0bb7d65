/*
 * Wraps one ResourceAnchor as a document model and takes the document from the anchor's owner
 * document. The changed, added and removed event types are all created from DOCUMENT_CHANGED, and
 * support checks go through TYPE, which is built from XBRLDocumentModel.TYPE.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;

/**
 * <code>ResourceAnchor</code> に対するModelクラスです。
 */
public class ResourceAnchorModel extends XBRLDocumentModel {

  /** Modelのタイプ */
  public static final ModelType TYPE = new ModelType(XBRLDocumentModel.TYPE);

  /** アンカーが変更された */
  public static final ModelEventType RESOURCE_ANCHOR_CHANGED = new ModelEventType(DOCUMENT_CHANGED);

  /** アンカーが追加された */
  public static final ModelEventType RESOURCE_ANCHOR_ADDED = new ModelEventType(DOCUMENT_CHANGED);

  /** アンカーが削除された */
  public static final ModelEventType RESOURCE_ANCHOR_REMOVED = new ModelEventType(DOCUMENT_CHANGED);

  /** アンカー */
  private ResourceAnchor resourceAnchor;

  /**
   * コンストラクタ
   *
   * @param resourceAnchor
   *             <code>ResourceAnchor</code>
   */
  public ResourceAnchorModel(ResourceAnchor resourceAnchor) {
    this.resourceAnchor = resourceAnchor;
    // A null anchor is accepted; then no document is set and the model carries only the null
    // anchor.
    if (resourceAnchor != null) {
      setDocument(resourceAnchor.getOwnerDocument());
    }
  }

  /**
   * アンカーを返します。
   *
   * @return アンカー
   */
  public ResourceAnchor getResourceAnchor() {
    return resourceAnchor;
  }

  /**
   * Support is decided by TYPE, which was created with XBRLDocumentModel.TYPE as its parent.
   */
  public boolean isModelTypeSupported(ModelType type) {
    return TYPE.isModelTypeSupported(type);
  }
}

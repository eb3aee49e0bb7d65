/*
 * Abstract base describing an add, edit or remove of a resource link. It fixes the link, the
 * current link role, the anchor and the resource at construction and exposes them read-only, since
 * there are no setters. Its event types are built from the generic link added, edited and removed
 * events.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;

/**
 * リソースリンク編集用Model。
 */
public abstract class ResourceLinkModificationModel extends LinkModificationModel {

  /** リソースリンク編集のタイプ */
  public static final ModelType TYPE = new ModelType(LinkModificationModel.TYPE);

  /** リソースリンクが追加された */
  public static final ModelEventType RESOURCE_LINK_ADDED = new ModelEventType(LINK_ADDED);

  /** リソースリンクが編集された */
  public static final ModelEventType RESOURCE_LINK_EDITED = new ModelEventType(LINK_EDITED);

  /** リソースリンクが削除された */
  public static final ModelEventType RESOURCE_LINK_REMOVED = new ModelEventType(LINK_REMOVED);

  /** リソースリンクのモデル */
  private ResourceLink resourceLink;

  /** アンカー */
  private Anchor anchor;

  /** リソース */
  private Resource resource;

  /**
   * ResourceLinkModificationModelを構築します。
   *
   * @param resourceLink
   *             リソースリンクのModel
   * @param xlinkRole
   *             カレントのリンクロールURI
   * @param anchor
   *             アンカー
   * @param resource
   *             リソース
   */
  public ResourceLinkModificationModel(ResourceLink resourceLink, String xlinkRole, Anchor anchor, Resource resource) {
    // Only the current link role is passed up, using the single-role LinkModificationModel
    // constructor; no former role is kept.
    super(xlinkRole);
    // No null checks are made, so the link, anchor or resource may each be null and readers must
    // allow for that.
    this.resourceLink = resourceLink;
    this.anchor = anchor;
    this.resource = resource;
  }

  /**
   * リソースリンクModelを返します。
   *
   * @return リソースリンクのModel
   */
  public ResourceLink getResourceLink() {
    return resourceLink;
  }

  public Anchor getAnchor() {
    return anchor;
  }

  public Resource getResource() {
    return resource;
  }

  /**
   * Support is answered by TYPE, built from LinkModificationModel.TYPE.
   */
  public boolean isModelTypeSupported(ModelType type) {
    return TYPE.isModelTypeSupported(type);
  }
}

/*
 * Abstract base for models of a resource link that joins an anchor to a resource under a link role
 * and arcrole. LinkModel holds the link, role and arcrole, and this class adds the anchor and
 * resource. Both query methods read all five values through the getters, so values changed through
 * the protected setters are used. They reach the link only when the link, anchor and resource are
 * all non-null.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;

/**
 * リソースリンク用Model。
 */
public abstract class ResourceLinkModel extends LinkModel {

  /** リソースリンクのタイプ */
  public static final ModelType TYPE = new ModelType(LinkModel.TYPE);

  /** リソースリンクに変更がある */
  public static final ModelEventType RESOURCE_LINK_CHANGED = new ModelEventType(LINK_CHANGED);

  /** アンカー */
  private Anchor anchor;

  /** リソース */
  private Resource resource;

  /**
   * コンストラクタ
   *
   * @param resourceLink
   *             Modelに対するリソースリンク
   * @param anchor
   *             アンカー
   * @param resource
   *             リソース
   * @param xLinkRole
   *             カレントのロールURI
   * @param arcrole
   *             カレントのarcrole
   */
  public ResourceLinkModel(ResourceLink resourceLink, Anchor anchor, Resource resource, String xLinkRole, String arcrole) {
    super(resourceLink, xLinkRole, arcrole);
    // Going through the setters means construction and later subclass changes store anchor and
    // resource the same way; neither value is checked for null.
    setAnchor(anchor);
    setResource(resource);
  }

  /**
   * Modelに対するリソースリンクを返します。
   *
   * @return Model に対するリソースリンク
   */
  public ResourceLink getResourceLink() {
    // LinkModel stores the link as a plain link and it is cast back here; the constructor and
    // setResourceLink only ever pass ResourceLink values to it.
    return (ResourceLink) super.getLink();
  }

  /**
   * Modelに対するリソースリンクをセットします。
   *
   * @param resourceLink
   *             Modelに対するリソースリンク
   */
  protected void setResourceLink(ResourceLink resourceLink) {
    super.setLink(resourceLink);
  }

  /**
   * アンカーを返します。
   *
   * @return アンカー
   */
  public Anchor getAnchor() {
    return anchor;
  }

  /**
   * アンカーをセットします。
   *
   * @param anchor
   *             アンカー
   */
  protected void setAnchor(Anchor anchor) {
    this.anchor = anchor;
  }

  /**
   * リソースを返します。
   *
   * @return リソース
   */
  public Resource getResource() {
    return resource;
  }

  /**
   * リソースをセットします。
   *
   * @param resource
   *             リソース
   */
  protected void setResource(Resource resource) {
    this.resource = resource;
  }

  /**
   * リンクで指定されたユーザー情報のリストを返します。
   *
   * @return ユーザー情報のリスト
   */
  public LinkInformationList getLinkInformationList() {
    ResourceLink resourceLink = getResourceLink();
    Anchor anchor = getAnchor();
    Resource resource = getResource();
    String xLinkRole = getXLinkRole();
    String arcrole = getArcrole();
    // If the link, anchor or resource is missing, a new empty list is returned, so callers can
    // iterate over the result without a null check.
    if (resourceLink != null && anchor != null && resource != null) {
      return resourceLink.getLinkInformationList(anchor, resource, xLinkRole, arcrole);
    }
    return new LinkInformationListImpl();
  }

  /**
   * アンカーとリソースで指定された一つのユーザー情報を返します。
   *
   * @return ユーザー情報
   */
  public LinkInformation getResolvedLinkInformation() {
    ResourceLink resourceLink = getResourceLink();
    Anchor anchor = getAnchor();
    Resource resource = getResource();
    String xLinkRole = getXLinkRole();
    String arcrole = getArcrole();
    // Unlike the list query, a missing link, anchor or resource gives null here, so callers must
    // check the result before using it.
    if (resourceLink != null && anchor != null && resource != null) {
      return resourceLink.getResolvedLinkInformation(anchor, resource, xLinkRole, arcrole);
    }
    return null;
  }

  public boolean isModelTypeSupported(ModelType type) {
    return TYPE.isModelTypeSupported(type);
  }
}

package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 * リンク関連関係の追加、編集を行うModelクラスです。
 */
public final class RelationLinkModificationModel extends LinkModificationModel {

  /** コマンドのタイプ */
  public static final ModelType TYPE = new ModelType(LinkModificationModel.TYPE);

  /** リンク関連関係が追加された */
  public static final ModelEventType RELATION_LINK_ADDED = new ModelEventType(LINK_ADDED);

  /** リンク関連関係が編集された */
  public static final ModelEventType RELATION_LINK_EDITED = new ModelEventType(LINK_EDITED);

  /** リンク関連関係が削除された */
  public static final ModelEventType RELATION_LINK_REMOVED = new ModelEventType(LINK_REMOVED);

  /** リンク関連関係が移動された */
  public static final ModelEventType RELATION_LINK_MOVED = new ModelEventType(LINK_MOVED);

  /** 変更前の親リンク */
  private RelationLink oldParentLink;
  /** 親リンクのモデル */
  private RelationLink parentLink;
  /** 子リンクのリスト */
  private LinkList childLinks;

  /**
   * Link type of the first child link, read once at construction; later changes to the child list
   * do not update it.
   */
  private short linkbaseType;

  /**
   * ルートに追加されたリンクを削除したときにtrue
   */
  private boolean rootAddedByRemove;

  /**
   * コンストラクタ
   *
   * @param xLinkRole
   *             カレントのロールURI
   * @param oldParentLink
   *             変更前の親リンク
   * @param parentLink
   *             親リンク
   * @param childLinks
   *             子リンク
   * @throws NullPointerException
   *             childLinks がnullの場合
   */
  public RelationLinkModificationModel(String xLinkRole, RelationLink oldParentLink, RelationLink parentLink, RelationLink childLinks) {
    // Passes a null old link role, so only the current role reaches the superclass.
    this(null, oldParentLink, xLinkRole, parentLink, childLinks);
  }

  /**
   * コンストラクタ
   * @param oldXLinkRole 親リンクを含むリンクロールのURI
   * @param oldParentLink 移動前の親リンク
   * @param xLinkRole カレントのリンクロールURI
   * @param parentLink 移動先の親リンク
   * @param childLink 子リンク
   */
  public RelationLinkModificationModel(String oldXLinkRole, RelationLink oldParentLink, String xLinkRole, RelationLink parentLink, RelationLink childLink) {
    super(oldXLinkRole, xLinkRole);
    // A null child is rejected before the list is built, so getChildLink() always finds an element
    // 0.
    if (childLink == null) {
      throw new NullPointerException();
    }
    LinkListImpl childLinks = new LinkListImpl();
    childLinks.add(childLink);
    this.oldParentLink = oldParentLink;
    this.parentLink = parentLink;
    this.childLinks = childLinks;
    // Must come after childLinks is assigned, because getChildLink() reads element 0 of it.
    linkbaseType = getChildLink().getLinkType();

    rootAddedByRemove = false;
  }

  /**
   * コンストラクタ
   * @param xLinkRole カレントのリンクロールURI
   * @param oldParentLink 変更前の親リンク
   * @param parentLink 親リンク
   * @param childLinks 子リンクのリスト
   */
  public RelationLinkModificationModel(String xLinkRole, RelationLink oldParentLink, RelationLink parentLink, LinkList childLinks) {
    this(null, oldParentLink, xLinkRole, parentLink, childLinks);
  }

  /**
   * コンストラクタ
   * @param oldXLinkRole 親リンクを含むリンクロールのURI
   * @param oldParentLink 変更前の親リンク
   * @param xLinkRole カレントのリンクロールURI
   * @param parentLink 親リンク
   * @param childLinks 子リンクのリスト
   */
  public RelationLinkModificationModel(String oldXLinkRole, RelationLink oldParentLink, String xLinkRole, RelationLink parentLink, LinkList childLinks) {
    super(oldXLinkRole, xLinkRole);
    // An empty list is rejected so getChildLink() always has an element 0; a null list throws
    // NullPointerException from size().
    if (childLinks.size() == 0) {
      throw new IllegalArgumentException();
    }
    this.oldParentLink = oldParentLink;
    this.parentLink = parentLink;
    this.childLinks = childLinks;
    linkbaseType = getChildLink().getLinkType();
  }

  /**
   * 変更前の親リンクを返します。
   *
   * @return 変更前の親リンク
   */
  public RelationLink getOldParentLink() {
    return oldParentLink;
  }

  /**
   * 親リンクを返します。
   *
   * @return 親リンクのモデル
   */
  public RelationLink getParentLink() {
    return parentLink;
  }

  /**
   * 子リンクを返します。
   *
   * @return 子リンクのモデル
   */
  public RelationLink getChildLink() {
    // Only the first child; with several children the rest are reachable only through
    // getChildLinks(). A non-RelationLink element fails here with ClassCastException.
    return (RelationLink) childLinks.get(0);
  }

  /**
   * 子リンクのリストを返します。
   *
   * @return 子リンクのリスト
   */
  public LinkList getChildLinks() {
    // The list given to the constructor is stored and returned as is, so changes through either
    // reference are shared.
    return childLinks;
  }

  /**
   * @return linkbaseType
   */
  public short getLinkbaseType() {
    return linkbaseType;
  }

  /**
   * @return rootAddedByRemove
   */
  public boolean isRootAddedByRemove() {
    return rootAddedByRemove;
  }

  /**
   * @param rootAddedByRemove セットする rootAddedByRemove
   */
  public void setRootAddedByRemove(boolean rootAddedByRemove) {
    this.rootAddedByRemove = rootAddedByRemove;
  }

  public boolean isModelTypeSupported(ModelType type) {
    return TYPE.isModelTypeSupported(type);
  }

}

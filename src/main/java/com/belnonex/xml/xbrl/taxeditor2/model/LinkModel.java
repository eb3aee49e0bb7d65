/*
 * Abstract base for link models that ties an XBRL extended link to its related taxonomy set and to
 * one XLink role and arcrole. Three static createLinkModel factories pick the concrete subclass.
 * The first unwraps an xwand.common relation or resource link model and hands its parts to the
 * other two, which match link, anchor and resource types. The constructors derive the taxonomy set
 * from the link before storing the link itself. Subclasses supply the full link information list
 * and one resolved entry, and getEquivalentLinkInformationList combines them.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkInformationListImpl;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

/**
 *
 *  リンクモデルのルートモデルです。
 *
 */
public abstract class LinkModel extends TaxonomySetModel {

  /**
   * モデルタイプです。
   */
  public static final ModelType TYPE = new ModelType(TaxonomySetModel.TYPE);


  /**
   * リンクの変更のイベントタイプです。
   */
  public static final ModelEventType LINK_CHANGED = new ModelEventType();


  /**
   * 拡張リンクです。
   */
  private Link m_link;


  /**
   * 特定のリンク情報のXLinkロールです。
   */
  private String m_xlinkRole;

  /**
   * 特定のリンク情報のアークロールです。
   */
  private String m_arcrole;


  /**
   * 関係リンクモデルから、リンクの種類にあったリンクモデルを生成するファクトリメソッドです。
   * @param relationModel 関係リンクモデル
   * @return 生成したリンクモデル、あるいはnull
   */
  public static final LinkModel createLinkModel(final com.belnonex.xml.xbrl.xwand.common.LinkModel relationModel) {

    // Stays null for any other kind of xwand link model, and when the chosen factory finds no
    // match.
    LinkModel linkModel = null;

    // instanceof is false for null, so a null argument falls through both branches and returns
    // null.
    if (relationModel instanceof com.belnonex.xml.xbrl.xwand.common.RelationLinkModel) {

      final com.belnonex.xml.xbrl.xwand.common.RelationLinkModel rlm = (com.belnonex.xml.xbrl.xwand.common.RelationLinkModel)relationModel;
      final RelationLink from = rlm.getParentRelationLink();
      final RelationLink to   = rlm.getChildRelationLink();

      final LinkInformation linkInfo = rlm.getLinkInformation();

      // The role is read from the declaration that owns the arc, and the arcrole from the arc
      // itself. A null link information, arc or owner declaration throws NullPointerException
      // here.
      final String xLinkRole = linkInfo.getArc().getOwnerXLinkDecl().getRole();
      final String arcrole = linkInfo.getArc().getArcrole();

      // Only this branch forwards linkInfo, so relation subclasses receive it and resource
      // subclasses do not.
      linkModel = createLinkModel(from, to, xLinkRole, arcrole, linkInfo);

    } else if (relationModel instanceof com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel) {

      final com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel rlm = (com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel)relationModel;

      final ResourceLink link = rlm.getResourceLink();
      final Anchor anchor = rlm.getAnchor();
      final Resource res = rlm.getResource();

      final LinkInformation linkInfo = rlm.getLinkInformation();

      // Same extraction as the relation branch. Here linkInfo is read only to obtain the role and
      // arcrole.
      final String xLinkRole = linkInfo.getArc().getOwnerXLinkDecl().getRole();
      final String arcrole = linkInfo.getArc().getArcrole();

      // The resource factory takes no link information, so linkInfo is not passed on.
      linkModel = createLinkModel(link, anchor, res, xLinkRole, arcrole);

    }

    return(linkModel);

  }


  /**
   * 関係リンク端点から、リンクの種類にあったリンクモデルを生成するファクトリメソッドです。
   * @param from 親関係リンク端点
   * @param to   子関係リンク端点
   * @param xLinkRole リンク情報のXLinkロール
   * @param arcrole リンク情報のアークロール
   * @param linkInfo リンクモデルから取得したリンク情報
   * @return 生成したリンクモデル
   */
  public static final LinkModel createLinkModel(final RelationLink from, final RelationLink to, final String xLinkRole, final String arcrole, final LinkInformation linkInfo) {

    LinkModel linkModel = null;

    // A missing end yields null instead of an exception.
    if (from == null || to == null) {return(null);}
    // リンクの種類: 1=表示, 2=計算, 3=定義, 6=脚注関係, 0=ユーザ関係
    if (from.getLinkType() == Link.LINK_TYPE_PRESENTATION && to.getLinkType() == Link.LINK_TYPE_PRESENTATION) {

      // Both ends must report the same type. For example, a presentation parent with a calculation
      // child matches no branch and returns null. Each cast relies on getLinkType matching the
      // object's class.
      linkModel = new PresentationLinkModel((PresentationLink)from, (PresentationLink)to, xLinkRole, arcrole, linkInfo);

    } else if (from.getLinkType() == Link.LINK_TYPE_CALCULATION && to.getLinkType() == Link.LINK_TYPE_CALCULATION) {

      linkModel = new CalculationLinkModel((CalculationLink)from, (CalculationLink)to, xLinkRole, arcrole, linkInfo);

    } else if (from.getLinkType() == Link.LINK_TYPE_DEFINITION && to.getLinkType() == Link.LINK_TYPE_DEFINITION) {

      linkModel = new DefinitionLinkModel((DefinitionLink)from, (DefinitionLink)to, xLinkRole, arcrole, linkInfo);

    } else if (from.getLinkType() == Link.LINK_TYPE_FOOTNOTE && to.getLinkType() == Link.LINK_TYPE_FOOTNOTE) {

      // Footnote ends are passed as plain RelationLink, without a cast.
      linkModel = new FootnoteRelationLinkModel(from, to, xLinkRole, arcrole, linkInfo);

    } else if (from.getLinkType() == Link.LINK_TYPE_UNSPECIFIED && to.getLinkType() == Link.LINK_TYPE_UNSPECIFIED) {

      linkModel = new UserRelationLinkModel((UserRelationLink)from, (UserRelationLink)to, xLinkRole, arcrole, linkInfo);

    }

    return(linkModel);

  }


  /**
   * リソースリンク端点から、リンクの種類にあったリンクモデルを生成するためのファクトリメソッドです。
   * @param link     汎用リンク
   * @param anchor   リソースリンクのアンカー
   * @param resource リソースリンクのリソース
   * @param xLinkRole リンク情報のXLinkロール
   * @param arcrole リンク情報のアークロール
   * @return 生成したリンクモデル
   */
  public static final LinkModel createLinkModel(final ResourceLink link, final Anchor anchor, final Resource resource, final String xLinkRole, final String arcrole) {

    LinkModel linkModel = null;

    // All three parts must be present, otherwise the result is null.
    if (link == null || anchor == null || resource == null) {return(null);}
    // 要素宣言アンカー(1)に対するラベル(4)／参照(5)のリンク
    if (link.getLinkType() == Link.LINK_TYPE_LABEL && anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL && resource.getResourceType() == Resource.RESOURCE_TYPE_LABEL) {

      // Only element declaration anchors are accepted. A label link with any other anchor type, or
      // with a non-label resource, returns null.
      linkModel = new LabelLinkModel((LabelLink)link, (ElementDecl)anchor, (Label)resource, xLinkRole, arcrole);

    } else if (link.getLinkType() == Link.LINK_TYPE_REFERENCE && anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL && resource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) {

      linkModel = new ReferenceLinkModel((ReferenceLink)link, (ElementDecl)anchor, (Reference)resource, xLinkRole, arcrole);

    }

    return(linkModel);

  }


  /**
   * リンクモデルを構築する際のルートコンストラクタです。
   * @param link 拡張リンク
   */
  public LinkModel(final Link link) {

    // 当リンクモデルが保持すべきリンクの関連タクソノミセットのセット
    setTaxonomySet(link!=null ? XWandUtils.getRelatedTaxonomySet(link) : null);

    //リンクのセット
    setLink(link);

  }

  /**
   * リンクモデルを構築する際のコンストラクタです。
   * @param link 拡張リンク
   * @param xLinkRole リンク情報のXLinkロール
   * @param arcrole リンク情報のアークロール
   */
  public LinkModel(final Link link, final String xLinkRole, final String arcrole) {

    // Runs the root constructor first, so the taxonomy set and link are set before the role and
    // arcrole.
    this(link);

    //リンク情報のXLinkロールのセット
    setXLinkRole(xLinkRole);

    setArcrole(arcrole);

  }


  /**
   * リンクを取得します。
   * @return 拡張リンク
   */
  public Link getLink() {

    return m_link;

  }

  /**
   * 拡張リンクをセットします。
   * @param link 拡張リンク
   */
  protected void setLink(Link link) {

    // Only this class and its subclasses can swap the link. Swapping it leaves the taxonomy set
    // that was derived from the earlier link.
    m_link = link;

  }


  /**
   * 特定のリンク情報のXLinkロールを取得します。
   * @return XLinkロール
   */
  public String getXLinkRole() {

    return m_xlinkRole;

  }

  /**
   * 特定のリンク情報のXLinkロールをセットします。
   * @param xLinkRole XLinkロール
   */
  public void setXLinkRole(String xLinkRole) {

    m_xlinkRole = xLinkRole;

  }


  /**
   * アークロールを取得します。
   * @return アークロール
   */
  public String getArcrole() {

    return m_arcrole;

  }

  /**
   * アークロールをセットします。
   * @param arcrole アークロール
   */
  public void setArcrole(String arcrole) {

    m_arcrole = arcrole;

  }


  /**
   * リンク情報リストを取得します
   * @return リンク情報リスト
   */
  public abstract LinkInformationList getLinkInformationList();

  /**
   * 基準とすべきリンク情報と等価なリンク情報のリストを取得します。
   * @see LinkInformationList#getEquivalentLinkInformationList(LinkInformation)
   * @return リンク情報のリスト、もしくは
   * 基準とすべきリンク情報またはリンク情報リストがない場合は空のリンク情報リスト
   */
  public LinkInformationList getEquivalentLinkInformationList() {

    // Fetches the subclass's representative entry first. Either it or the list may be null.
    final LinkInformation resolvedLinkInformation = this.getResolvedLinkInformation();
    final LinkInformationList allLinkInformationList = this.getLinkInformationList();

    if (resolvedLinkInformation == null || allLinkInformationList == null) {
      // Returns a new empty list instead of null, so callers always get a list. Each call
      // allocates a fresh one.
      return new LinkInformationListImpl();
    } else {
      // The list implementation decides equivalence relative to the resolved entry.
      return allLinkInformationList.getEquivalentLinkInformationList(resolvedLinkInformation);
    }
  }

  /**
   * 基準とすべきリンク情報を取得します。
   * @see LinkInformationList#getEquivalentLinkInformationList(LinkInformation)
   * @return 基準とすべき代表的なリンク情報、あるいはnull
   */
  public abstract LinkInformation getResolvedLinkInformation();

  /**
   * 当リンクモデルのリンクの種類を取得します。
   * @return リンクの種類
   */
  public abstract short getLinkType();


  // Modelクラスから実装を継承
  public boolean isModelTypeSupported(final ModelType type) {return(TYPE.isModelTypeSupported(type));}

}

/*
 * Implements a user-defined relation-link tree node owned by either a taxonomy set or an instance.
 * setAnchor keeps each anchor's list of owner links in step with this node.
 * getRelationLinkByAnchor reads that list back instead of walking the tree. The resource searches
 * walk this node and its descendants depth-first, sharing one visited set and either following
 * children directly or following filtered child models. New links and root-link bookkeeping are
 * delegated to the owning taxonomy set, or to the instance's taxonomy set.
 */
package com.belnonex.xml.xbrl.xwand.user.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.RelationLinkImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.ResourceAnchorInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.internal.UserRelationLinkInt;

import java.util.HashSet;
import java.util.Set;

/**
 * ユーザ関連リンク。ツリー構造を持つリレーションシップベースの関連リンク。<br>
 * ここで定義されるメソッドは、XBRL実装ライブラリクラスの役割のためのメソッドである。
 */
public class UserRelationLinkImpl extends RelationLinkImpl implements UserRelationLinkInt {

  /** シリアルUID */
  private static final long serialVersionUID = 2881883756875174159L;

  /** タクソノミーセット */
  private final TaxonomySet m_taxonomySet;

  /** インスタンス */
  private final Instance m_instance;


  /**
   * ユーザ関連リンクを構築する。
   *
   * @param owner オーナー（タクソノミーセットまたはインスタンス）
   */
  public UserRelationLinkImpl(Object owner) {
    // A TaxonomySet or Instance owner sets exactly one of the two final fields. Any other owner,
    // including null, leaves both fields null.
    if (owner instanceof TaxonomySet) {
      m_taxonomySet = (TaxonomySet)owner;
      m_instance = null;
    } else if (owner instanceof Instance) {
      m_taxonomySet = null;
      m_instance = (Instance)owner;
    } else {
      m_taxonomySet = null;
      m_instance = null;
    }
  }


/*-------------------------------------------------------------------
    UserRelationLink メソッド
-------------------------------------------------------------------*/

  /**
   * {@inheritDoc}
   */
  public final short getLinkType() {
    // 0 is the link type that UserXLinkDeclImpl's createArc, createLocator and
    // createLinkInformation answer with user locators and arcs. getRelationLinkByAnchor also uses
    // it to select candidate links of the same kind.
    return 0;
  }

  /**
   * {@inheritDoc}
   */
  public RelationLinkModel addChild(Anchor anchor, XLinkDecl linkDecl, String arcNamespaceURI, String arcLocalName, String arcrole) {
    // Delegates to insertChild with no next anchor, so naming the arc and setting its arcrole
    // happen in one place.
    return insertChild(anchor, null, linkDecl, arcNamespaceURI, arcLocalName, arcrole);
  }

  /**
   * {@inheritDoc}
   */
  public RelationLinkModel insertChild(Anchor anchor, Anchor nextAnchor, XLinkDecl linkDecl, String arcNamespaceURI, String arcLocalName, String arcrole) {
    // The child is inserted through the inherited overload first, and the arc it created is then
    // adjusted. The arc name is applied only when the arc is a UserArc, but the arcrole is set on
    // any arc.
    RelationLinkModel linkModel = insertChild(anchor, nextAnchor, linkDecl, null);
    Arc arc = linkModel.getLinkInformation().getArc();
    if (arc instanceof UserArc) {
      ((UserArc)arc).setName(arcNamespaceURI, arcLocalName);
    }
    arc.setArcrole(arcrole);
    return linkModel;
  }


/*-------------------------------------------------------------------
    RelationLink インタフェース メソッド
-------------------------------------------------------------------*/
  /**
   * {@inheritDoc}
   */
  public final void setAnchor(Anchor anchor) {
    // The previous anchor is captured before super.setAnchor replaces it, so that this link can be
    // deregistered from it.
    Anchor oldAnchor = getAnchor();
    super.setAnchor(anchor);

    // ResourceAnchor is tested first, and an anchor of type 1 is treated as an element
    // declaration. Each update locks the anchor object itself, which is the same lock
    // getRelationLinkByAnchor holds while it reads the owner list.
    if (oldAnchor instanceof ResourceAnchor) {
      synchronized (oldAnchor) {
        ((ResourceAnchorInt)oldAnchor).removeOwnerRelationLink(this);
      }
    } else if (oldAnchor != null && oldAnchor.getAnchorType() == 1) {
      synchronized (oldAnchor) {
        ((ElementDeclInt)oldAnchor).removeOwnerRelationLink(this);
      }
    }
    // The new anchor is registered symmetrically. A null anchor registers nothing, so clearing the
    // anchor only removes the old registration.
    if (anchor instanceof ResourceAnchor) {
      synchronized (anchor) {
        ((ResourceAnchorInt)anchor).addOwnerRelationLink(this);
      }
    } else if (anchor != null && anchor.getAnchorType() == 1) {
      synchronized (anchor) {
        ((ElementDeclInt)anchor).addOwnerRelationLink(this);
      }
    }
  }

  /**
   * このリンクの子孫（自分自身含む）のリレーションリンクの中から、第1引数のアンカーと等しい、<br>
   * 特定要素宣言またはリソースを持つ最初のリレーションリンクを返す。
   */
  public final RelationLink getRelationLinkByAnchor(Anchor anchor, RelationLinkFilter filter, String arcNsURI, String arcLocalName) {
    // This is an identity test: a link anchored on the very same object answers itself without any
    // search.
    if (getAnchor() == anchor) {
      return this;
    }
    // A null anchor has no owner list to consult, so the inherited search handles it.
    if (anchor == null) {
      return super.getRelationLinkByAnchor(anchor, filter, arcNsURI, arcLocalName);
    }

    LinkList relLinkList;

    // Instead of descending the tree, this scans the links that setAnchor registered on the
    // anchor. It returns the first one with the same link type that isDescendantOrSelf reports as
    // lying under this link for the given filter and arc name.
    if (anchor instanceof ResourceAnchor) {
      synchronized (anchor) {
        short suitableLinkType = getLinkType();
        relLinkList = ((ResourceAnchorInt)anchor).getOwnerRelationLinks();
        int size = relLinkList.size();

        for (int i = 0; i < size; i++) {
          RelationLink candidate = (RelationLink)relLinkList.get(i);

          if (candidate.getLinkType() == suitableLinkType) {
            if (isDescendantOrSelf(candidate, filter, arcNsURI, arcLocalName)) {
              return candidate;
            }
          }
        }
      }
    } else if (anchor.getAnchorType() == 1) {
      synchronized (anchor) {
        short suitableLinkType = getLinkType();
        relLinkList = ((ElementDeclInt)anchor).getOwnerRelationLinks();
        int size = relLinkList.size();

        for (int i = 0; i < size; i++) {
          RelationLink candidate = (RelationLink)relLinkList.get(i);

          if (candidate.getLinkType() == suitableLinkType) {
            if (isDescendantOrSelf(candidate, filter, arcNsURI, arcLocalName)) {
              return candidate;
            }
          }
        }
      }
    } else {
      // Anchors that are neither resources nor type-1 declarations fall back to the inherited tree
      // search.
      return super.getRelationLinkByAnchor(anchor, filter, arcNsURI, arcLocalName);
    }

    // Reached when none of the anchor's owner links lies in this subtree.
    return null;
  }

  /**
   * このリンクの子孫（自分自身含む）のリレーションリンクの中から、第1引数のリソースと等しい
   * リソースを持つリレーションリンクを返す。
   */
  public LinkList getRelationLinksByResource(Resource resource) {
    return getRelationLinksByResource(resource, null, null, null);
  }

  /**
   * このリンクの子孫（自分自身含む）のリレーションリンクの中から、第1引数のリソースと等しい
   * リソースを持つリレーションリンクを返す。
   */
  public LinkList getRelationLinksByResource(Resource resource, RelationLinkFilter filter, String arcNsURI, String arcLocalName) {
    // A null resource is rejected here rather than being matched against links that have no
    // resource.
    if (resource == null) {
      throw new NullPointerException();
    }

    LinkListImpl linkList = new LinkListImpl();

    // 子孫（自分自身含む）の中から該当するリンクを探す
    embedRelationLinksByResource_sub(resource, filter, arcNsURI, arcLocalName, linkList, new HashSet());
    // Results are in depth-first pre-order: a link comes before its descendants, and siblings
    // follow child order.
    return linkList;
  }

  /**
   * 子孫（自分自身含む）の中からリソースに対するリレーションリンクを探して取得する。
   */
  public void embedRelationLinksByResource_sub(Resource resource, RelationLinkFilter filter,
                                        String arcNsURI, String arcLocalName,
                                        LinkListImpl linkListImpl, Set checkedSet) {
    // 無限再帰呼び出しを防止する
    if (checkedSet.contains(this)) {
      return;
    }
    // The visited set is shared by the whole recursion. A link reachable by two paths, or through
    // a cycle, is therefore visited and added at most once.
    checkedSet.add(this);

    // The comparison is by identity, not equals. Only links anchored on a ResourceAnchor can
    // match, because getResource yields null for every other anchor.
    if (getResource() == resource) {
      linkListImpl.add(this);
    }

    // 子モデルを取得する
    if (filter == null) {
      // Replacing null with FILTER_DO_NOTHING lets the shortcut test below compare the filter by
      // reference.
      filter = RelationLink.FILTER_DO_NOTHING;
    }
    // フィルタ・アーク名の指定が無い場合は子リンクを直接たどる
    if (filter == RelationLink.FILTER_DO_NOTHING && arcNsURI == null && arcLocalName == null) {
      // With no filter and no arc name, the direct children are walked as-is. Otherwise
      // getChildModels narrows the children, and the recursion follows each model's child link.
      // Children are cast to UserRelationLinkInt, so every descendant must implement it.
      LinkList childList = getChildren();
      int size = childList.size();
      for (int i = 0; i < size; i++) {
        (((UserRelationLinkInt)childList.get(i))).embedRelationLinksByResource_sub(resource, filter, arcNsURI, arcLocalName, linkListImpl, checkedSet);
      }
    } else {
      // 通常実装
      LinkModelList childList = getChildModels(filter, arcNsURI, arcLocalName);
      int size = childList.size();
      for (int i = 0; i < size; i++) {
        (((UserRelationLinkInt)(((RelationLinkModel)childList.get(i))).getChildRelationLink())).embedRelationLinksByResource_sub(resource, filter, arcNsURI, arcLocalName, linkListImpl, checkedSet);
      }
    }
  }

  /**
   * このリンクの子孫（自分自身含む）のリレーションリンクの中から、指定したネームスペースURI、ローカル名の組を持つ
   * リソースを持つリレーションリンクを返す。
   */
  public LinkList getRelationLinksByResourceName(String namespaceURI, String localName) {
    return getRelationLinksByResourceName(namespaceURI, localName, null, null, null);
  }

  /**
   * このリンクの子孫（自分自身含む）のリレーションリンクの中から、指定したネームスペースURI、ローカル名の組を持つ
   * リソースを持つリレーションリンクを返す。
   */
  public LinkList getRelationLinksByResourceName(String namespaceURI, String localName, RelationLinkFilter filter, String arcNsURI, String arcLocalName) {
    // Both name parts are required. A partial name does not act as a wildcard.
    if (namespaceURI == null || localName == null) {
      throw new NullPointerException();
    }

    LinkListImpl linkList = new LinkListImpl();

    // 子孫（自分自身含む）の中から該当するリンクを探す
    embedRelationLinksByResourceName_sub(namespaceURI, localName, filter, arcNsURI, arcLocalName, linkList, new HashSet());
    return linkList;
  }

  /**
   * 子孫（自分自身含む）の中からリソースに対するリレーションリンクを探して取得する。
   */
  public void embedRelationLinksByResourceName_sub(String namespaceURI, String localName, RelationLinkFilter filter,
                                            String arcNsURI, String arcLocalName, LinkListImpl linkList, Set checkedSet) {
    // 無限再帰呼び出しを防止する
    if (checkedSet.contains(this)) {
      return;
    }
    checkedSet.add(this);

    // Resource type 0 matches on both its local name and its namespace through the null-tolerant
    // XBRLUtils.equals. Types 4, 5 and 6 match only the fixed local names "label", "reference" and
    // "footnote" in an XBRL linkbase namespace. Any other type never matches. For example, a
    // type-5 resource is returned when it is queried as "reference" in a linkbase namespace.
    Resource resource = getResource();
    if (resource != null) {
      switch (resource.getResourceType()) {
        case 0:
          String rNamespaceURI = ((UserResource)resource).getNamespaceURI();
          if (XBRLUtils.equals(((UserResource)resource).getLocalName(), localName)) {
            if (XBRLUtils.equals(rNamespaceURI, namespaceURI)) {
              // UserRelationLinkImpl.this is simply this node. The enclosing-class form has no
              // other effect here.
              linkList.add(UserRelationLinkImpl.this);
            }
          }
          break;

        case 4:
          if ("label".equals(localName)) {
            if (XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI)) {
              linkList.add(UserRelationLinkImpl.this);
            }
          }
          break;

        case 5:
          if ("reference".equals(localName)) {
            if (XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI)) {
              linkList.add(UserRelationLinkImpl.this);
            }
          }
          break;

        case 6:
          if ("footnote".equals(localName)) {
            if (XBRLStringManager.isXbrlLinkbaseNsURI(namespaceURI)) {
              linkList.add(UserRelationLinkImpl.this);
            }
          }
          break;
      }
    }

    // 子モデルを取得する
    if (filter == null) {
      // Same normalisation and traversal split as in the resource search above, so both searches
      // visit the same links.
      filter = RelationLink.FILTER_DO_NOTHING;
    }
    // フィルタ・アーク名の指定が無い場合は子リンクを直接たどる
    if (filter == RelationLink.FILTER_DO_NOTHING && arcNsURI == null && arcLocalName == null) {
      LinkList childList = getChildren();
      int size = childList.size();
      for (int i = 0; i < size; i++) {
        (((UserRelationLinkInt)childList.get(i))).embedRelationLinksByResourceName_sub(namespaceURI, localName, filter, arcNsURI, arcLocalName, linkList, checkedSet);
      }
    } else {
      // 通常実装
      LinkModelList childList = getChildModels(filter, arcNsURI, arcLocalName);
      int size = childList.size();
      for (int i = 0; i < size; i++) {
        (((UserRelationLinkInt)(((RelationLinkModel)childList.get(i))).getChildRelationLink())).embedRelationLinksByResourceName_sub(namespaceURI, localName, filter, arcNsURI, arcLocalName, linkList, checkedSet);
      }
    }
  }


/*-------------------------------------------------------------------
    オーバーライド メソッド
-------------------------------------------------------------------*/

  /**
   * {@inheritDoc}
   */
  protected final void checkAnchor(Anchor anchor) {
    // Anchor validation is exactly the inherited one. Being final, it cannot be altered further
    // down.
    super.checkAnchor(anchor);
  }

  /**
   * {@inheritDoc}
   */
  protected RelationLink createRelationLink() {
    // New child links come from the owning taxonomy set, so they share its registry. An Instance
    // owner reaches that registry through its own taxonomy set.
    return (this.m_taxonomySet != null) ? m_taxonomySet.createUserRelationLink() : m_instance.getTaxonomySet().createUserRelationLink();
  }

  /**
   * {@inheritDoc}
   */
  protected LinkList getRootRelationLinks() {
    // Root links are kept by the taxonomy set, not by this node. Both kinds of owner resolve to
    // the same list.
    return (this.m_taxonomySet != null) ? m_taxonomySet.getRootUserRelationLinks() : m_instance.getTaxonomySet().getRootUserRelationLinks();
  }

  /**
   * {@inheritDoc}
   */
  protected boolean removeRootRelationLink(RelationLink ln) {
    // Removal goes to the same taxonomy-set registry that getRootRelationLinks reads, keeping the
    // two consistent.
    return (this.m_taxonomySet != null) ? m_taxonomySet.removeRootUserRelationLink((UserRelationLink)ln) : m_instance.getTaxonomySet().removeRootUserRelationLink((UserRelationLink)ln);
  }

  /**
   * {@inheritDoc}
   */
  protected void checkLinkInformation(LinkInformation linkInfo) {
    // Only link information owned by a UserXLinkDecl may be attached. Anything else raises
    // XBRLDataException code 4100.
    if ( !(linkInfo.getOwnerXLinkDecl() instanceof UserXLinkDecl) ) {
      throw new XBRLDataException(4100, null, null);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void checkDescendantAndSelf(Set checkedSet) {
    super.checkDescendantAndSelf(checkedSet);
  }


/*-------------------------------------------------------------------
    private メソッド
-------------------------------------------------------------------*/
  /**
   * アンカーがResourceAnchorならアンカーのリソースを、そうでないなら null を返す。
   */
  private Resource getResource() {
    // Returns null for a null anchor and for any anchor that is not a ResourceAnchor.
    ResourceAnchor ra = (getAnchor() instanceof ResourceAnchor) ? (ResourceAnchor)getAnchor() : null;
    return (ra != null) ? ra.getResource() : null;
  }


/*-------------------------------------------------------------------
    protected メソッド
-------------------------------------------------------------------*/
  /**
   * オーナーが読み込み中か否かを返す。
   * @return オーナーが読み込み中の場合はtrue
   */
  protected final boolean isLoading() {
    // Loading state is read through the owner's implementation class. When there is no TaxonomySet
    // owner, the instance must be an InstanceImpl.
    return (m_taxonomySet != null) ? ((TaxonomySetImpl)m_taxonomySet).isLoading() : ((InstanceImpl)m_instance).isLoading();
  }
}

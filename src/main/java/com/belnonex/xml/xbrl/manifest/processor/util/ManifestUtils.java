/*
 * Finds XBRL presentation roles in a taxonomy set. First it picks one table-of-contents role,
 * whose tree is rooted at an identifier item that is also an anchor of the set's root presentation
 * links. Then it walks that role's parent-child tree through identifier items and gathers every
 * other role in which each visited identifier item is a root. getDetailXLinkRoles depends on
 * getTOCXLinkRole; without a table-of-contents role it returns nothing. Found roles are appended
 * to one shared list in traversal order.
 */
package com.belnonex.xml.xbrl.manifest.processor.util;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * manifest処理用ユーティリティクラス。
 */
public class ManifestUtils {

  private static final String NAME_IDENTIFIER_ITEM = "identifierItem";
  private static final String NAME_DOMAIN_ITEM_TYPE = "domainItemType";

  /**
   * Identifier Item判定。
   * 
   * @param item item
   * @return 判定結果
   */
  public static final boolean isIdentifierItem(ElementDecl item) {
    return NAME_IDENTIFIER_ITEM.equals(item.getSubstitutionGroupLocalName());
  }

  /**
   * ディメンションメンバ(Domain/Member)Item判定。
   * 
   * @param item item
   * @return 判定結果
   */
  public static boolean isDomainMemberItem(ElementDecl item) {
    return NAME_DOMAIN_ITEM_TYPE.equals(item.getTypeLocalName());
  }

  /**
   * 財務諸表ツリーの XLinkRole を取得する。
   * 
   * @param taxonomySet DTS
   * @return 財務諸表ツリーのXLinkRole
   */
  public static String getTOCXLinkRole(TaxonomySet taxonomySet) {
    String toc = null;
    List roles = XWandUtils.getXLinkRolesAsList(taxonomySet, (short) 1);
    LinkList rootPresentationLinks = taxonomySet.getRootPresentationLinks();
    Set<Object> rootSet = new HashSet<Object>();

    // 全ロールのルート要素を集める
    for (int iLoop = 0, m = rootPresentationLinks.size(); iLoop < m; iLoop++) {
      Object root = ((RelationLink) rootPresentationLinks.get(iLoop)).getAnchor();
      rootSet.add(root);
    }

    // Roles are tried in list order and the first match wins, so later qualifying roles are
    // ignored and null is returned when none qualifies.
    for (int i = 0, n = roles.size(); i < n; i++) {
      String aToc = (String) roles.get(i);
      LinkList rootRelationLinks = taxonomySet.getRootRelationLinks((short) 1, aToc,
          "http://www.xbrl.org/2003/arcrole/parent-child");

      if (rootRelationLinks.size() != 0) {
        // Only the first root link of a role is examined, so a role with several roots is judged
        // by its first one alone.
        ElementDecl rootItem = (ElementDecl) ((RelationLink) rootRelationLinks.get(0)).getAnchor();
        if (isIdentifierItem(rootItem)) {
          if (rootSet.contains(rootItem)) {
            toc = aToc;
            break;
          }
        }
      }
    }

    return toc;
  }

  /**
   * DETAIL正規化財務諸表の XLinkRole を取得する。
   * 
   * @param taxonomySet DTS
   * @return DETAIL正規化財務諸表の XLinkRole
   */
  public static String[] getDetailXLinkRoles(TaxonomySet taxonomySet) {
    String toc = getTOCXLinkRole(taxonomySet);
    if (toc == null) {
      // An empty array rather than null, so callers can iterate without a null check.
      return new String[0];
    }

    List detailRoles = new ArrayList();
    LinkList rootRelationLinks = taxonomySet.getRootPresentationLinks(toc,
        "http://www.xbrl.org/2003/arcrole/parent-child");
    for (int i = 0, n = rootRelationLinks.size(); i < n; i++) {
      // Every root of the table-of-contents tree starts its own recursion, and all of them append
      // to the same list.
      getDetailXLinkRolesSub((RelationLink) rootRelationLinks.get(i), toc, detailRoles);
    }

    return (String[]) detailRoles.toArray(new String[detailRoles.size()]);
  }

  /**
   * 子item配下のDETAIL正規化財務諸表を探索する。
   * 
   * @param relationLink Presentation関係リンク source
   * @param toc TOC XLinkRole
   * @param detailRoles DetailXLinkRole
   */
  @SuppressWarnings("unchecked")
  private static void getDetailXLinkRolesSub(RelationLink relationLink, String toc, List detailRoles) {
    ElementDecl item = (ElementDecl) relationLink.getAnchor();

    // Recursion continues only through identifier items, so an identifier item placed below a
    // non-identifier item is never reached.
    if (isIdentifierItem(item)) {
      getDetailXLinkRolesByIdentifierItem(toc, item, detailRoles);

      // 子孫link探索
      LinkModelList children = relationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, toc,
          "http://www.xbrl.org/2003/arcrole/parent-child");
      for (int i = 0, n = children.size(); i < n; i++) {
        RelationLinkModel child = (RelationLinkModel) children.get(i);
        getDetailXLinkRolesSub(child.getChildRelationLink(), toc, detailRoles);
      }
    }
  }

  /**
   * Identifier配下のDETAIL正規化財務諸表を探索する。
   * 
   * @param toc TOC XLinkRole
   * @param identifierItem Identifier Item
   * @param detailRoles DetailXLinkRole
   */
  public static void getDetailXLinkRolesByIdentifierItem(String toc, ElementDecl identifierItem,
      List detailRoles) {
    // A null role asks for child links from every role, not just the table-of-contents one.
    LinkModelList models = identifierItem.getChildRelationLinkModels((short) 1,
        RelationLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/parent-child");

    if (models.size() > 0) {
      List roles = new ArrayList(5);

      for (int i = 0, n = models.size(); i < n; i++) {
        String role = ((RelationLinkModel) models.get(i)).getLinkInformation().getOwnerXLinkDecl().getRole();
        // Deduplication is per identifier item only, so the same role can still reach detailRoles
        // twice through two different items.
        if (!roles.contains(role)) {
          if (!(role.equals(toc))) {
            // Keeps a role only where this item has no parent link, meaning it is a root there;
            // for children in roles A, A, B and toc, with a parent only in B, roles ends as [A].
            if (identifierItem
                .getParentRelationLinkModels((short) 1, RelationLink.FILTER_RESOLVING, role,
                    "http://www.xbrl.org/2003/arcrole/parent-child")
                .size() == 0) {
              roles.add(role);
            }
          }
        }
      }

      // ロール名の昇順ソート
      if (!(roles.isEmpty())) {
        // Sorting uses natural string order and applies within one item's batch, not to the whole
        // accumulated list.
        Collections.sort(roles);
        detailRoles.addAll(roles);
      }
    }
  }
}

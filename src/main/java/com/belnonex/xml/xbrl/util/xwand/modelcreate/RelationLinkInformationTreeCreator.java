/*
 * Builds a tree of relation links for one taxonomy set: one node per extended link role sits under
 * an unattached root node, and the link hierarchy reached from that role's root links sits beneath
 * each role node. createTreeNode picks and orders the roles. For each role it resets the per-role
 * state and hands every root link to collectChildLinks or addChildLinks, which recurse down the
 * child LinkModels and pass nodes to the TreeCreateHandler. When root element declarations are
 * given, nodes start only at the first link on a path whose anchor is in that set, and the part
 * above it is walked without output. visitedLinkInfos guards the current path against cycles,
 * expandedAnchors records subtree heads already shown for the role, and inRootElementDecls is a
 * shared flag that each recursive step saves and restores.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreator;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * LinkModelをノードとしてリレーションリンクのツリーモデルを作成するCreator。
 */
public class RelationLinkInformationTreeCreator implements TreeCreator {
   private TaxonomySet taxonomySet;
   private Set processedLinks = new HashSet();
   /**
    * LinkInformation objects on the path from the current root link down to the link being
    * expanded. Entries are added on the way down and removed when the call that added them
    * finishes, so a link repeated along one path is cut off while the same link in a sibling
    * branch is shown again.
    */
   private Set visitedLinkInfos = new HashSet();
   /**
    * Anchors that already head a subtree under the current role. The set is emptied at the start
    * of each role and after the last one, and is checked so that such an anchor is not expanded a
    * second time.
    */
   private Set expandedAnchors = new HashSet(2);
   
   /**
    * Element declarations that mark where output starts; null or an empty set means the whole
    * hierarchy below each root link is shown.
    */
   private Set rootElementDecls;
   /**
    * A single role to show. setLinkRole and setLinkRoleSet each clear the other's field, so after
    * any setter call at most one of linkRole and linkRoleSet is non-null.
    */
   private String linkRole;
   private String arcrole;
   private Set linkRoleSet;
   
   private short linkType = 1;
   private boolean containProhibitedLinks;
   /**
    * True while the walk is at or below a link whose anchor is in rootElementDecls, or when no
    * such set is given, and nodes are created only then. Each recursive call saves it on entry and
    * restores it after each child, so a match in one branch does not leak into its siblings.
    */
   private boolean inRootElementDecls;
   
   /**
    * When true, period start and period end preferred labels change which children are shown; see
    * addChildLinks.
    */
   private boolean treatPeriodLabelAsSpecial = false;
   private boolean allRoleEnabled = true;
   private boolean sortXLinkRoles = false;
   private boolean sortByXLinkRoleDefinition = false;
   private String language;
   private boolean useGNL = false;
   
   public RelationLinkInformationTreeCreator() {
      super();
   }
   
   /**
    * コンストラクタ。
    * タクソノミセットを指定します。
    */
   public RelationLinkInformationTreeCreator(TaxonomySet set) {
      super();
      setTaxonomySet(set);
   }

   /* (非 Javadoc)
    * @see com.belnonex.xml.xbrl.util.modelcreate.TreeCreator#createTreeNode(com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler)
    */
   public void createTreeNode(TreeCreateHandler handler){
      // The root node is created before any check, so the handler receives it even when there is
      // no taxonomy set or no role to show.
      Object parent = handler.createNode(new Object());
      if (taxonomySet == null) {
         return;
      }
      List roles;
      // An explicit role is used as is: it is neither sorted nor checked against the roles the
      // taxonomy has.
      if (linkRole != null) {
         roles = new ArrayList(1);
         roles.add(linkRole);
      }else{
         if (linkRoleSet == null) {
            // With neither a role nor a role set, allRoleEnabled decides between all roles of
            // linkType and no role nodes at all.
            if (allRoleEnabled == false) {
               return;
            }
            roles = XWandUtils.getXLinkRolesAsList(taxonomySet, linkType);
         }else{
            roles = XWandUtils.getXLinkRolesAsList(taxonomySet, linkType);
            // Keeps only the taxonomy's roles that are also in linkRoleSet, in the taxonomy's
            // order. Roles in the set that the taxonomy lacks never appear.
            for (Iterator i = roles.iterator(); i.hasNext(); ) {
               if (linkRoleSet.contains(i.next()) == false) {
                  i.remove();
               }
            }
         }
         // Sorting applies only to the list taken from the taxonomy. It uses plain string order
         // unless sortByXLinkRoleDefinition is set; then it uses sortXLinkRolesByGNL with language
         // when useGNL is set, and the role definitions otherwise.
         if (sortXLinkRoles) {
            if (sortByXLinkRoleDefinition == false) {
               Collections.sort(roles);
            }else{
               if (useGNL) {
                  XWandUtils.sortXLinkRolesByGNL(taxonomySet, roles, language);
               } else {
                  XWandUtils.sortXLinkRolesByDefinition(taxonomySet, roles);
               }
            }
         }
      }
      // setLinkRole in the loop overwrites linkRole and clears linkRoleSet. Both are restored
      // after the loop.
      String oldLinkRole = linkRole;
      Set oldLinkRoleSet = linkRoleSet;
      // The filter is chosen once from containProhibitedLinks and is shared by every role and
      // every recursive call.
      RelationLinkFilter filter = getFilter();
      for (int i = 0, count = roles.size(); i < count; ++i) {
         // The per-role sets are emptied so that links and anchors seen under one role do not hide
         // them under the next.
         processedLinks.clear();
         visitedLinkInfos.clear();
         expandedAnchors.clear();
         String role = (String) roles.get(i);
         // A handler that calls getLinkRole while nodes are being created sees the role currently
         // being built.
         setLinkRole(role);
         Object roleNode = handler.createNode(identity(role));
         handler.addChild(parent, roleNode);
         
         LinkList linkList = XWandUtils.getRootRelationLinks(taxonomySet, linkType, filter, role, null);
         // An absent or empty rootElementDecls means every root link is shown from the top;
         // otherwise the flag starts false and is set again for each root link.
         if (rootElementDecls == null || rootElementDecls.isEmpty()) {
            inRootElementDecls = true;
         }else{
            inRootElementDecls = false;
         }
         boolean backupInRootElementDecls = inRootElementDecls;
         for (int k = 0, kCount = linkList.size(); k < kCount; ++k) {
            RelationLink iterationResult = (RelationLink) linkList.get(k);
            Object node = parent;
            // Example: with rootElementDecls {A}, a root link anchored at A turns the flag on and
            // is shown with its subtree, while a root link anchored at B is searched through
            // addChildLinks for a descendant anchored at A.
            if (inRootElementDecls == false && rootElementDecls.contains(iterationResult.getAnchor())) {
               inRootElementDecls = true;
            }
            if (inRootElementDecls) {
               // collectChildLinks adds a node for the root link only if at least one of its
               // children is shown.
               collectChildLinks(handler, roleNode, iterationResult, iterationResult, role, filter, false);
            }else{
               // No node is made for this root link. addChildLinks walks its descendants with
               // roleNode as parent until it meets an anchor from rootElementDecls, and each such
               // descendant becomes a direct child of roleNode.
               addChildLinks(handler, roleNode, iterationResult, role, filter, null);
            }
            // Restores the starting flag so that a match found for one root link does not carry
            // over to the next.
            inRootElementDecls = backupInRootElementDecls;
         }
      }
      linkRole = oldLinkRole;
      linkRoleSet = oldLinkRoleSet;
      // Empties expandedAnchors so that a later call starts with no anchor marked as shown.
      expandedAnchors.clear();
   }

   /**
    * anchor がroot の場合の表示処理。rootElementsDeclsに含まれるanchorを探す。
    * @param handler 処理を行うhandler
    * @param parent parentノード
    * @param parentLink parent link
    * @param link 処理中のlink
    * @param linkrole 指定のlink role
    * @param filter relation link filter
    * @param parentAdded 処理中のlinkのノードが追加済みかどうか
    * @return 処理中のlinkのノードが追加済みかどうか
    */
   private boolean collectChildLinks(TreeCreateHandler handler, Object parent, RelationLink parentLink, RelationLink link, String linkrole, RelationLinkFilter filter, boolean parentAdded) {
      // Holds the LinkInformation entries this call added to visitedLinkInfos, so that the normal
      // exit removes just those.
      Set added = new HashSet(5);
      LinkModelList models = link.getChildModels(filter, linkrole, arcrole);
      boolean backupInRootElementDecls = inRootElementDecls;
      for (int c = 0, countC = models.size(); c < countC; ++c) {
         LinkModel model = models.get(c);
         Object addResult = model.getLink();
         RelationLink addedRelationLink2 = (RelationLink) addResult;
         LinkInformation linkInfo = model.getLinkInformation();
         // A LinkInformation already on the current path is skipped, which stops endless recursion
         // through cyclic links.
         if (visitedLinkInfos.contains(linkInfo) == false) {
            visitedLinkInfos.add(linkInfo);
            added.add(linkInfo);
            Object child = parent;
            if (inRootElementDecls == false && rootElementDecls.contains(addedRelationLink2.getAnchor())) {
               inRootElementDecls = true;
            }
            if (inRootElementDecls) {
               // The node for link is made lazily, on the first child to be shown, so a link with
               // no shown children adds no node. Its anchor goes into expandedAnchors; if that
               // anchor was already shown for this role, the method stops at once and returns
               // false.
               if (parentAdded == false) {
                  if (expandedAnchors.contains(link.getAnchor())) {
                     return false;
                  }
                  expandedAnchors.add(link.getAnchor());
                  // The link node carries no LinkInformation, so a handler gets null from
                  // getLinkInformation for it.
                  Object single = handler.createNode(new LinkModelImpl(link, null));
                  handler.addChild(parent, single);
                  parentAdded = true;
                  // Later children attach under the new link node instead of under the node passed
                  // in.
                  parent = single;
               }
               child = handler.createNode(model);
               handler.addChild(parent, child);
               // The child's preferred label is passed down so that its own children can be
               // checked against period labels.
               addChildLinks(handler, child, addedRelationLink2, linkrole, filter, preferredLabelOf(linkInfo));
            }else{
               // Still above any declared element: no node is made, and the search continues below
               // this child with the same parent node.
               collectChildLinks(handler, parent, parentLink, addedRelationLink2, linkrole, filter, false);
            }
            inRootElementDecls = backupInRootElementDecls;
         }
      }
      // Unmarks this call's entries so that the same links can appear again under other branches.
      visitedLinkInfos.removeAll(added);
      return parentAdded;
   }
   
   /**
    * Linkの子を追加する。再帰処理。
    * @param handler 処理を行うhandler
    * @param parent parentノード
    * @param link 処理中のlink
    * @param linkrole 指定のlink role
    * @param filter relation link filter
    * @param parentPreferredLabel 親リンクが持つ優先ラベル。 
    */
   private void addChildLinks(TreeCreateHandler handler, Object parent, RelationLink link, String linkrole, RelationLinkFilter filter, String parentPreferredLabel) {
      Set added = new HashSet(5);
      // While no declared element has been reached, children are fetched with a null arcrole, the
      // value that means none is set, so setArcrole does not narrow the search. Once inside a
      // declared element, the configured arcrole applies.
      LinkModelList models = link.getChildModels(filter, linkrole, (inRootElementDecls ? arcrole : null));
      boolean backupInRootElementDecls = inRootElementDecls;
      boolean periodModeEnabled;
      boolean periodStart = false;
      SpecialLabelRoleManager sManager = SpecialLabelRoleManagerDefault.getDefault();
      // Period mode is on only when treatPeriodLabelAsSpecial is set and the parent's arc carried
      // a period start or period end preferred label; any other preferred label turns it off.
      if (treatPeriodLabelAsSpecial && parentPreferredLabel != null) { // 特殊処理要求あり
      	 if (sManager.isPeriodStart(parentPreferredLabel)) {
      	 	periodStart = true;
      	 	periodModeEnabled = true;
      	 	// parentPreferredLabel 無変更
      	 }else if (sManager.isPeriodEnd(parentPreferredLabel)) {
      	 	periodStart = false;
      	 	periodModeEnabled = true;
      	 	// parentPreferredLabel 無変更
      	 }else{ // 他の優先ラベル
      	 	periodModeEnabled = false;
      	 	parentPreferredLabel = null;
      	 }
      	 
      }else{
      	periodModeEnabled = false;
      }
      for (int c = 0, countC = models.size(); c < countC; ++c) {
         LinkModel model = models.get(c);
         Object addResult = model.getLink();
         RelationLink addedRelationLink2 = (RelationLink) addResult;
         // A child whose anchor already heads a subtree for this role is skipped, together with
         // everything below it, before any other check.
         if (expandedAnchors.contains(addedRelationLink2.getAnchor())) {
            continue;
         }
         LinkInformation linkInfo = model.getLinkInformation();
         if (visitedLinkInfos.contains(linkInfo) == false) {
         	 String linkPreferredLabel = preferredLabelOf(linkInfo);
         	 // Example: under a parent whose preferred label is period end, a child whose arc also
         	 // has period end is left out along with its subtree, while a child with period start
         	 // or another label is shown. The reverse holds under period start.
         	 if (periodModeEnabled) {
         	 	 boolean pending = periodStart ? sManager.isPeriodStart(linkPreferredLabel) : sManager.isPeriodEnd(linkPreferredLabel);
         	 	 if (pending) {
         	 	 	continue; // 期間開始ラベル同士、または期間終了ラベル同士は連続出来ない
         	 	 }
         	 }
            visitedLinkInfos.add(linkInfo);
            added.add(linkInfo);
            Object child = parent;
            // The first descendant anchored in rootElementDecls is recorded in expandedAnchors, so
            // it is not shown again through another path under this role. It also turns on node
            // creation for its subtree.
            if (inRootElementDecls == false && rootElementDecls.contains(addedRelationLink2.getAnchor())) {
               expandedAnchors.add(addedRelationLink2.getAnchor());
               inRootElementDecls = true;
            }
            // Outside the declared elements no node is made and child stays the parent node, so
            // descendants that are found attach to the nearest node above.
            if (inRootElementDecls) {
               child = handler.createNode(model);
               handler.addChild(parent, child);
            }
            // Recursion happens even when no node was created; this is how the search for declared
            // elements goes deeper.
            addChildLinks(handler, child, addedRelationLink2, linkrole, filter, linkPreferredLabel);
            inRootElementDecls = backupInRootElementDecls;
         }
      }
      // Only the entries this call added are unmarked, which leaves the caller's path intact.
      visitedLinkInfos.removeAll(added);
   }
   
   /**
    * Returns the preferred label of a presentation arc, and null for any other kind of arc.
    */
   private String preferredLabelOf(LinkInformation linkInfo) {
   	 Arc arc = linkInfo.getArc();
   	 if (arc instanceof PresentationArc) {
   	 	return ((PresentationArc) arc).getPreferredLabel();
   	 }
   	 return null;
   }
   
   /**
    * Returns its argument unchanged, so the role string itself becomes the user data of the role
    * node.
    */
   private String identity(String anchor) {
      return anchor;
   }
   
   /**
    * filterの取得。
    * containProhibitedLinksフラグによって、取得するフィルタを変更します。
    */
   private RelationLinkFilter getFilter() {
      if (containProhibitedLinks) {
         return RelationLink.FILTER_ORDERING;
      }
      return RelationLink.FILTER_RESOLVING_AND_ORDERING;
   }
   
   /**
    * arcroleの取得。
    * @return  arcrole。指定なしの場合、nullを返す。
    */
   public String getArcrole() {
      return arcrole;
   }
   
   /**
    * linkroleの取得。
    * @return  指定のid。指定なしの場合はnullを返す。
    */
   public String getLinkRole() {
      return linkRole;
   }
   
   /**
    * linktypeの取得。
    * @return linktypeのバインド
    */
   public short getLinkType() {
      return linkType;
   }
   
   /**
    * containProhibitedLinksフラグの取得。<br>
    * prohibitedの解決を行わない場合true、行う場合falseを返す。
    * @return prohibitedの解決を行わないかどうかのフラグ
    */
   public boolean isContainProhibitedLinks() {
      return containProhibitedLinks;
   }
   
   /**
    * タクソノミセットの取得。
    * @return タクソノミセット
    */
   public TaxonomySet getTaxonomySet() {
      return taxonomySet;
   }
   
   /**
    * arcroleの設定。
    * @param arcrole arcrole。指定なしの場合、nullを指定。
    */
   public void setArcrole(String arcrole) {
      this.arcrole = arcrole;
   }
   
   /**
    * linkroleの設定。
    * @param linkRole 指定のXlink:role
    */
   public void setLinkRole(String linkRole) {
      // Also clears linkRoleSet, so that a role and a role set are never both in effect.
      this.linkRole = linkRole;
      linkRoleSet = null;
   }
   
   /**
    * link type の設定。
    * @param linkType link type
    */
   public void setLinkType(short linkType) {
      this.linkType = linkType;
   }
   
   /**
    * containProhibitedLinksフラグの設定。
    * @param containProhibitedLinks prohibitedが解決を行わないフラグ
    */
   public void setContainProhibitedLinks(boolean containProhibitedLinks) {
      this.containProhibitedLinks = containProhibitedLinks;
   }
   
   /**
    * タクソノミセットの設定。
    * @param taxonomySet タクソノミセット
    */
   public void setTaxonomySet(TaxonomySet taxonomySet) {
      this.taxonomySet = taxonomySet;
   }
   
   /**
    * 内部データの更新。本実装では何も行わない。
    */
   public void update() {
   }

   /**
    * rootのElementDecl群を取得する。初期値null。
    */
   public Set getRootElementDecls() {
      return rootElementDecls;
   }

   /**
    * rootのElementDecl群を設定する。
    */
   public void setRootElementDecls(Set rootElementDecls) {
      this.rootElementDecls = rootElementDecls;
   }

   /**
    * Minimal LinkModel that returns a fixed link and LinkInformation. It gives a root link a node
    * of the same LinkModel type as its children.
    */
   private static class LinkModelImpl extends com.belnonex.xml.xbrl.xwand.common.impl.LinkModelImpl {
      private LinkInformation linkInfo;
      private Link link;
   
      LinkModelImpl(Link link, LinkInformation linkInformation) {
         super();
         this.link = link;
         linkInfo = linkInformation;
      }

      public Link getLink() {
         return link;
      }
      public LinkInformation getLinkInformation() {
         return linkInfo;
      }
   }
   
	/**
	 * 期間開始、期間終了の優先ラベル特殊処理が設定されているかどうかのフラグを取得。 
	 * 初期値false。
	 */
	public boolean isTreatPeriodLabelAsSpecial() {
		return treatPeriodLabelAsSpecial;
	}

	/**
	 * 期間開始、期間終了の優先ラベル特殊処理を設定。 
	 * 
	 * @param treatPeriodLabelAsSpecial trueの場合、リンクファイルで指定された<br>
	 * 					優先ラベルが期間開始、期間終了の場合、<br>
	 * 					その表示順序に対して特殊処理を行う。<br>
	 * 					例えば、期間終了の場合、直前の表示が期間終了の優先ラベルが指定されているリンクの場合、その表示を行わない。<br>
	 * 					期間開始の場合、直前の表示が期間開始の優先ラベルが指定されているリンクの場合、その表示を行わない。
	 */
	public void setTreatPreferredLabelAsSpecial(boolean treatPeriodLabelAsSpecial) {
		this.treatPeriodLabelAsSpecial = treatPeriodLabelAsSpecial;
	}

	/**
	 * 全リンクロールを有効にするかどうかのフラグ設定。<br>
	 * リンクロールにリンクロールのIDを設定した場合、本プロパティは無視される。<br>
	 * リンクロールにリンクロールのセットを設定した場合、本プロパティは無視され<br>
	 * リンクロールのセットに含まれるロールに対してのみ表示処理を行う。
	 * 
	 * @param allRoleEnabled true（初期値）で全リンクロールを有効にする。
	 * @see #setLinkRole(String)
	 */
	public void setAllRoleEnabled(boolean allRoleEnabled) {
		this.allRoleEnabled = allRoleEnabled;
	}
	
	/**
	 * リンクロールにリンクロールのIDを設定した場合、またはリンクロールのセットが設定された場合、<br>
	 * 本プロパティは無視される。それ以外の場合、本プロパティの状態により有効か無効を判定する。
	 * 
	 * @see #setAllRoleEnabled(boolean)
	 */
	public boolean isAllRoleEnabled() {
		return allRoleEnabled;
	}
	
	/**
	 * リンクロールのセットを取得する。初期値null。
	 */
	public Set getLinkRoleSet() {
		return linkRoleSet;
	}
	
	/**
	 * リンクロールのセットを設定する。<br>
	 * セットが設定された場合、指定のリンクロールのセットに含まれるロールのみ有効とし、<br>
	 * セットに含まれないリンクロールは表示処理を行わない。<br>
	 * 
	 * @param set リンクロールのセット
	 * @see #setAllRoleEnabled(boolean)
	 */
	public void setLinkRoleSet(Set set) {
		linkRole = null; // リンクロールにIDを設定した場合はこのセットのロールを無視する。
		linkRoleSet = set;		
	}

	/**
	 * Xlinkの利用ロールを表示順に並べ替えを行うかどうか。<br>
	 * falseの場合、リンクファイルの定義順で表示処理を行う。<br>
	 * 初期値false。
	 * 
	 * @see #isSortByXLinkRoleDefinition()
	 */
	public boolean isSortXLinkRoles() {
		return sortXLinkRoles;
	}

	/**
	 * Xlinkの利用ロールを表示順に並べ替えを行うかどうかを指定する。<br>
	 * falseの場合、Xlinkの利用ロールの定義順で表示処理を行う。<br>
	 * 初期値false。
	 * 
	 * @see #setSortByXLinkRoleDefinition(boolean)
	 */
	public void setSortXLinkRoles(boolean sortXLinkRoles) {
		this.sortXLinkRoles = sortXLinkRoles;
	}

	/**
	 * Xlinkの利用ロールの並べ替えを行う場合、利用ロールの定義を対象で並べ替えるかどうか。<br>
	 * 
	 * @return　本プロパティがtrueの場合、利用ロールの定義によるソーティング処理<br>
	 * 			をおこなう。
	 * @see #setLanguage(String)
	 */
	public boolean isSortByXLinkRoleDefinition() {
		return sortByXLinkRoleDefinition;
	}

	/**
	 * Xlinkの利用ロールの並べ替えを行う場合、利用ロールの定義を対象で並べ替えるかどうかを指定。<br>
	 * 
	 * @param sortByRoleDefinition trueの場合、利用ロールの定義によるソーティング処理を行う。
	 * @see #setLanguage(String)
	 */
	public void setSortByXLinkRoleDefinition(boolean sortByRoleDefinition) {
		this.sortByXLinkRoleDefinition = sortByRoleDefinition;
	}

	/**
	 * @return language を戻します。
	 */
	public String getLanguage() {
		return language;
	}
	/**
	 * @param language language を設定。
	 */
	public void setLanguage(String language) {
		this.language = language;
	}
	
	/**
	 * @return useGNL を戻します。
	 */
	public boolean isUseGNL() {
		return useGNL;
	}
	/**
	 * @param useGNL useGNL を設定。
	 */
	public void setUseGNL(boolean useGNL) {
		this.useGNL = useGNL;
	}
}

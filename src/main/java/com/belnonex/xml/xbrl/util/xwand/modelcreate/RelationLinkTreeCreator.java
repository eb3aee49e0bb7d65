/*
 * Builds a tree of relation links per extended link role, like RelationLinkInformationTreeCreator
 * but with the RelationLink objects themselves as node data and without role sets, role sorting or
 * period-label handling. createTreeNode makes one node per role under an unattached root and sends
 * each root link to collectChildLinks. That method searches down for a link whose anchor is in
 * rootElementDecls and then hands the subtree to addChildLinks. seenLinkInfos holds the
 * LinkInformation entries on the current path to stop cycles, and inRootElementDecls is a shared
 * flag that is saved and restored around each child.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RelationLinkTreeCreator implements TreeCreator {
   private TaxonomySet taxonomySet;
   private Set seenLinks = new HashSet();
   private Set seenLinkInfos = new HashSet();
   
   private Set rootElementDecls;
   private String linkRole;
   private String arcrole;
   
   private short linkType = 1;
   private boolean containProhibitedLinks;
   private boolean inRootElementDecls;
   
   /**
    * コンストラクタ。
    */
   public RelationLinkTreeCreator() {
      super();
   }
   
   /**
    * コンストラクタ。
    */
   public RelationLinkTreeCreator(TaxonomySet set) {
      super();
      setTaxonomySet(set);
   }

   /* (非 Javadoc)
    * @see com.belnonex.xml.xbrl.util.modelcreate.TreeCreator#createTreeNode(com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler)
    */
   public void createTreeNode(TreeCreateHandler handler){
      // The root node is made first, so the handler receives it even without a taxonomy set.
      Object parent = handler.createNode(new Object());
      if (taxonomySet == null) {
         return;
      }
      List roles;
      if (linkRole != null) {
         roles = new ArrayList(1);
         roles.add(linkRole);
      }else{
         roles = XWandUtils.getXLinkRolesAsList(taxonomySet, linkType);
      }
      // setLinkRole inside the loop overwrites linkRole; the earlier value is put back after the
      // last role.
      String oldLinkRole = linkRole;
      RelationLinkFilter filter = getFilter();
      for (int i = 0, count = roles.size(); i < count; ++i) {
         seenLinks.clear();
         seenLinkInfos.clear();
         String role = (String) roles.get(i);
         setLinkRole(role);
         Object roleNode = handler.createNode(role);
         handler.addChild(parent, roleNode);
         
         LinkList linkList = XWandUtils.getRootRelationLinks(taxonomySet, linkType, role, null);
         // Only null turns the restriction off. An empty set leaves the flag false, and because no
         // anchor can match, no link nodes are made for that role.
         if (rootElementDecls == null) {
            inRootElementDecls = true;
         }else{
            inRootElementDecls = false;
         }
         boolean backupInRootElementDecls = inRootElementDecls;
         for (int k = 0, kCount = linkList.size(); k < kCount; ++k) {
            RelationLink iterationResult = (RelationLink) linkList.get(k);
            Object node = parent;
            if (inRootElementDecls == false && rootElementDecls.contains(iterationResult.getAnchor())) {
               inRootElementDecls = true;
            }
            // Every root link goes through collectChildLinks, whether or not its own anchor is
            // declared.
            collectChildLinks(handler, roleNode, iterationResult, iterationResult, role, filter, false);
            inRootElementDecls = backupInRootElementDecls;
         }
      }
      linkRole = oldLinkRole;
   }

   /**
    * Walks down from link without making nodes until a child anchored in rootElementDecls is
    * found, or at once when the flag is already on. It then adds a node for link under parent, the
    * matching child under that node, and the child's subtree through addChildLinks. Example: with
    * declarations {C} and the path R to B to C, the role node gets a node for B with C below it,
    * and R gets no node. Returns whether the node for link was added.
    */
   private boolean collectChildLinks(TreeCreateHandler handler, Object parent, RelationLink parentLink, RelationLink link, String linkrole, RelationLinkFilter filter, boolean parentAdded) {
      Set added = new HashSet(5);
      LinkModelList models = link.getChildModels(filter, linkrole, arcrole);
      boolean backupInRootElementDecls = inRootElementDecls;
      for (int c = 0, countC = models.size(); c < countC; ++c) {
         LinkModel model = models.get(c);
         Object addResult = model.getLink();
         RelationLink addedRelationLink2 = (RelationLink) addResult;
         LinkInformation linkInfo = model.getLinkInformation();
         // Entries on the current path are skipped to stop cycles and removed again at the end, so
         // sibling branches may repeat a link.
         if (seenLinkInfos.contains(linkInfo) == false) {
            seenLinkInfos.add(linkInfo);
            added.add(linkInfo);
            Object child = parent;
            if (inRootElementDecls == false && rootElementDecls.contains(addedRelationLink2.getAnchor())) {
               inRootElementDecls = true;
            }
            if (inRootElementDecls) {
               if (parentAdded == false) {
                  // The link node is made on the first shown child, so a link whose children are
                  // all skipped gets no node.
                  Object single = handler.createNode(link);
                  handler.addChild(parent, single);
                  parentAdded = true;
                  parent = single;
               }
               child = handler.createNode(addedRelationLink2);
               handler.addChild(parent, child);
               addChildLinks(handler, child, addedRelationLink2, linkrole, filter);
            }else{
               collectChildLinks(handler, parent, parentLink, addedRelationLink2, linkrole, filter, false);
            }
            inRootElementDecls = backupInRootElementDecls;
         }
      }
      seenLinkInfos.removeAll(added);
      return parentAdded;
   }
   
   private void addChildLinks(TreeCreateHandler handler, Object parent, RelationLink link, String linkrole, RelationLinkFilter filter) {
      Set added = new HashSet(5);
      // The configured arcrole is used at every level, including the levels above the declared
      // elements.
      LinkModelList models = link.getChildModels(filter, linkrole, arcrole);
      boolean backupInRootElementDecls = inRootElementDecls;
      for (int c = 0, countC = models.size(); c < countC; ++c) {
         LinkModel model = models.get(c);
         Object addResult = model.getLink();
         RelationLink addedRelationLink2 = (RelationLink) addResult;
         LinkInformation linkInfo = model.getLinkInformation();
         if (seenLinkInfos.contains(linkInfo) == false) {
            seenLinkInfos.add(linkInfo);
            added.add(linkInfo);
            Object child = parent;
            if (inRootElementDecls == false && rootElementDecls.contains(addedRelationLink2.getAnchor())) {
               inRootElementDecls = true;
            }
            // Outside the declared elements child stays the incoming parent, so deeper matches
            // attach to the nearest node already created.
            if (inRootElementDecls) {
               child = handler.createNode(addedRelationLink2);
               handler.addChild(parent, child);
            }
            // Recurses even when no node was made, so the search continues below this child.
            addChildLinks(handler, child, addedRelationLink2, linkrole, filter);
            inRootElementDecls = backupInRootElementDecls;
         }
      }
      seenLinkInfos.removeAll(added);
   }
   
   private RelationLinkFilter getFilter() {
      if (containProhibitedLinks) {
         return RelationLink.FILTER_ORDERING;
      }
      return RelationLink.FILTER_RESOLVING_AND_ORDERING;
   }
   
   /**
    * @return  arcrole。指定なしの場合、nullを返す。
    */
   public String getArcrole() {
      return arcrole;
   }
   
   /**
    * @return  指定のid。指定なしの場合はnullを返す。
    */
   public String getLinkRole() {
      return linkRole;
   }
   
   /**
    * @return linktypeのバインド
    */
   public short getLinkType() {
      return linkType;
   }
   
   /**
    * @return prohibitedの解決を行わないかどうかのフラグ
    */
   public boolean isContainProhibitedLinks() {
      return containProhibitedLinks;
   }
   
   /**
    * @return タクソノミセット
    */
   public TaxonomySet getTaxonomySet() {
      return taxonomySet;
   }
   
   /**
    * arcroleの指定。
    * @param arcrole arcrole。指定なしの場合、nullを指定。
    */
   public void setArcrole(String arcrole) {
      this.arcrole = arcrole;
   }
   
   /**
    * リンクロールの指定。
    * @param linkRole 指定のXlink:role
    */
   public void setLinkRole(String linkRole) {
      this.linkRole = linkRole;
   }
   
   /**
    * link typeの指定。
    * @param linkType link type
    */
   public void setLinkType(short linkType) {
      this.linkType = linkType;
   }
   
   /**
    * prohibitedの解決のフラグ指定
    * @param containProhibitedLinks prohibitedが解決を行わないフラグ
    */
   public void setContainProhibitedLinks(boolean containProhibitedLinks) {
      this.containProhibitedLinks = containProhibitedLinks;
   }
   
   /**
    * タクソノミセットの指定。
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

   public Set getRootElementDecls() {
      return rootElementDecls;
   }

   public void setRootElementDecls(Set rootElementDecls) {
      this.rootElementDecls = rootElementDecls;
   }
}

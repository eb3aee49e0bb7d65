/*
 * Keeps a tree-table of relation links in step with editor model events. eventOccurred first lets
 * the superclass react, then handles relation-link add, edit, remove and move events for this
 * pane's linkbase type by refreshing single link nodes, subtrees or the whole tree. Root links in
 * the operator's root set are added or removed to match. The tree is rebuilt when root sorting is
 * on and a label or element change touches a root anchor. Arc and link-information changes refresh
 * the affected parent and child nodes unless filtering sends them to the superclass. Selections
 * made in other panes are mapped to tree nodes by anchor and link information.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModelModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * 関係リンクエディターペインです。
 */
public abstract class RelationLinkEditorPane extends LinkEditorPane {  
  
  
  /**
   * コンストラクタです。
   */
  protected RelationLinkEditorPane() {
    // Delegates to the other constructor with td set to true.
    this(true);
  }
  
  
  /**
   * コンストラクタです。
   */  
  protected RelationLinkEditorPane(boolean td) {
    super(td);
  }
  
  
  /**
   * EditorModelChanged。
   */
  public void eventOccurred(Object src, Model modelTo, ModelEventType type) {
    // The superclass handles the generic part of every event first; the code below only adds
    // relation-link specific refreshing.
    super.eventOccurred(src, modelTo, type);
    
    // RelLink追加・編集・削除・移動イベントの処理
    if ((type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_ADDED) ||
         type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_EDITED) ||
         type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_REMOVED) ||
         type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_MOVED)) ) {
      // RelLinkModificationModel
      RelationLinkModificationModel model = (RelationLinkModificationModel)modelTo;
      
      // Events for another linkbase type belong to other panes and are ignored here.
      if (model.getLinkbaseType() == getLinkbaseType()) {
        
        // フィルタを使っていたらTree全体を作り直す
        if (isFilterUsed()) {
          // While a filter is active the whole tree model is refreshed instead of patching
          // individual link nodes.
          m_treePanel.modelChanged();
          
          // RootTreeNodeでの削除のときもTree全体を作り直す
        } else if (model.isRootAddedByRemove()) {
          // When a removal made a link become a root, the root level itself changed, so the whole
          // model is refreshed.
          m_treePanel.modelChanged();
          
        } else {
          // 旧ParentLinkの処理
          if (model.getOldParentLink() != null) {
            // On a move the old parent loses a child, so its node is refreshed before the new
            // parent's node.
            m_treePanel.modelChanged(model.getOldParentLink());
          }
                    
          String xLinkRole = model.getXLinkRole();
          LinkList childLinkList = model.getChildLinks();
          
          // Parentの更新
          if (model.getParentLink() != null) {
            // With a known parent only that parent's node is refreshed, plus the subtree nodes
            // handled below for add and remove.
            m_treePanel.modelChanged(model.getParentLink());
            
            // 追加か削除の場合、下位Treeの振り直し
            if (type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_ADDED) ||
                type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_REMOVED)) {
              
              // 自分とDescendantすべてのChildLinkが対象になる。
              int childLinkSize = childLinkList.size();
              // Each child link expands to the topmost tree occurrences of itself and its
              // descendants in the same role, and every link in that list is refreshed. With two
              // child links expanding to 3 and 2 links, modelChanged runs 5 times, because lists
              // are deduplicated per child but not across children.
              for (int i = 0; i < childLinkSize; i++) {
                List delLinkList = getDescendantAndSelfLinks(xLinkRole, (RelationLink)childLinkList.get(i));
                int size = delLinkList.size();
                for (int j = 0; j < size; j++) {
                  RelationLink link = (RelationLink)delLinkList.get(j);
                  
                  m_treePanel.modelChanged(link);
                }
              }
            }
            
          } else {
            // Editedの処理
            if (type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_EDITED)) {
              // ChildLinkの処理
              int childLinkSize = childLinkList.size();
              // With no parent the child links sit at root level, so an edit only refreshes each
              // child node.
              for (int i = 0; i < childLinkSize; i++) {
                RelationLink link = (RelationLink)childLinkList.get(i);
                m_treePanel.modelChanged(link);
              }
              
            } else if (type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_ADDED)) {
              // RootLinkの更新
              if (m_linkOperator instanceof RelationLinkOperatorImpl) {
                // The root set is only maintained when the operator is a RelationLinkOperatorImpl.
                // The containment check keeps a root from being added twice under the same role.
                RelationLinkOperatorImpl linkOperatorImpl = (RelationLinkOperatorImpl)m_linkOperator;
                int roots = childLinkList.size();
                for (int i = 0; i < roots; i++) {
                  RelationLink root = (RelationLink)childLinkList.get(i);
                  if (!linkOperatorImpl.containsRootRelationLink(model.getXLinkRole(), root)) {
                    linkOperatorImpl.addRootRelationLinkImpl(model.getXLinkRole(), root);
                  }
                }
              }
              m_treePanel.modelChanged();
              
            } else if (type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_REMOVED)) {
              // RootLinkの更新
              if (m_linkOperator instanceof RelationLinkOperatorImpl) {
                // Mirror of the add case: only roots currently in the set for this role are
                // removed.
                RelationLinkOperatorImpl linkOperatorImpl = (RelationLinkOperatorImpl)m_linkOperator;
                int roots = childLinkList.size();
                for (int i = 0; i < roots; i++) {
                  RelationLink root = (RelationLink)childLinkList.get(i);
                  if (linkOperatorImpl.containsRootRelationLink(model.getXLinkRole(), root)) {
                    linkOperatorImpl.removeRootRelationLinkImpl(model.getXLinkRole(), root);
                  }
                }
              }
              m_treePanel.modelChanged();
              
              
            } else {
              // すべてのノード
              m_treePanel.modelChanged();
            }
          }
        }
        // Runs after every branch above, as long as the linkbase type matches.
        updateTree_noModelChange();
      }
    }
    
    // RelLink順番入れ替えイベントの処理
    if (type.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_MOVED)) {
      // A move is also seen by the block above; this extra step only runs updateTree when the link
      // moved from root level (no old parent) to under a parent.
      RelationLinkModificationModel model = (RelationLinkModificationModel)modelTo;      
      if (model.getLinkbaseType() == getLinkbaseType()) {
        
        RelationLink oldParent = model.getOldParentLink();
        RelationLink parent = model.getParentLink();
        
        // Rootから移動した場合
        if (oldParent == null && parent != null) {
          updateTree();
        }
      }
    }
    
    // LabelLinkModelの更新イベントの処理
    if (type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_EDITED) ||
        type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_ADDED) ||
        type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_REMOVED)) {
      
      // A label change leads to a rebuild only when root links are sorted and the label's element
      // is the anchor of a root node.
      LabelLinkModificationModel model = (LabelLinkModificationModel)modelTo;
      ElementDecl decl = model.getElementDecl();
      
      if (m_editorView.isSortRootRelLinks() && isRoot(decl)) {
        rebuildTree();
      }
      
    } else if (type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_ADDED) ||
               type.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REMOVED)) {
      ElementDecl decl = null;
      // Only link information belonging to a label link can change a root's label; other link
      // models are ignored.
      LinkInformationModel model = (LinkInformationModel)modelTo;
      LinkModel link = model.getLinkModel();
      
      if (link instanceof LabelLinkModel) {
        decl = ((LabelLinkModel)link).getElementDecl();
        
        if (m_editorView.isSortRootRelLinks() && isRoot(decl)) {
          rebuildTree();
          
        }
      }
    } else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED)) {
      // Element changes raised by this pane itself are skipped; only changes from other sources
      // can trigger the rebuild.
      if (src != this) {
        ElementDeclModel model = (ElementDeclModel)modelTo;
        ElementDecl decl = model.getElementDecl();
        if (m_editorView.isSortRootRelLinks() && isRoot(decl)) {
          rebuildTree();
        }
      }
    }
  }
  
  
  /**
   * Scans just two levels: link role nodes under the tree root, then the relation-link nodes
   * directly under each role. Anchors are compared by identity. With no root node the result is
   * false.
   */
  private boolean isRoot(Anchor decl) {
    LinkRootTreeNode root = m_treePanel.getLinkRootTreeNode();
    
    if (root != null) {
      int childCount = root.getChildCount();
      for (int i = 0; i < childCount; i++) {
        if (root.getChildAt(i) instanceof LinkRoleTreeNode) {
          LinkRoleTreeNode roleNode = (LinkRoleTreeNode)root.getChildAt(i);
          
          int roleChildCount = roleNode.getChildCount(); 
          for (int j = 0; j < roleChildCount; j++) {
            if (roleNode.getChildAt(j) instanceof RelationLinkTreeNode) {
              RelationLinkTreeNode linkNode = (RelationLinkTreeNode)roleNode.getChildAt(j);
              if (linkNode.getRelationLink() != null) {
                if (linkNode.getRelationLink().getAnchor() == decl) {
                  return true;
                }
              }
              
            }
          }
        }
      }
    }
    return false;
  }
  
  
  
  /**
   * The relation-link branch runs unless both isFiltered is true and a filter is in use. It
   * refreshes the parent and child link nodes and recounts the per-role counts. Otherwise the
   * superclass handles the arc.
   */
  protected void arcChanged(ArcModel model, boolean isFiltered) {
    LinkModel owner = model.getLinkModel();
    
    if (owner instanceof RelationLinkModel && (!isFiltered || !isFilterUsed())) {
      RelationLinkModel linkModel = (RelationLinkModel)owner;
      m_treePanel.modelChanged(linkModel.getParentRelationLink());
      m_treePanel.modelChanged(linkModel.getChildRelationLink());
      updateXLinkRoleCount();
      
    } else {
      super.arcChanged(model, isFiltered);
    }
  }
  
  
  /**
   * Only used while no filter is active. It refreshes both ends of the relation link and then
   * updates the tree without rebuilding the model.
   */
  protected void linkInformationChanged(LinkInformationModel model) {
    LinkModel owner = model.getLinkModel();
    
    if (owner instanceof RelationLinkModel && !isFilterUsed()) {
      RelationLinkModel linkModel = (RelationLinkModel)owner;
      m_treePanel.modelChanged(linkModel.getParentRelationLink());
      m_treePanel.modelChanged(linkModel.getChildRelationLink());
      updateTree_noModelChange();
      
    } else {
      super.linkInformationChanged(model);
    }
  }
  
  
  protected void linkInformationReplaced(LinkInformationModel model) {
    // Wraps the single model in a one-element array so both overloads share one path.
    linkInformationReplaced(new LinkInformationModel[] {model});
  }
  
  
  protected void linkInformationReplaced(LinkInformationModel[] models) {
    // Every model must belong to a relation link. A mixed or empty array goes entirely to the
    // superclass.
    if (areRelationLinkModels(models) && !isFilterUsed()) {
      // Three parallel arrays indexed like models: for each i, links[i] is the child relation
      // link, and oldValues[i] and newValues[i] hold its link information before and after the
      // replacement.
      RelationLink[] links = new RelationLink[models.length];
      LinkInformation[] oldValues = new LinkInformation[models.length];
      LinkInformation[] newValues = new LinkInformation[models.length];
      int modelsCount = models.length;
      for (int i = 0; i < modelsCount; i++) {
        LinkInformationModel model = models[i];
        links[i] = ((RelationLinkModel)model.getLinkModel()).getChildRelationLink();
        
        oldValues[i] = model.getLinkInformationOld();
        newValues[i] = model.getLinkInformation();
      }
      
      m_treePanel.linkInformationReplaced(links, oldValues, newValues);
      updateTree_noModelChange();
      
    } else {
      super.linkInformationReplaced(models);
    }
  }
  
  
  private boolean areRelationLinkModels(LinkInformationModel[] models) {
    // An empty array returns false, so it never takes the relation-link path.
    if (models.length > 0) {
      for (LinkInformationModel model : models) {
        if (!(model.getLinkModel() instanceof RelationLinkModel)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }
  
  
  
  
  
  /**
   * Viewの中で、表示物が変更されたときにabstractクラスから通知されます。
   * @return Tree表示に変化が生じたらtrue
   */
  protected boolean editorViewChanged() {
    // If the superclass saw no change, the tree is still rebuilt when the tree panel's sort flag
    // differs from the view's, or when sorting is on. For example, tree false and view true
    // rebuilds, both true rebuilds, both false does not. The method returns true whenever a
    // rebuild happened.
    boolean isChanged = super.editorViewChanged();
    if (!isChanged) {
      if (m_treePanel.isSortRootRelLinks() != m_editorView.isSortRootRelLinks() ||
          m_editorView.isSortRootRelLinks()) {
        isChanged = true;
      }
      if (isChanged) {
        rebuildTree();
      }
    }
    return isChanged;
  }
  
  
  protected boolean isFindLinkEnabled() {
    // Find-link is enabled for every relation-link pane.
    return true;
  }
  
  
  
  
  
  /**
   * RELATION_LINK_ADDED、RELATION_LINK_REMOVED処理時、途中に含まれるRelLinkをも処理対象にするため、
   * 自分も含めてDescendantRelLinksを取得する。
   * @param xLinkRole XLinkのロール。
   * @param descendantRoot 起点となるRelLink。
   * @return 戻り値はdescendantRootに対する自分を含めたDescendant RelLinkのリスト
   */
  private List getDescendantAndSelfLinks(String xLinkRole, RelationLink descendantRoot) {
    // Step one finds every node holding descendantRoot's anchor in the given role. It walks each
    // such subtree breadth-first, starting with the node itself, and collects every same-role node
    // anywhere in the tree that holds a visited anchor, once each. Step two keeps only collected
    // nodes that have no other collected node as an ancestor. Example: A has child B, and B also
    // appears under an uncollected C. The collected nodes are A, B under A and B under C. B under
    // A is dropped, so the result holds A's link and B's link.
    List result = new ArrayList();
    
    List matchedNodeList = new ArrayList();
    
    TreeNode[] matchedNodes = m_treePanel.getAnchorHolderTreeNodes(m_tree, descendantRoot.getAnchor());
    for (int i = 0; i < matchedNodes.length; i++) {
      TreeNode node = matchedNodes[i];
      if (node instanceof RelationLinkTreeNode) {
        RelationLinkTreeNode relTreeNode = (RelationLinkTreeNode)node;
        
        // RelationLinkTreeNodeの場合のみ処理。
        // selfとして判定対象にする。
        if (XWandUtils.s_equals(relTreeNode.getXLinkRole(), xLinkRole)) {
          
          // 一致。再帰チェックへ行く
          for (Enumeration nodeEnum = relTreeNode.breadthFirstEnumeration();
               nodeEnum.hasMoreElements() ;) {
            RelationLinkTreeNode child = (RelationLinkTreeNode)nodeEnum.nextElement();
            
            TreeNode[] childNodes = m_treePanel.getAnchorHolderTreeNodes(m_tree, child.getRelationLink().getAnchor());
            for (int j = 0; j < childNodes.length; j++) {
              if (childNodes[j] instanceof RelationLinkTreeNode) {
                RelationLinkTreeNode childRelNode = (RelationLinkTreeNode)childNodes[j];
                if (XWandUtils.s_equals(childRelNode.getXLinkRole(), xLinkRole)) {
                  if (!matchedNodeList.contains(childRelNode)) {
                    matchedNodeList.add(childRelNode);
                  }
                }
              }
            }
          }
        }
      }
    }
    
    // matchedNodesから、Descendantノード処理対象を絞り込む。
    int j = 0;
    int size = matchedNodeList.size();
    // Quadratic pairwise check; isNodeAncestor tests whether targetNode is an ancestor of
    // checkNode.
    while (j < size) {
      RelationLinkTreeNode checkNode = (RelationLinkTreeNode)matchedNodeList.get(j);
      boolean nodeOk = true;
      int k = 0;
      int size2 = matchedNodeList.size();
      
      while (k < size2) {
        RelationLinkTreeNode targetNode = (RelationLinkTreeNode)matchedNodeList.get(k);
        // select自身の同一オブジェクトは対象外。
        if (targetNode != checkNode && checkNode.isNodeAncestor(targetNode)) {
          nodeOk = false;
          break;
        }
        k++;
      }
      
      // NodesからLinkを取り出す
      if (nodeOk) {
        RelationLink link = checkNode.getRelationLink();
        
        // Several kept nodes can carry the same link, and each link is added once.
        if (!result.contains(link)) {
          result.add(link);
        }
      }
      
      j++;
    }
    
    return result;
  }
  
  
  
  
  // ModelSelection ===>
  
  
  public void modelSelectionChanged(Object src, Model modelTo) {
    // Selections raised by this pane are ignored in both branches below.
    super.modelSelectionChanged(src, modelTo);
    
    // 他EditorPaneからの選択。LinkModelテーブルの場合のみ。
    if (src != this && modelTo instanceof LinkModelModel) {
      LinkModelModel model = (LinkModelModel)modelTo;
      com.belnonex.xml.xbrl.xwand.common.LinkModel linkModel = model.getLinkModel();
      if (linkModel != null && linkModel.getLink().getLinkType() == getLinkbaseType()) {
        // A selection from a link model table uses its parent-link flag and always asks for focus.
        selectRelationLinkModel((com.belnonex.xml.xbrl.xwand.common.RelationLinkModel)linkModel, model.isParentLink(), true);
      }
      
    } else if (modelTo.isModelTypeSupported(RelationLinkModel.TYPE) && src != this) {
      RelationLinkModel model = (RelationLinkModel)modelTo;
      
      if (model.getLinkType() == getLinkbaseType()) {
        LinkInformation info = model.getResolvedLinkInformation();
        com.belnonex.xml.xbrl.xwand.common.LinkModel linkModel = info != null ? info.getOwnerLinkModel() : null;
        if (linkModel != null) {
          
          // Ownerを探して選択する。
          if (linkModel.getLink().getLinkType() == getLinkbaseType()) {
            // The owner link model of the resolved link information is selected as a child link,
            // and focus follows the model's own request.
            selectRelationLinkModel((com.belnonex.xml.xbrl.xwand.common.RelationLinkModel)linkModel, false, model.isFocusRequested());
          }
        }
      }
    }
  }
  
  
  /**
   * RelationLinkModel及びそのParent、ChildLinkをTreeUI上で選択表示する。
   * @param linkModel RELATION_LINK型のLinkModel。
   * 　関係ないものが渡されたら無視される。
   * @param isParent linkModelを親リンク情報とするならtrue、
   * 子リンク情報とするならfalseを渡す。
   * @param focusRequested UIを選択して、自分にフォーカスを持っていくときは
   * trueを指定する。
   */
  protected void selectRelationLinkModel(com.belnonex.xml.xbrl.xwand.common.RelationLinkModel linkModel, boolean isParent, boolean focusRequested) {
    // A null result leaves selection and focus untouched. Editing is stopped before the selection
    // changes, and the pane is only selected when it is not already selected and focus was
    // requested.
    TreeNode[] nodes = getLinkTreeNodesForRelationLinkModel(linkModel, isParent);
    if (nodes != null) {
      m_treePanel.stopEditing();
      JTreeTableUtils.select(m_treeTable, nodes);
      
      if (!isSelected() && focusRequested) {
        setSelected(true);
      }
    }
  }
  
  
  /**
   * LinkModelから対応するTreeNodeを見つけ出します。
   * @param linkModel RELATION_LINK型のLinkModel。
   * 　関係ないものが渡されたら無視される。
   * @param isParent linkModelを親リンク情報とするならtrue、
   * 子リンク情報とするならfalseを渡す。
   * @return 見つかったTreeNodeの配列。見つからなければnull。
   */
  protected TreeNode[] getLinkTreeNodesForRelationLinkModel(com.belnonex.xml.xbrl.xwand.common.RelationLinkModel linkModel, boolean isParent) {
    // Walks the whole tree breadth-first. A node matches when it holds the child relation link's
    // anchor, compared by identity, and its link information list contains the model's link
    // information. Each match contributes itself, or its parent when isParent is true. An anchor
    // occurring under two parents therefore yields two nodes.
    if (linkModel != null) {
      List result = new ArrayList(2);
      
      // LinkModelから、ChildRelLinkの情報を元にNodeを走査して、
      // 親子どっちかfindしてtableの選択状態を変更させる。
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)m_tree.getModel().getRoot();
      
      Anchor anchor = linkModel.getChildRelationLink().getAnchor();
      LinkInformation linkInfo = linkModel.getLinkInformation();
      
      if (root != null) {
        for (Enumeration nodeEnum = root.breadthFirstEnumeration();
             nodeEnum.hasMoreElements() ;) {
          TreeNode node = (TreeNode)nodeEnum.nextElement();
          
          if (node instanceof RelationLinkTreeNode) {
            RelationLinkTreeNode relNode = (RelationLinkTreeNode)node;
            
            if (relNode.getAnchor() == anchor) {
              LinkInformationList infoList = relNode.getLinkInformationList();
              
              if (infoList != null && infoList.contains(linkInfo)) {
                if (isParent) {
                  result.add(relNode.getParent());
                } else {
                  result.add(relNode);
                }
              }
            }
          }
        }
      }
      // Callers get null rather than an empty array when nothing matched or linkModel was null.
      if (result.isEmpty()) {
        return null;
      } else {
        return (TreeNode[])result.toArray(new TreeNode[result.size()]);
      }
    }
    return null;
  }
  // <=== ModelSelection
  
  
}

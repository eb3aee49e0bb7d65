/*
 * Keeps a relation-link tree table in step with model events and selection changes for one
 * linkbase type, building on LinkEditorPane. eventOccurred is the hub: relation-link add, edit,
 * remove and move events refresh the affected links, or the whole tree model when filtering is on.
 * Label, link-information and element changes trigger a full rebuild when root links are sorted
 * and the changed element is a root node. Arc and link-information changes refresh the parent and
 * child links directly, or defer to the superclass. Selections from other sources are mapped to
 * tree nodes and selected in the table, all through the inherited m_treePanel, m_tree,
 * m_treeTable, m_editorView and m_linkOperator.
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

public abstract class RelationLinkEditorPane
  extends LinkEditorPane
{
  protected RelationLinkEditorPane()
  {
    // Filtering is on by default, and with it on every matching relation-link event in
    // eventOccurred refreshes the whole tree model instead of single links.
    this(true);
  }


  protected RelationLinkEditorPane(boolean useFilter)
  {
    super(useFilter);
  }


  public void eventOccurred(Object source, Model model, ModelEventType eventType)
  {
    // The superclass handles the event first; the three checks below are independent, so a move
    // event can pass through both the first and the second block.
    super.eventOccurred(source, model, eventType);

    if (eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_ADDED) == true ||
        eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_EDITED) == true ||
        eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_REMOVED) == true ||
        eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_MOVED) == true)
    {
      RelationLinkModificationModel relationModel = (RelationLinkModificationModel)model;
      // Only events whose linkbase type equals this pane's type are handled; all others leave the
      // tree untouched.
      if (relationModel.getLinkbaseType() == getLinkbaseType())
      {
        if (isFilterUsed() == true)
        {
          m_treePanel.modelChanged();
        }
        else
        {
          // When the event reports a root added by a remove, node-level refresh is skipped and the
          // whole model is refreshed.
          if (relationModel.isRootAddedByRemove() == true)
          {
            m_treePanel.modelChanged();
          }
          else
          {
            // The old parent is refreshed before the new one, so a link moved from parent A to
            // parent B refreshes A's subtree and then B's.
            if (relationModel.getOldParentLink() != null)
            {
              m_treePanel.modelChanged(relationModel.getOldParentLink());
            }
            String role = relationModel.getXLinkRole();
            LinkList absChildLinks = relationModel.getChildLinks();
            if (relationModel.getParentLink() != null)
            {
              m_treePanel.modelChanged(relationModel.getParentLink());
              
              // On add or remove under a parent, each child can also appear under other root links
              // of the same role, so those roots are refreshed too; an edit under a parent
              // refreshes only the parent.
              if (eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_ADDED) == true ||
                  eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_REMOVED) == true)
              {
                int ccnt = absChildLinks.size();
                for (int cix = 0; cix < ccnt; cix++)
                {
                  // Refresh every root link in this tree that is related to
                  // the child link within the same role.
                  List rootLinks = collectRelatedRootLinks(role, (RelationLink)absChildLinks.get(cix));
                  int rcnt = rootLinks.size();
                  for (int rix = 0; rix < rcnt; rix++)
                  {
                    RelationLink rootLink = (RelationLink)rootLinks.get(rix);
                    m_treePanel.modelChanged(rootLink);
                  }
                }
              }
            }
            else if (eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_EDITED) == true)
            {
              // With no parent, an edit touches root-level links, so each child link is refreshed
              // on its own.
              int ccnt = absChildLinks.size();
              for (int cix = 0; cix < ccnt; cix++)
              {
                RelationLink relationLink = (RelationLink)absChildLinks.get(cix);
                m_treePanel.modelChanged(relationLink);
              }
            }
            else if (eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_ADDED) == true)
            {
              // First, add relation links of new root link model, second, update tree
              if (m_linkOperator instanceof RelationLinkOperatorImpl)
              {
                RelationLinkOperatorImpl lvlinkOperator = (RelationLinkOperatorImpl)m_linkOperator;
                int ccnt = absChildLinks.size();
                for (int cix = 0; cix < ccnt; cix++)
                {
                  RelationLink relationLink = (RelationLink)absChildLinks.get(cix);
                  // The containment check skips links the operator already holds as roots in this
                  // role, so a link is never added twice for the same role.
                  if (lvlinkOperator.containsRootRelationLink(relationModel.getXLinkRole(), relationLink) == false)
                  {
                    lvlinkOperator.addRootRelationLinkImpl(relationModel.getXLinkRole(), relationLink);
                  }
                }
              }
              // The root set may have changed, so the whole model is refreshed instead of single
              // nodes.
              m_treePanel.modelChanged();
            }
            else if (eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_REMOVED) == true)
            {
              // Remove relation links of removed root link model.
              if (m_linkOperator instanceof RelationLinkOperatorImpl)
              {
                RelationLinkOperatorImpl lvlinkOperator = (RelationLinkOperatorImpl)m_linkOperator;
                int ccnt = absChildLinks.size();
                for (int cix = 0; cix < ccnt; cix++)
                {
                  RelationLink relationLink = (RelationLink)absChildLinks.get(cix);
                  // Only links currently held as roots in this role are removed; absent ones are
                  // skipped.
                  if (lvlinkOperator.containsRootRelationLink(relationModel.getXLinkRole(), relationLink) == true)
                  {
                    lvlinkOperator.removeRootRelationLinkImpl(relationModel.getXLinkRole(), relationLink);
                  }
                }
              }
              m_treePanel.modelChanged();
            }
            else
            {
              // Any remaining case, for example a move with no new parent, falls back to a full
              // model refresh.
              m_treePanel.modelChanged();
            }
          }
        }
        // Runs for every matching event, whichever branch above was taken.
        updateTree_noModelChange();
      }
    }
    
    if (eventType.isEventTypeSupported(RelationLinkModificationModel.RELATION_LINK_MOVED) == true)
    {
      RelationLinkModificationModel relationModel = (RelationLinkModificationModel)model;
      if (relationModel.getLinkbaseType() == getLinkbaseType())
      {
        RelationLink oldParent = relationModel.getOldParentLink();
        RelationLink newParent = relationModel.getParentLink();
        // Only a move from root level (no old parent) into a parent triggers the extra updateTree;
        // other moves rely on the block above.
        if (oldParent == null && newParent != null)
        {
          updateTree();
        }
      }
    }
    
    if (eventType.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_EDITED) == true ||
    	  eventType.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_ADDED) == true ||
    	  eventType.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_REMOVED) == true)
    {
      // ElementDecl is passed where an Anchor is expected, so the root-node check compares the
      // declaration itself against each root link's anchor.
      ElementDecl elementDecl = ((LabelLinkModificationModel)model).getElementDecl();
      
      // A rebuild happens only when root links are sorted and the element is a root node; in every
      // other case the event is ignored here.
      if (m_editorView.isSortRootRelLinks() == true && 
          hasAnchorInRootTree(elementDecl) == true)
      {
        rebuildTree();
      }
    }
    else if (eventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_ADDED) == true ||
    	     eventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REMOVED) == true)
    {
      LinkModel linkModel = ((LinkInformationModel)model).getLinkModel();
      // Link-information events matter only for label links; other link kinds are ignored in this
      // branch.
      if (linkModel instanceof LabelLinkModel == true)
      {
        ElementDecl elementDecl = ((LabelLinkModel)linkModel).getElementDecl();
        
        if (m_editorView.isSortRootRelLinks() == true && 
            hasAnchorInRootTree(elementDecl) == true)
        {
          rebuildTree();
        }
      }
    }
    else if (eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED) == true)
    {
      // Element changes raised by this pane itself are ignored.
      if (source != this)
      {
        ElementDecl elementDecl = ((ElementDeclModel)model).getElementDecl();
        
        if (m_editorView.isSortRootRelLinks() == true && 
            hasAnchorInRootTree(elementDecl) == true)
        {
          rebuildTree();
        }
      }
    }
  }
  
  
  /**
   * Searches only two levels: the role nodes under the tree root and their direct relation-link
   * children, so an anchor found deeper returns false. Anchors are compared by identity, and a
   * missing root node also yields false.
   */
  private boolean hasAnchorInRootTree(Anchor anchor)
  {
    LinkRootTreeNode treeNode = m_treePanel.getLinkRootTreeNode();
    if (treeNode != null)
    {
      int rcnt = treeNode.getChildCount();
      for (int rix = 0; rix < rcnt; rix++)
      {
        if (treeNode.getChildAt(rix) instanceof LinkRoleTreeNode == true)
        {
          LinkRoleTreeNode lrNode = (LinkRoleTreeNode)treeNode.getChildAt(rix);
          int tCount = lrNode.getChildCount();
          for (int cix = 0; cix < tCount; cix++)
          {
            if (lrNode.getChildAt(cix) instanceof RelationLinkTreeNode == true)
            {
              RelationLinkTreeNode node = (RelationLinkTreeNode)lrNode.getChildAt(cix);
              if (node.getRelationLink() != null)
              {
                if (node.getRelationLink().getAnchor() == anchor)
                {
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

  
  protected void arcChanged(ArcModel arcModel, boolean recursive)
  {
    LinkModel linkModel = arcModel.getLinkModel();
    // Recursive arc changes are handled here only when no filter is used; otherwise, and for
    // non-relation links, the superclass handles them.
    if (linkModel instanceof RelationLinkModel == true && (recursive == false || isFilterUsed() == false))
    {
      RelationLinkModel relationLinkModel = (RelationLinkModel)linkModel;
      // Both ends of the arc are refreshed, because the parent's child list and the child's own
      // node can both change.
      m_treePanel.modelChanged(relationLinkModel.getParentRelationLink());
      m_treePanel.modelChanged(relationLinkModel.getChildRelationLink());
      
      // The role counts are updated after the refresh, since an arc change can change them.
      updateXLinkRoleCount();
    }
    else
    {
      super.arcChanged(arcModel, recursive);
    }
  }

  
  protected void linkInformationChanged(LinkInformationModel linkInfoModel)
  {
    LinkModel linkModel = linkInfoModel.getLinkModel();
    // Unlike arcChanged, this path ends with updateTree_noModelChange instead of a role count
    // update.
    if (linkModel instanceof RelationLinkModel == true && isFilterUsed() == false)
    {
      RelationLinkModel relationLinkModel = (RelationLinkModel)linkModel;
      m_treePanel.modelChanged(relationLinkModel.getParentRelationLink());
      m_treePanel.modelChanged(relationLinkModel.getChildRelationLink());
      
      updateTree_noModelChange();
    }
    else
    {
      super.linkInformationChanged(linkInfoModel);
    }
  }
  
  
  protected void linkInformationReplaced(LinkInformationModel linkInfoModel)
  {
    // The single-model form wraps the model in a one-element array so both forms share one code
    // path.
    linkInformationReplaced(new LinkInformationModel[]{linkInfoModel});
  }
  
  
  protected void linkInformationReplaced(LinkInformationModel[] linkInfoModels)
  {
    // One non-relation model in the batch, or an empty batch, sends the whole batch to the
    // superclass.
    if (allRelationLinkModels(linkInfoModels) == true && isFilterUsed() == false)
    {
      // The three arrays are parallel: index i holds the child link, its old information and its
      // new information from the i-th model.
      RelationLink[] relationLinks = new RelationLink[linkInfoModels.length];
      LinkInformation[] linkInfosOld = new LinkInformation[linkInfoModels.length];
      LinkInformation[] linkInfos = new LinkInformation[linkInfoModels.length];
      
      int infoModelsCons = linkInfoModels.length;
      for (int i = 0; i < infoModelsCons; i++)
      {
        LinkInformationModel linkInfoModel = linkInfoModels[i];
        LinkModel linkModel = linkInfoModel.getLinkModel();
        // The child relation link is the one whose link information was replaced, so it is the
        // node the tree panel updates.
        relationLinks[i] = ((RelationLinkModel)linkModel).getChildRelationLink();
        linkInfosOld[i] = linkInfoModel.getLinkInformationOld();
        linkInfos[i] = linkInfoModel.getLinkInformation();
      }
      
      m_treePanel.linkInformationReplaced(relationLinks, linkInfosOld, linkInfos);
      updateTree_noModelChange();
    }
    else
    {
      super.linkInformationReplaced(linkInfoModels);      
    }
  }

  
  private boolean allRelationLinkModels(LinkInformationModel[] linkInfoModels)
  {
    // An empty array returns false, so an empty batch never takes the relation-link path.
    if (linkInfoModels.length > 0)
    {
      for (LinkInformationModel linkInfoModel: linkInfoModels)
      {
        LinkModel linkModel = linkInfoModel.getLinkModel();
        if (linkModel instanceof RelationLinkModel == false)
        {
          return false;
        }
      }
      
      return true;
    }
    
    return false;
  }

  
  protected boolean editorViewChanged()
  {
    // When the superclass reports a change it has already handled it, so no extra rebuild is done
    // here.
    boolean changed = super.editorViewChanged();
    
    if (changed == false)
    {
      // A rebuild is forced when the panel's sort flag differs from the view's, or whenever
      // sorting is on, since a sorted tree is always rebuilt on a view change.
      if (m_treePanel.isSortRootRelLinks() != m_editorView.isSortRootRelLinks() ||
          m_editorView.isSortRootRelLinks() == true)
      {
        changed = true;
      }
      
      if (changed == true)
      {
        rebuildTree();
      }
    }

    return changed;
  }
  
  
  protected boolean isFindLinkEnabled()
  {
    // Link finding is always enabled for relation-link panes.
    return true;
  }

  
  /**
   * Collects all occurrences of root link nodes related to the specified 
   * relation link.
   */
  private List collectRelatedRootLinks(String role, RelationLink link)
  {
    // Works in two phases: first gather every node in the role that holds the anchor of any node
    // in the subtrees of nodes holding the link's anchor, then keep only the gathered nodes with
    // no gathered ancestor. For example, if nodes X and Y are gathered and Y lies under X, only
    // X's link is returned.
    List rootNodes = new ArrayList();
    List linkNodeList = new ArrayList();
    TreeNode[] nodes = m_treePanel.getAnchorHolderTreeNodes(m_tree, link.getAnchor());
    for (int nix = 0; nix < nodes.length; nix++)
    {
      TreeNode node = nodes[nix];
      if (node instanceof RelationLinkTreeNode == true)
      {
        RelationLinkTreeNode rlnode = (RelationLinkTreeNode)node;
        if (XWandUtils.s_equals(rlnode.getXLinkRole(), role) == true)
        {
          // The breadth-first enumeration includes rlnode itself, and the cast below requires
          // every descendant to be a RelationLinkTreeNode.
          Enumeration enumeration = rlnode.breadthFirstEnumeration();
          while(enumeration.hasMoreElements())
          {
            final RelationLinkTreeNode chnode = (RelationLinkTreeNode)enumeration.nextElement();
            TreeNode[] cnodes = m_treePanel.getAnchorHolderTreeNodes(m_tree, chnode.getRelationLink().getAnchor());
            for (int cix = 0; cix < cnodes.length; cix++)
            {
              TreeNode cnode = cnodes[cix];
              if (cnode instanceof RelationLinkTreeNode == true)
              {
                RelationLinkTreeNode clnode = (RelationLinkTreeNode)cnode;
                // The containment check keeps each node once even when it is reached through
                // several subtrees.
                if (XWandUtils.s_equals(clnode.getXLinkRole(), role) == true &&
                  linkNodeList.contains(clnode) == false)
                {
                  linkNodeList.add(clnode);
                }
              }
            }
          }
        }
      }
    }
    
    // Each gathered node is tested against every other one, so the cost grows with the square of
    // the list size.
    for (int ix = 0, cons = linkNodeList.size(); ix < cons; ix++)
    {
      RelationLinkTreeNode lnode = (RelationLinkTreeNode)linkNodeList.get(ix);
      
      boolean isRoot = true;
      for (int cix = 0, cCons = linkNodeList.size(); cix < cCons; cix++)
      {
        RelationLinkTreeNode plnode = (RelationLinkTreeNode)linkNodeList.get(cix);
        if (plnode != lnode && lnode.isNodeAncestor(plnode) == true)
        {
          isRoot = false;
          break;
        }
      }
      
      if (isRoot == true)
      {
        RelationLink rootLink = lnode.getRelationLink();
        // Different top nodes can hold the same RelationLink, which is returned only once.
        if (rootNodes.contains(rootLink) == false)
        {
          rootNodes.add(rootLink);
        }
      }
    }

    
    return rootNodes;
  }
  
  
  public void modelSelectionChanged(Object source, Model newSelection)
  {
    super.modelSelectionChanged(source, newSelection);
    
    // Two selection kinds are handled: a LinkModelModel wrapping a link model, and a
    // RelationLinkModel; selections made by this pane are ignored in both.
    if (source != this && newSelection instanceof LinkModelModel == true)
    {
      LinkModelModel linkModelModel = (LinkModelModel)newSelection;
      com.belnonex.xml.xbrl.xwand.common.LinkModel linkModel = linkModelModel.getLinkModel();
      if (linkModel != null)
      {
        if (linkModel.getLink().getLinkType() == getLinkbaseType())
        {
          // For a LinkModelModel, its parent flag picks parent or child nodes, and focus is always
          // requested.
          selectRelationLinkModel((com.belnonex.xml.xbrl.xwand.common.RelationLinkModel)linkModel, linkModelModel.isParentLink(), true);
        }
      }
    }
    else if (newSelection.isModelTypeSupported(RelationLinkModel.TYPE) == true && source != this)
    {
      RelationLinkModel relationLinkModel = (RelationLinkModel)newSelection;
      if (relationLinkModel.getLinkType() == getLinkbaseType())
      {
        // The link model comes from the resolved link information; with no resolved information
        // nothing is selected.
        LinkInformation linkInfo = relationLinkModel.getResolvedLinkInformation();
        com.belnonex.xml.xbrl.xwand.common.LinkModel linkModel = null;
        if (linkInfo != null)
        {
          linkModel = linkInfo.getOwnerLinkModel();
        }
        if (linkModel != null)
        {
          if (linkModel.getLink().getLinkType() == getLinkbaseType())
          {
            // Here the child nodes are selected, and focus follows the model's own request.
            selectRelationLinkModel((com.belnonex.xml.xbrl.xwand.common.RelationLinkModel)linkModel, false, relationLinkModel.isFocusRequested());
          }
        }
      }
    }
  }

  
  protected void selectRelationLinkModel(final com.belnonex.xml.xbrl.xwand.common.RelationLinkModel linkModel, boolean selectParentNodes, boolean focusRequested)
  {
    // A null result means no matching node exists, and the table selection is left unchanged.
    TreeNode[] selectNodes = getLinkTreeNodesForRelationLinkModel(linkModel, selectParentNodes);
    if (selectNodes != null)
    {
      // Editing is stopped before the selection changes so an open cell editor does not stay
      // active on a node that is no longer selected.
      m_treePanel.stopEditing();
      
      JTreeTableUtils.select(m_treeTable, selectNodes);
      
      // The pane is made selected only when focus is requested and it is not selected already.
      if (isSelected() == false && focusRequested == true)
      {
        setSelected(true);
      }
    }
  }

  
  protected TreeNode[] getLinkTreeNodesForRelationLinkModel(final com.belnonex.xml.xbrl.xwand.common.RelationLinkModel linkModel, boolean parent)
  {
    // Stays null unless a match is found, so callers get null rather than an empty array.
    TreeNode[] linkNodes = null;

    if (linkModel != null)
    {
      List nodes = new ArrayList(2);
      // The cast requires the tree model's root to be a DefaultMutableTreeNode, since the
      // breadth-first enumeration comes from that class.
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)m_tree.getModel().getRoot();
      Anchor anchor = linkModel.getChildRelationLink().getAnchor();
      LinkInformation li = linkModel.getLinkInformation();
      if (root != null)
      {
        Enumeration enumeration = root.breadthFirstEnumeration();
        while(enumeration.hasMoreElements())
        {
          TreeNode tnode = (TreeNode)enumeration.nextElement();
          if (tnode instanceof RelationLinkTreeNode == true)
          {
            RelationLinkTreeNode linkNode = (RelationLinkTreeNode)tnode;
            // A node matches when its anchor is identical to the child link's anchor and its
            // link-information list contains the model's link information; several nodes can
            // match.
            if (linkNode.getAnchor() == anchor)
            {
              LinkInformationList linfoList = linkNode.getLinkInformationList();
              if (linfoList != null && linfoList.contains(li))
              {
                if (parent == true)
                {
                  // With the parent flag set, each match adds its parent, so two matches under one
                  // parent add that parent twice.
                  nodes.add(linkNode.getParent());
                }
                else
                {
                  nodes.add(linkNode);
                }
              }
            }
          }
        }
      }
      
      if (nodes.isEmpty() == false)
      {
        linkNodes = (TreeNode[])nodes.toArray(new TreeNode[nodes.size()]);
      }
    }
    
    return linkNodes;
  }
}

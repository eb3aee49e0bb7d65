/*
 * Abstract link editor pane for resource-style linkbases that adds Add and Delete buttons, enables
 * them from the type of the selected tree node and the current element declaration, and routes
 * clicks to the inherited addXLinkRole, addLink and removeLinks operations. When another component
 * selects a ResourceLinkModel of this pane's linkbase type, the pane selects the anchoring element
 * declaration, refreshes and expands the tree, and selects every ResourceLinkTreeNode that holds
 * that link. It also watches role changes on destination locators and stores a changed role as the
 * default resource role for the taxonomy set and link type, then announces the new default.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.treetable.TreeTableModel;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public abstract class ResourceLinkEditorPane extends LinkEditorPane {
  protected JButton m_addButton = new JButton();
  protected JButton m_delButton = new JButton();

  /**
   * The no-argument form builds an editable pane, so the buttons are placed on screen.
   */
  protected ResourceLinkEditorPane() {
    this(true);
  }

  protected ResourceLinkEditorPane(boolean editable) {
    super(editable);
  }

  /**
   * Superclass initialisation runs first, so inherited state such as m_panelForButtons is handled
   * by the parent before the buttons are configured and placed here.
   */
  public void init() {
    super.init();

    initPanels();
  }

  static {
    // Registers the bundle that resolves the "button.add" and "button.delete" texts used in
    // initPanels; being static, it runs once per class load, before any instance is built.
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  public String getId() {
    return null;
  }

  public EditorCore newInstance() {
    return null;
  }

  private void initPanels() {
    m_addButton.setText(MessageCreator.createMessage("button.add"));
    m_delButton.setText(MessageCreator.createMessage("button.delete"));
    m_addButton.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        additionRequested();
      }
    });
    m_delButton.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        deletionRequested();
      }
    });
    // 初期時はDISABLE.
    m_addButton.setEnabled(false);
    m_delButton.setEnabled(false);

    // In a read-only pane the buttons are created and configured but never added to a container,
    // so they stay off screen even when updateComponent toggles their enabled state.
    if (isEditable()) {
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 3));
      panel.add(m_addButton);
      panel.add(m_delButton);
      m_panelForButtons.add(BorderLayout.CENTER, panel);
    }
  }

  /**
   * Add is enabled on the root node in every case, but on a role or link node only when an item or
   * tuple declaration is current. Delete is enabled on any role node, on a link node only with
   * such a declaration, and never on the root. Example: a LinkTreeNode selected with no current
   * declaration leaves both buttons disabled.
   */
  protected void updateComponent() {
    super.updateComponent();

    ElementDecl elem           = m_linkOperator.getCurrentElementDecl();
    boolean     isLinkRole     = (m_selectedTreeNode instanceof LinkRoleTreeNode);
    boolean     isLinkRoot     = (m_selectedTreeNode instanceof LinkRootTreeNode);
    boolean     isLink         = (m_selectedTreeNode instanceof LinkTreeNode);
    // False when no declaration is current, or when the declaration is neither an item nor a
    // tuple.
    boolean     canUpdateLink  = elem != null && (elem.isItemDecl() || elem.isTupleDecl());

    m_addButton.setEnabled(isLinkRoot || ((isLinkRole || isLink) && canUpdateLink));
    m_delButton.setEnabled(isLinkRole || (isLink && canUpdateLink));
  }

  protected boolean isFindLinkEnabled() {
    return false;
  }

  /**
   * Selections of any other node type make this a no-op, matching the disabled Add button.
   */
  protected void additionRequested() {
    if (m_selectedTreeNode instanceof LinkRootTreeNode) {
      addXLinkRole();
    } else if (m_selectedTreeNode instanceof LinkRoleTreeNode ||
               m_selectedTreeNode instanceof LinkTreeNode) {
      addLink();
    }
  }

  /**
   * Removal does not check the node type here; it relies on updateComponent having disabled Delete
   * for the root and for link nodes without a usable declaration.
   */
  protected void deletionRequested() {
    removeLinks();
  }

  /**
   * After the superclass switches the element, the tree panel is told its model changed, every
   * node is expanded, the first resource link is selected and the role count is refreshed, in that
   * order.
   */
  protected void elementSelectionChanged(ElementDeclModel elementModel, boolean expandNode) {
    super.elementSelectionChanged(elementModel, expandNode);
    m_treePanel.modelChanged();
    JTreeUtils.expandAllTreeNode(m_tree);
    selectFirstLinkTreeNode();
    updateXLinkRoleCount();
  }

  /**
   * Walks the tree table's root breadth first and selects the first ResourceLinkTreeNode met,
   * which is the shallowest one and, at equal depth, the earliest sibling. If the root is not a
   * DefaultMutableTreeNode, or no such node exists, the selection is left as it was.
   */
  private void selectFirstLinkTreeNode() {
    TreeTableModel model   = (TreeTableModel)m_treeTable.getTreeTableModel();
    Object         managed = model.getRoot();
    if (managed instanceof DefaultMutableTreeNode) {
      Enumeration enums = ((DefaultMutableTreeNode)managed).breadthFirstEnumeration();
      while (enums.hasMoreElements()) {
        TreeNode node = (TreeNode)enums.nextElement();
        if (node instanceof ResourceLinkTreeNode) {
          JTreeTableUtils.select(m_treeTable, node);
          return;
        }
      }
    }
  }

  public void modelSelectionChanged(Object             source,
                                    Model              model) {
    // The four checks below all have to pass: the model is a ResourceLinkModel, it was not
    // dispatched by this pane, its link type equals this pane's linkbase type, and its resolved
    // link information has an owner link of the same type.
    super.modelSelectionChanged(source, model);
    if (model.isModelTypeSupported(ResourceLinkModel.TYPE) &&
        source != this) {
      ResourceLinkModel        linkModel    = (ResourceLinkModel)model;
      short                    linktype     = linkModel.getLinkType();
      if (linktype == getLinkbaseType()){
        LinkInformation          linkInfo     = linkModel.getResolvedLinkInformation();
        LinkModel                linkOwner    = null;

        if (linkInfo != null) {
          linkOwner = linkInfo.getOwnerLinkModel();
        }
        if (linkOwner != null ) {
          if (linkOwner.getLink().getLinkType() == getLinkbaseType()) {
            // The cast assumes that an owner link of this pane's linkbase type is a resource link
            // model.
            selectResourceLinkModel((com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel)linkOwner,
                linkModel.isFocusRequested());
          }
        }
      }
    }
  }

  /**
   * Selecting the element declaration first rebuilds the tree, so the node lookup runs against the
   * tree of the new element. When no node matches, neither the row selection nor the pane
   * selection changes; any cell edit is ended before rows are selected.
   */
  protected void selectResourceLinkModel(com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel linkModel,
                                         boolean focusRequested) {
    selectElementDecl(linkModel);
    TreeNode linkNodes[] = getLinkTreeNodesForResourceLinkModel(linkModel);
    if (linkNodes != null) {
      m_treePanel.stopEditing();
      JTreeTableUtils.select(m_treeTable, linkNodes);
      if (!isSelected() && focusRequested) {
        setSelected(true);
      }
    }
  }

  /**
   * A null model does nothing. An anchor that is not an ElementDecl still triggers a selection
   * change, with an ElementDeclModel wrapping null, and the tree is always expanded.
   */
  protected void selectElementDecl(com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel linkModel) {
    if (linkModel != null) {
      Anchor    anchorItem = linkModel.getAnchor();
      ElementDeclModel elementDeclModel;
      if (anchorItem instanceof ElementDecl) {
        elementDeclModel = new ElementDeclModel( (ElementDecl) anchorItem);
      } else {
        elementDeclModel = new ElementDeclModel(null);
      }
      elementSelectionChanged(elementDeclModel, true);
    }
  }

  /**
   * Scans m_tree breadth first for ResourceLinkTreeNode entries whose anchor is the very same
   * object as the model's anchor and whose information list contains the model's link information.
   * Matches come back in breadth-first order; null is returned for a null model or when nothing
   * matches, never an empty array. Example: two nodes share the anchor but only one list holds the
   * information, giving a one-element array.
   */
  protected TreeNode[] getLinkTreeNodesForResourceLinkModel(
      com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel linkModel) {
    if (linkModel != null) {
      List linkNodeList;
      linkNodeList = new ArrayList(2);
      DefaultMutableTreeNode tree = null;
      tree = (DefaultMutableTreeNode)m_tree.getModel().getRoot();
      Anchor             anchorItem = linkModel.getAnchor();
      LinkInformation    linkInfo   = linkModel.getLinkInformation();
      if (tree != null) {
        Enumeration enums = tree.breadthFirstEnumeration();
        while (enums.hasMoreElements()) {
          TreeNode node = (TreeNode)enums.nextElement();
          if (node instanceof ResourceLinkTreeNode) {
            ResourceLinkTreeNode linkNode = (ResourceLinkTreeNode)node;
            // Identity comparison: an equal but distinct anchor object does not match.
            if (linkNode.getAnchor() == anchorItem) {
              LinkInformationList infoList = linkNode.getLinkInformationList();
              if (infoList != null) {
                if (infoList.contains(linkInfo)) {
                  linkNodeList.add(linkNode);
                }
              }
            }
          }
        }
      }
      TreeNode[] linkNodes = null;
      if (!linkNodeList.isEmpty()) {
        linkNodes = new TreeNode[linkNodeList.size()];
        linkNodes = (TreeNode[])linkNodeList.toArray(linkNodes);
      }
      return linkNodes;
    }
    return null;
  }

  /**
   * Only LOCATOR_ROLE_CHANGED events for this pane's link type are handled, and only when the
   * changed locator is the destination locator of its link information; changes to source locators
   * are ignored. The default role is written and an event dispatched only when the new role
   * differs from the stored one, so repeating the same role dispatches nothing.
   */
  public void eventOccurred(Object source,Model model,ModelEventType eventType){
    super.eventOccurred(source, model, eventType);
    if (eventType.isEventTypeSupported(LocatorModel.LOCATOR_CHANGED)) {
      // The cast assumes that every event supporting LOCATOR_CHANGED carries a LocatorModel.
      LocatorModel locatorModel = (LocatorModel) model;
      short linkType = locatorModel.getLinkModel().getLinkType();
      if (linkType == this.getLinkbaseType()) {
          if (eventType.isEventTypeSupported(LocatorModel.LOCATOR_ROLE_CHANGED) ) {
            TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
            LinkInformation info = locatorModel.getLinkInformation();
            Locator locator = locatorModel.getLocator();
            String roleURI = null;
            if (info != null && info.getDestLocator() == locator) {
                roleURI = locator.getRole();
            }
            if ( roleURI != null ){
                if(! roleURI.equals(m_defRoleOption.getDefaultResrole(taxonomySet,linkType))) {
                    m_defRoleOption.setDefaultResrole(taxonomySet, linkType, roleURI);
                    dispatchDefaultRoleOptionModelEvent();
                }
            }
          }
      }
    }
  }
}

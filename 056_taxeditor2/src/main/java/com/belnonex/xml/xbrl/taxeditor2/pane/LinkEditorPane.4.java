package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddLinkMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.EditXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.FindMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveLinkMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclsModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.util.GNLUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import java.awt.dnd.DropTargetListener;
import java.util.Arrays;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A basic class for linkbase editing panes.
 * This pane can have a tree table and a link-info editor pane.
 *
 */
public abstract class LinkEditorPane extends AbstractEditorPane
        implements ModelSelectionListener, ModelEventListener, SequenceCommandExecutor {
    ////////////////////////////////////////////////////////////////////////
    //	Fields
    ////////////////////////////////////////////////////////////////////////
    protected LinkModifier linkModifier;
    protected LinkOperator m_linkOperator;
    protected LinkTreeTablePanel m_treePanel;
    protected JTree m_tree;
    protected JTreeTable m_treeTable;
    protected LinkInfoEditorPane m_liePane;
    protected TreeNode m_selectedTreeNode;
    protected JComboBox m_cmbArcrole;
    protected EditorView m_editorView;
    protected TaxonomyEditability m_editability;
    protected AddXLinkRoleMenuItemInfo addXLinkRoleMenu;
    protected EditXLinkRoleMenuItemInfo editXLinkRoleMenu;
    protected RemoveXLinkRoleMenuItemInfo removeXLinkRoleMenu;
    protected AddLinkMenuItemInfo addLinkMenu;
    protected RemoveLinkMenuItemInfo removeLinkMenu;
    protected DefaultMenuItemInfo m_addLinkInfo;
    protected DefaultMenuItemInfo m_removeLinkInfo;
    protected DefaultMenuItemInfo m_rlToCM;
    protected DefaultMenuItemInfo m_cmToRL;
    protected FindMenuItemInfo findMenuInfo;
    private DefaultCheckBoxMenuItemInfo m_selLinksItemInfo;
    private DefaultCheckBoxMenuItemInfo m_selElemsItemInfo;
    private LinkModel m_linkModel;
    private ElementDeclModel m_elemDeclModel;
    private ElementDeclModel m_elemDeclModelSelectionCache;

    /**
     * Recomputes the link model on every call, but fires the selection event only when the
     * selected node object changes. Because the check is by identity, a rebuilt tree that holds a
     * new node for the same content counts as a change. updateComponent always runs, so menu
     * states follow even when the selection is unchanged.
     */
    protected void treeSelectionChanged() {
        TreeNode oldSelectedTreeNode = m_selectedTreeNode;
        TreeNode newSelectedTreeNode = JTreeUtils.getSelectedTreeNode(m_tree);
        // Assigned before the event fires, so listeners and later menu checks see the model of the
        // new node, which may be null.
        m_linkModel = createLinkModel(newSelectedTreeNode);
        m_selectedTreeNode = newSelectedTreeNode;
        if (m_selectedTreeNode != oldSelectedTreeNode) {
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, m_linkModel);
            // Following the selection back to the element happens only in relation-link panes, and
            // only while the "select elements" check item is on.
            if (m_selElemsItemInfo != null
                && (this instanceof RelationLinkEditorPane) && m_selElemsItemInfo.getState())
                fireFindElement();
        }
        updateComponent();
    }
    /**
     * Enables the menus from the current element and the kind of node selected. Adding a link
     * requires a current item or tuple element and a node that is not the link root.
     */
    protected void updateComponent() {
        ElementDecl elemDecl = m_linkOperator.getCurrentElementDecl();
        boolean isLinkRoleNode = m_selectedTreeNode instanceof LinkRoleTreeNode;
        boolean isLinkRootNode = m_selectedTreeNode instanceof LinkRootTreeNode;
        boolean isLinkNode = m_selectedTreeNode instanceof LinkTreeNode;
        boolean isRLinkNode = m_selectedTreeNode instanceof RelationLinkTreeNode;
        ElementDecl selectedElementDecl
            = isRLinkNode ? ((RelationLinkTreeNode) m_selectedTreeNode).getElementDecl() : null;

        boolean addableFlag
            = (elemDecl != null && (elemDecl.isItemDecl() || elemDecl.isTupleDecl()));

        addXLinkRoleMenu.setEnabled(true);
        editXLinkRoleMenu.setEnabled(isLinkRoleNode);
        removeXLinkRoleMenu.setEnabled(isLinkRoleNode);
        addLinkMenu.setEnabled(addableFlag && !isLinkRootNode);
        //
        // If it is possible to remove-link-info, "remove-link" should be disabled.
        removeLinkMenu.setEnabled(isLinkNode && !canRemoveLinkInfo());

        findMenuInfo.setEnabled(isLinkNode);

        m_addLinkInfo.setEnabled(canAddLinkInfo());
        m_removeLinkInfo.setEnabled(canRemoveLinkInfo());

        // Converting a relation link into a content model requires a tuple whose structure differs
        // and whose content model is editable. The reverse direction below does not check
        // content-model editability.
        m_rlToCM.setEnabled(isRLinkNode
                        && selectedElementDecl != null
                        && selectedElementDecl.isTupleDecl()
                        && !isSameStructure((RelationLinkTreeNode) m_selectedTreeNode)
                        && isContentModelEditable((RelationLinkTreeNode) m_selectedTreeNode));
        m_cmToRL.setEnabled(isRLinkNode
                        && selectedElementDecl != null
                        && selectedElementDecl.isTupleDecl()
                        && !isSameStructure((RelationLinkTreeNode) m_selectedTreeNode));
}
    /**
     * The title is always passed as null. A node without an element declaration gives false. The
     * cast assumes the element's content type is a ComplexContent, and updateComponent checks
     * isTupleDecl before calling.
     */
    private boolean isSameStructure(RelationLinkTreeNode p_rlLinkNode) {
        RelationLink relationLink = p_rlLinkNode.getRelationLink();
        String xLinkRole = p_rlLinkNode.getXLinkRole();
        String xLinkTitle = null;

        ElementDecl elementDecl = p_rlLinkNode.getElementDecl();
        if (elementDecl != null) {
            ComplexContent complexContent = (ComplexContent) XWandUtils.getContentType(elementDecl);
            return TaxonomyUtils.isSameStructure(relationLink, xLinkRole, xLinkTitle, complexContent);
        }
        return false;
    }
    /**
     * Editable if either the element declaration or its content type is editable. When the content
     * type is null, only the declaration counts.
     */
    private boolean isContentModelEditable(RelationLinkTreeNode p_rlLinkNode) {
        ElementDecl elementDecl = p_rlLinkNode.getElementDecl();
        if (elementDecl != null) {
            ComplexContent contentType = (ComplexContent) XWandUtils.getContentType(elementDecl);
            return m_editability.isEditable(elementDecl)
                || (contentType != null && m_editability.isEditable(contentType));
        }
        return false;
    }
    protected void taxonomyChanged(TaxonomySetModel p_taxonomySetModel) {
        TaxonomySet taxonomySet = p_taxonomySetModel.getTaxonomySet();
        // The operator gets the new taxonomy set before the panel rebuilds, so the tree is built
        // from the new set.
        m_linkOperator.setTaxonomySet(taxonomySet);
        m_treePanel.modelChanged();
        // Must run after modelChanged, so that the lookup searches the rebuilt tree, and before
        // treeSelectionChanged, for the reason given in updateTree_noModelChange.
        reselectLinkNode();
        treeSelectionChanged();
        updateXLinkRoleCandidates();
        updateArcroleCandidates();
		updateXLinkRoleCount();
		updateButtons();
    }
    protected void schemaChanged(XMLSchemaModel p_xmlSchemaModel) {
        m_treePanel.modelChanged();
        reselectLinkNode();
        treeSelectionChanged();
        updateXLinkRoleCount();
    }
    /**
     * Returns true only when the tree was rebuilt. Five view settings are compared. A change to
     * sortRootRelLinks alone does not trigger a rebuild, but it is applied at the next rebuild.
     */
    protected boolean editorViewChanged() {
        boolean needsRebuild = false;
        if (m_treePanel.isHideProhibitedLinks() != m_editorView.isHideProhibitedLinks())
            needsRebuild = true;
        if (m_treePanel.isSortXLinkRoles() != m_editorView.isSortXLinkRoles())
            needsRebuild = true;
        if (m_treePanel.getXLinkRoleViewType() != m_editorView.getXLinkRoleViewType())
            needsRebuild = true;
        if (!XWandUtils.s_equals(m_treePanel.getLanguage(), m_editorView.getLanguage()) ||
            m_treePanel.isUseGNL() != m_editorView.isUseGNL())
            needsRebuild = true;
        if (needsRebuild)
            rebuildTree();
        return needsRebuild;
    }
    /**
     * Copies every view setting, including sortRootRelLinks, into the panel before updating, so
     * the rebuilt tree reflects all of them at once.
     */
    protected void rebuildTree() {
        m_treePanel.setHideProhibitedLinks(m_editorView.isHideProhibitedLinks());
        m_treePanel.setSortXLinkRoles(m_editorView.isSortXLinkRoles());
        m_treePanel.setXLinkRoleViewType(m_editorView.getXLinkRoleViewType());
        m_treePanel.setLanguage(m_editorView.getLanguage());
        m_treePanel.setUseGNL(m_editorView.isUseGNL());
        m_treePanel.setSortRootRelLinks(m_editorView.isSortRootRelLinks());
        updateTree();
    }


    protected abstract short getLinkbaseType();
    protected abstract boolean isFindLinkEnabled();

    protected DropTargetListener createDropTargetListener() {
        return new MyDropTargetListener(this);
    }
    /**
     * Panes other than relation-link panes always move the tree selection to the element.
     * Relation-link panes do so only when the "select links" item is checked or p_force is set. A
     * null model clears the current element.
     */
    protected void elementSelectionChanged(ElementDeclModel p_elemDeclModel, boolean p_force) {
        m_elemDeclModel = p_elemDeclModel;
        ElementDecl elemDecl = p_elemDeclModel != null ? p_elemDeclModel.getElementDecl() : null;
        m_linkOperator.setCurrentElementDecl(elemDecl);
        if (!(this instanceof RelationLinkEditorPane)
            || (m_selLinksItemInfo != null && m_selLinksItemInfo.getState())
            || p_force) {
            selectLinkNode(elemDecl);
        }
        m_linkOperator.setCurrentElementDecl(elemDecl);

    }
    protected void elementSelectionChangedNotShowing(ElementDeclModel p_elemDeclModel) {
        m_elemDeclModelSelectionCache = p_elemDeclModel;
    }


    protected void arcChanged(ArcModel p_arcModel) {
        arcChanged(p_arcModel, false);
    }
    protected void arcChanged(ArcModel p_arcModel, boolean p_insertTupleMode) {
        m_treePanel.modelChanged();
        updateXLinkRoleCount();
    }
    protected void linkInformationChanged(LinkInformationModel p_liModel) {
        updateTree();
    }
    protected void linkInformationReplaced(LinkInformationModel p_liModel) {
        updateTree();
    }
    protected void linkInformationReplaced(LinkInformationModel[] p_liModels) {
        updateTree();
    }
    protected void updateTree() {
        m_treePanel.modelChanged();
        updateTree_noModelChange();
    }
    protected void updateTree(Object o) {
        m_treePanel.modelChanged(o);
        updateTree_noModelChange();
    }
    /**
     * Order matters here. reselectLinkNode reads the old m_selectedTreeNode to find its
     * replacement, and treeSelectionChanged then overwrites that field with the current selection.
     * Swapping the two would lose the previous selection.
     */
    protected void updateTree_noModelChange() {
        reselectLinkNode();
        treeSelectionChanged();
        updateXLinkRoleCount();
    }
    // Restores the previous selection by its user object if the tree has lost it.
    protected void reselectLinkNode() {
        if (JTreeUtils.getSelectedTreeNode(m_tree) == null
            && (m_selectedTreeNode instanceof DefaultMutableTreeNode)) {
            Object userObject = ((DefaultMutableTreeNode) m_selectedTreeNode).getUserObject();
            DefaultMutableTreeNode source = JTreeUtils.getObjectHolderTreeNode(m_tree, userObject);
            JTreeUtils.select(m_tree, source);
        }
    }
    /**
     * The node to select afterwards is chosen before anything is removed, while the removed nodes
     * are still attached to the tree. Nodes are tried from last to first, and the first neighbour
     * found that is not itself being removed wins. Any exception is shown as an error dialog, and
     * removal may already be partly applied.
     */
    protected void removeLinks(TreeNode[] p_removedNodes) {
        try {
            List removedNodeList = Arrays.asList(p_removedNodes);
            DefaultMutableTreeNode nodeToBeSelected = null;
            DefaultMutableTreeNode removedNode;
            for (int i=p_removedNodes.length-1; i>=0; i--) {
                removedNode = (DefaultMutableTreeNode) p_removedNodes[i];
                nodeToBeSelected = JTreeUtils.getNextOrPreviousTreeNode(removedNode, removedNodeList);
                if ( nodeToBeSelected != null ){
                	break;
                }
            }

            linkModifier.removeLinks(p_removedNodes);
            // Every removed node also goes through removeXLinkRole. removeXLinkRole(TreeNode)
            // routes through this method, so role nodes and link nodes share one path.
            for (int i=0; i<p_removedNodes.length; i++) {
                linkModifier.removeXLinkRole(p_removedNodes[i]);
            }
            // If the chosen node survived the update it is selected directly. Otherwise the tree
            // was rebuilt, and the node now holding the same user object is selected instead.
            if (nodeToBeSelected != null) {
                if (JTreeUtils.containsTreeNode(m_tree.getModel(), nodeToBeSelected)) {
                    JTreeTableUtils.select(m_treeTable, nodeToBeSelected);
                }
                else {
                    Object userObject = nodeToBeSelected.getUserObject();
                    DefaultMutableTreeNode source = JTreeUtils.getObjectHolderTreeNode(m_tree, userObject);
                    JTreeTableUtils.select(m_treeTable, source);
                }
            }
        }
        catch (Exception ex) {
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
    protected void removeLinks() {
        TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        removeLinks(nodes);
    }

    /**
     * The role nodes under the root are snapshotted first, so the newly appended ones can be found
     * and selected by difference. When addXLinkRole returns false, the selection is left as is.
     */
    protected void addXLinkRole() {
        try {
            TreeNode rootNode = (TreeNode) m_tree.getModel().getRoot();
            List orgRoleNodeList = JTreeUtils.getChildList(rootNode);
            if (linkModifier.addXLinkRole()) {
                List newRoleNodeList = JTreeUtils.getChildList(rootNode);
                JTreeTableUtils.selectAppendedTreeNodes(m_treeTable, orgRoleNodeList, newRoleNodeList);
            }
        }
        catch (Exception ex) {
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
    protected void editXLinkRole(TreeNode p_node) {
        try {
            linkModifier.editXLinkRole(p_node);
        }
        catch (Exception ex) {
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
    protected void editXLinkRole() {
        editXLinkRole(m_selectedTreeNode);
    }
    protected void removeXLinkRole(TreeNode p_node) {
        removeLinks(new TreeNode[] { p_node });
    }
    protected void removeXLinkRole() {
        removeXLinkRole(m_selectedTreeNode);
    }

    /**
     * Same snapshot-and-diff selection as addXLinkRole, applied to the children of p_parentNode.
     */
    protected void addLink(TreeNode p_parentNode, ElementDecl p_elemDecl) {
        try {
            List orgLinkNodeList = JTreeUtils.getChildList(p_parentNode);
            if (linkModifier.addLink(p_parentNode, p_elemDecl, null)) {
                List newLinkNodeList = JTreeUtils.getChildList(p_parentNode);
                JTreeTableUtils.selectAppendedTreeNodes(m_treeTable, orgLinkNodeList, newLinkNodeList);
            }
        }
        catch (Exception ex) {
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
    protected void addLink(TreeNode p_parentNode, ElementDecl[] p_elemDecls) {
        try {
            List orgLinkNodeList = JTreeUtils.getChildList(p_parentNode);
            if (linkModifier.addLinks(p_parentNode, p_elemDecls, null)) {
                List newLinkNodeList = JTreeUtils.getChildList(p_parentNode);
                JTreeTableUtils.selectAppendedTreeNodes(m_treeTable, orgLinkNodeList, newLinkNodeList);
            }
        }
        catch (Exception ex) {
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * A multi-element selection adds one link per element. Otherwise the operator's current
     * element is used.
     */
    protected void addLink() {
        if (m_elemDeclModel instanceof ElementDeclsModel) {
            addLink(m_selectedTreeNode, ((ElementDeclsModel) m_elemDeclModel).getElementDecls());
            
        }
        else
            addLink(m_selectedTreeNode, m_linkOperator.getCurrentElementDecl());
    }

    /**
     * One command is built per eligible selected link node, and all of them are wrapped in a
     * single sequence command. Nodes that don't qualify, or have no link model, are skipped
     * silently. If none qualify, nothing runs and no dialog appears.
     */
    protected void addLinkInfo() {
        TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.addLinkinfo"));
        for (int i=0; i<selectedTreeNodes.length; i++) {
            TreeNode node = (TreeNode) selectedTreeNodes[i];
            if ((node instanceof LinkTreeNode)
                && canAddLinkInfo(node)) {
                LinkModel lm = createLinkModel(node);
                if (lm != null) {
                    command.addCommand(m_liePane.getAddLinkInfoCommand(lm));
                }
            }
        }
        if (command.getCommandCount() > 0) {
            try {
                executeCommand(command);
                updateComponent();
            }
            catch (Exception e) {
                MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    /**
     * Same shape as addLinkInfo, using the removal eligibility rule.
     */
    protected void removeLinkInfo() {
        TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.removeLinkInfo"));
        for (int i=0; i<selectedTreeNodes.length; i++) {
            TreeNode node = (TreeNode) selectedTreeNodes[i];
            if ((node instanceof LinkTreeNode)
                && canRemoveLinkInfo(node)) {
                LinkModel lm = createLinkModel(node);
                if (lm != null) {
                    command.addCommand(m_liePane.getRemoveLinkInfoCommand(lm));
                }
            }
        }
        if (command.getCommandCount() > 0) {
            try {
                executeCommand(command);
                updateComponent();
            }
            catch (Exception e) {
                MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    /**
     * Every selected node must qualify. An empty selection gives false, so the menu item is
     * disabled with nothing selected.
     */
    protected boolean canAddLinkInfo() {
        TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        if (selectedTreeNodes.length == 0)
            return false;
        for (int i =0; i<selectedTreeNodes.length; i++) {
            if (!canAddLinkInfo(selectedTreeNodes[i]))
                return false;
        }
        return true;
    }
    private boolean canAddLinkInfo(TreeNode p_selectedTreeNode) {
        // Link information cannot be added for linkbase types 4, 5 and 6.
        if (getLinkbaseType() == 4 || getLinkbaseType() == 5 || getLinkbaseType() == 6) {
        	return false;
        }

        if (p_selectedTreeNode instanceof LinkTreeNode) {
            LinkInformation li = ((LinkTreeNode) p_selectedTreeNode).getResolvedLinkInformation();
            return (li != null);
        }
        return false;
    }
    protected boolean canRemoveLinkInfo() {
        TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        if (selectedTreeNodes.length == 0)
            return false;
        for (int i =0; i<selectedTreeNodes.length; i++) {
            if (!canRemoveLinkInfo(selectedTreeNodes[i]))
                return false;
        }
        return true;
    }
    /**
     * Removal needs more than one equivalent link information and an editable resolved one. With a
     * list size of 1 this returns false, so the last link information of a link can never be
     * removed here. A node without either value also gives false.
     */
    private boolean canRemoveLinkInfo(TreeNode p_selectedTreeNode) {
        if (p_selectedTreeNode instanceof LinkTreeNode) {
            LinkInformation li = ((LinkTreeNode) p_selectedTreeNode).getResolvedLinkInformation();
            LinkInformationList left = ((LinkTreeNode) p_selectedTreeNode).getEquivalentLinkInformationList();
            if (li != null && left != null) {
                return ((left.size() > 1) && m_editability.isEditable(li));
            }
        }
        return false;
    }
    /**
     * Index 0 of the arcrole combo means no arcrole filter.
     */
    protected boolean isFilterUsed() {
        return (m_cmbArcrole.getSelectedIndex() != 0) || m_treePanel.isFilterUsed();
    }


    ////////////////////////////////////////////////////////////////////////
    //	Linkbase Command Support
    ////////////////////////////////////////////////////////////////////////
    //  SequenceCommandExecutor Implementation
    ////////////////////////////////////
    protected boolean executeCommand(Command p_command)
            throws CommandExecutionException, UnpermittedCommandException {
        // Commands run through the parent editor.
        return CommandUtils.executeCommand(getParent(), p_command);
    }
    ////////////////////////////////////
    //  GNL (GENERIC NAME LABEL) Support
    ////////////////////////////////////
    private boolean addRoleTypes(String p_type, RoleType[] p_roleTypes)
        throws CommandExecutionException, UnpermittedCommandException {
        Command command = GNLUtils.addRoleTypes(p_type, p_roleTypes, m_linkOperator, m_editorView);
        if (command != null)
            return executeCommand(command);
        return false;
    }
    private boolean addArcroleTypes(String p_type, ArcroleType[] p_arcroleTypes)
        throws CommandExecutionException, UnpermittedCommandException {
        Command command = GNLUtils.addArcroleTypes(p_type, p_arcroleTypes, m_linkOperator, m_editorView);
        if (command != null)
            return executeCommand(command);
        return false;
    }
    private boolean addFacets(String p_type, Facet[] p_facets)
            throws CommandExecutionException, UnpermittedCommandException {
        Command command = GNLUtils.addFacets(p_type, p_facets, m_linkOperator, m_editorView);
        if (command != null)
            return executeCommand(command);
        return false;
    }
}

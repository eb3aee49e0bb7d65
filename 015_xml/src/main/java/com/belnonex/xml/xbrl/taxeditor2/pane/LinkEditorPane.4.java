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
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkColumnBase;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddLinkMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.EditXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.FindMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveLinkMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DisplayOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclsModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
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
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public abstract class LinkEditorPane extends AbstractEditorPane implements ModelSelectionListener, ModelEventListener,
        SequenceCommandExecutor {

    private static final String[][] labelPairs;

    protected LinkModifier linkModifier;
    protected LinkOperator m_linkOperator;
    protected LinkTreeTablePanel m_treePanel;
    protected JTree m_tree;
    protected JTreeTable m_treeTable;
    protected LinkInfoEditorPane m_liePane;
    protected TreeNode m_selectedTreeNode;
    protected JComboBox m_cmbArcrole;
    private JButton actionButton;
    private JButton cancelButton;
    protected EditorView m_editorView;
    protected TaxonomyEditability m_editability;

    private JPopupMenu columnPopupMenu;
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
    private DefaultCheckBoxMenuItemInfo checkBoxMenuInfo;

    private LinkModel linkModel;
    private ElementDeclModel elementDeclModel;
    private ElementDeclModel notShowingElementDeclModel;
    private DisplayOptionModel displayOptionModel;
    private FileOptionModel fileOptionModel;

    private List columnCandidates;
    private LinkColumnBase linkColumn;

    /**
     * Sets which menus are enabled from the kind of node selected and the current element.
     */
    protected void updateComponent() {
        ElementDecl currentElementDecl = m_linkOperator.getCurrentElementDecl();

        boolean isRole = m_selectedTreeNode instanceof LinkRoleTreeNode;
        boolean isRoot = m_selectedTreeNode instanceof LinkRootTreeNode;
        boolean isLink = m_selectedTreeNode instanceof LinkTreeNode;
        boolean isRelationLink = m_selectedTreeNode instanceof RelationLinkTreeNode;
        ElementDecl decl = isRelationLink ? ((RelationLinkTreeNode)m_selectedTreeNode).getElementDecl() : null;

        // Links can be added only while the current element is an item or a tuple declaration. A
        // null current element disables adding.
        boolean isLinkbaseAdding = (currentElementDecl != null) && (currentElementDecl.isItemDecl() || currentElementDecl.isTupleDecl());

        addXLinkRoleMenu.setEnabled(true);
        editXLinkRoleMenu.setEnabled(isRole);
        removeXLinkRoleMenu.setEnabled(isRole);
        addLinkMenu.setEnabled(isLinkbaseAdding && !isRoot);
        removeLinkMenu.setEnabled(isLink && !(canRemoveLinkInfo()));
        findMenuInfo.setEnabled(isLink);
        m_addLinkInfo.setEnabled(canAddLinkInfo());
        m_removeLinkInfo.setEnabled(canRemoveLinkInfo());
        // Both conversions need a tuple declaration whose link and content model differ. Copying
        // to the content model also needs the element or its content model to be editable.
        m_rlToCM.setEnabled(isRelationLink && decl != null && decl.isTupleDecl() && !isSameStructure((RelationLinkTreeNode)m_selectedTreeNode) && isEditable2((RelationLinkTreeNode)m_selectedTreeNode));
        m_cmToRL.setEnabled(isRelationLink && decl != null && decl.isTupleDecl() && !isSameStructure((RelationLinkTreeNode)m_selectedTreeNode));
    }


    /**
     * Gives false when the node has no element declaration. The element's content type is cast to
     * ComplexContent before comparing.
     */
    private boolean isSameStructure(RelationLinkTreeNode node) {
        RelationLink relationLink = node.getRelationLink();

        String xLinkRole = node.getXLinkRole();

        String s = null;
        ElementDecl elementDecl = node.getElementDecl();

        if (elementDecl != null) {
            return TaxonomyUtils.isSameStructure(relationLink, xLinkRole, s, (ComplexContent) XWandUtils.getContentType(elementDecl));
        }

        return false;
    }

    // Whether the element or its content model may be edited.
    private boolean isEditable2(RelationLinkTreeNode node) {
        ElementDecl elementDecl = node.getElementDecl();

        if (elementDecl != null) {
            ComplexContent contentType = (ComplexContent)XWandUtils.getContentType(elementDecl);

            // Either the element itself or its complex content being editable is enough. A null
            // content type falls back to the element alone.
            return m_editability.isEditable(elementDecl)
                    || contentType != null && m_editability.isEditable(contentType);
        }

        return false;
    }

    /**
     * The operator receives the new taxonomy set before the tree is rebuilt. The selection is
     * restored before treeSelectionChanged, so dependent state sees the restored node.
     */
    protected void taxonomyChanged(TaxonomySetModel model) {
        TaxonomySet taxonomySet = model.getTaxonomySet();

        m_linkOperator.setTaxonomySet(taxonomySet);

        m_treePanel.modelChanged();
        reselectLinkNode();
        treeSelectionChanged();

        updateXLinkRoleCandidates();
        updateArcroleCandidates();

        updateXLinkRoleCount();

        updateSystemIdEditButton();
    }

    protected void schemaChanged(XMLSchemaModel model) {
        m_treePanel.modelChanged();
        reselectLinkNode();
        treeSelectionChanged();

        updateXLinkRoleCount();
    }

    /**
     * Compares each view setting with the panel and rebuilds at most once. The
     * sort-root-relation-links setting is copied in rebuildTree but not compared here, so a change
     * to it alone does not cause a rebuild.
     */
    protected boolean editorViewChanged() {
        boolean changed = false;

        if (m_treePanel.isHideProhibitedLinks() != m_editorView.isHideProhibitedLinks()) {
            changed = true;
        }

        if (m_treePanel.isSortXLinkRoles() != m_editorView.isSortXLinkRoles()) {
            changed = true;
        }

        if (m_treePanel.getXLinkRoleViewType() != m_editorView.getXLinkRoleViewType()) {
            changed = true;
        }

        if (!XWandUtils.s_equals(m_treePanel.getLanguage(), m_editorView.getLanguage())
                || m_treePanel.isUseGNL() != m_editorView.isUseGNL()) {
            changed = true;
        }

        if (changed) {
            rebuildTree();
        }

        return changed;
    }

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
        return new MyDropTargetListener();
    }

    /**
     * RelationLinkEditorPane follows the element selection in its tree only when the check box
     * item is on or force is true. Other panes always follow it.
     */
    protected void elementSelectionChanged(ElementDeclModel model, boolean force) {
        this.elementDeclModel = model;

        // A null model clears the current element.
        ElementDecl decl = (model != null) ? model.getElementDecl() : null;

        m_linkOperator.setCurrentElementDecl(decl);

        if (!(this instanceof RelationLinkEditorPane) || checkBoxMenuInfo != null && checkBoxMenuInfo.getState() || force) {
            selectElementDeclNodes(decl);
        }

        m_linkOperator.setCurrentElementDecl(decl);

    }

    protected void elementSelectionChangedNotShowing(ElementDeclModel model) {
        this.notShowingElementDeclModel = model;
    }

    protected void arcChanged(ArcModel model) {
        arcChanged(model, false);
    }

    protected void arcChanged(ArcModel model, boolean relatedListChanged) {
        m_treePanel.modelChanged();

        updateXLinkRoleCount();
    }

    protected void linkInformationChanged(LinkInformationModel model) {
        updateTree();
    }

    protected void linkInformationReplaced(LinkInformationModel model) {
        updateTree();
    }

    protected void linkInformationReplaced(LinkInformationModel[] models) {
        updateTree();
    }

    protected void updateTree() {
        m_treePanel.modelChanged();

        updateTree_noModelChange();
    }

    protected void updateTree(Object additionalObject) {
        m_treePanel.modelChanged(additionalObject);

        updateTree_noModelChange();
    }

    protected void updateTree_noModelChange() {
        reselectLinkNode();
        treeSelectionChanged();

        updateXLinkRoleCount();
    }

    /**
     * Acts only when the rebuild left the tree with no selection. It then selects the node holding
     * the same user object as the previously selected node.
     */
    protected void reselectLinkNode() {
        if (JTreeUtils.getSelectedTreeNode(m_tree) == null && m_selectedTreeNode instanceof DefaultMutableTreeNode) {
            Object userObject = ((DefaultMutableTreeNode) m_selectedTreeNode).getUserObject();
            DefaultMutableTreeNode node = JTreeUtils.getObjectHolderTreeNode(m_tree, userObject);

            JTreeUtils.select(m_tree, node);
        }
    }

    protected void removeLinks(TreeNode[] treeNodes) {
        try {
            List treeNodeList = Arrays.asList(treeNodes);

            DefaultMutableTreeNode nextSelectedTreeNode = null;

            // The node to select afterwards is chosen before anything is removed. The selection is
            // walked from last to first, and the first node for which getNextOrPreviousTreeNode
            // returns a neighbour wins. The whole selection is passed with each node, so the
            // lookup can tell which other nodes are being removed.
            for (int i = treeNodes.length-1; i >= 0; i--) {
                nextSelectedTreeNode = JTreeUtils.getNextOrPreviousTreeNode((DefaultMutableTreeNode) treeNodes[i], treeNodeList);
                if (nextSelectedTreeNode != null) {
                    break;
                }
            }

            // Links are removed first, and then every node is also passed to removeXLinkRole. One
            // array can therefore hold link nodes and role nodes together, and
            // removeXLinkRole(TreeNode) depends on this path.
            linkModifier.removeLinks(treeNodes);

            for (int i=0; i<treeNodes.length; i++) linkModifier.removeXLinkRole(treeNodes[i]);

            // If nothing suitable was found, the selection is left as the removal leaves it.
            if (nextSelectedTreeNode != null) {
                // Removal may rebuild the tree, so the remembered node may no longer belong to the
                // model. In that case the node now holding the same user object is selected
                // instead.
                if(JTreeUtils.containsTreeNode(m_tree.getModel(),nextSelectedTreeNode)) {
                    JTreeTableUtils.select(m_treeTable, nextSelectedTreeNode );
                } else{
                    Object userObjectNext = nextSelectedTreeNode.getUserObject();
                    DefaultMutableTreeNode nodeNext = JTreeUtils.getObjectHolderTreeNode(m_tree, userObjectNext);
                    JTreeTableUtils.select(m_treeTable, nodeNext);
                }
            }
        }
        catch (Exception e) {
            // Any exception, including one raised while restoring the selection, ends here as a
            // message dialog. Nothing is rethrown to the caller.
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    protected void removeLinks() {
        removeLinks(JTreeUtils.getSelectedTreeNodes(m_tree));
    }

    /**
     * The root's children are captured before the add, so the appended role nodes can be found by
     * comparison and selected. Nothing is selected when addXLinkRole returns false.
     */
    protected void addXLinkRole() {
        try {
            TreeNode root = (TreeNode) m_tree.getModel().getRoot();
            List childListBefore = JTreeUtils.getChildList(root);

            if (linkModifier.addXLinkRole()) {
                List childListAfter = JTreeUtils.getChildList(root);

                JTreeTableUtils.selectAppendedTreeNodes(m_treeTable, childListBefore, childListAfter);
            }
        }
        catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    protected void editXLinkRole(TreeNode roleTreeNode) {
        try {
            linkModifier.editXLinkRole(roleTreeNode);
        }
        catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    protected void editXLinkRole() {
        editXLinkRole(m_selectedTreeNode);
    }

    protected void removeXLinkRole(TreeNode roleTreeNode) {
        removeLinks(new TreeNode[]{roleTreeNode});
    }

    protected void removeXLinkRole() {
        removeXLinkRole(m_selectedTreeNode);
    }

    /**
     * Same before and after comparison as addXLinkRole, applied to the parent's children.
     */
    protected void addLink(TreeNode parentTreeNode, ElementDecl elementDecl) {
        try {
            List childListBefore = JTreeUtils.getChildList(parentTreeNode);

            if (linkModifier.addLink(parentTreeNode, elementDecl, null)) {
                List childListAfter = JTreeUtils.getChildList(parentTreeNode);

                JTreeTableUtils.selectAppendedTreeNodes(m_treeTable, childListBefore, childListAfter);
            }
        }
        catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    // 複数選択された要素を一括で追加する時に使う処理
    protected void addLink(TreeNode parentTreeNode, ElementDecl[] elementDecls) {
        try {
            List childListBefore = JTreeUtils.getChildList(parentTreeNode);

            if (linkModifier.addLinks(parentTreeNode, elementDecls, null)) {
                List childListAfter = JTreeUtils.getChildList(parentTreeNode);

                JTreeTableUtils.selectAppendedTreeNodes(m_treeTable, childListBefore, childListAfter);
            }
        }
        catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    /**
     * A model holding several declarations adds them all in one call. Otherwise only the
     * operator's current declaration is added.
     */
    protected void addLink() {
        if(elementDeclModel instanceof ElementDeclsModel ){
            addLink(m_selectedTreeNode, ((ElementDeclsModel)elementDeclModel).getElementDecls());
            //複数選択された要素を追加する場合は別処理で元表に追加する
        }else{
            addLink(m_selectedTreeNode, m_linkOperator.getCurrentElementDecl());
        }
    }

    /**
     * All eligible selected nodes are gathered into one sequence command, so they run as a single
     * step. Nodes that fail the check or yield no link model are skipped without a message.
     * Nothing runs when no node qualifies.
     */
    protected void addLinkInfo() {
        TreeNode[] treeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);

        DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.addLinkinfo"));

        for (int i=0; i<treeNodes.length; i++) {
            TreeNode treeNode = treeNodes[i];

            if (treeNode instanceof LinkTreeNode && isAddableLinkNode(treeNode)) {
                LinkModel linkModel = createLinkModel(treeNode);
                if(linkModel != null){
                    command.addCommand(m_liePane.getAddLinkInfoCommand(linkModel));
                }
            }
        }

        if (command.getCommandCount() > 0) {
            try {
                executeCommand(command);

                // Runs only after a successful execution, so menu enablement reflects the changed
                // link info.
                updateComponent();
            }
            catch (Exception e) {
                MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
            }
        }
    }

    protected void removeLinkInfo() {
        TreeNode[] treeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);

        DefaultSequenceCommand command =
                new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.removeLinkInfo"));

        for (int i=0; i<treeNodes.length; i++) {
            TreeNode treeNode = treeNodes[i];

            if (treeNode instanceof LinkTreeNode &&
                    isRemovableLinkInfoNode(treeNode)) {
                LinkModel linkModel = createLinkModel(treeNode);
                if(linkModel != null){
                    command.addCommand(m_liePane.getRemoveLinkInfoCommand(linkModel));
                }
            }
        }

        if (command.getCommandCount() > 0) {
            try {
                executeCommand(command);

                updateComponent();
            }
            catch (Exception e) {
                MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
            }
        }
    }

    /**
     * An empty selection gives false. Otherwise every selected node must qualify, so one
     * ineligible node disables the action for the whole selection.
     */
    protected boolean canAddLinkInfo() {
        TreeNode[] treeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        if (treeNodes.length == 0) {
            return false;
        }

        for (int i=0; i<treeNodes.length; i++) {
            if (!isAddableLinkNode(treeNodes[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Link info can never be added in linkbase types 4, 5 and 6, whatever node is given. Elsewhere
     * a node needs resolved link information to be addable.
     */
    private boolean isAddableLinkNode(TreeNode treeNode) {
        if(getLinkbaseType() == 4 ||
                getLinkbaseType() == 5 ||
                getLinkbaseType() == 6) {
            return false;
        }

        if (treeNode instanceof LinkTreeNode) {
            LinkInformation linkInformation = ((LinkTreeNode) treeNode).getResolvedLinkInformation();
            if (linkInformation == null) {
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * Same rule as canAddLinkInfo: empty gives false, and every selected node must be removable.
     */
    protected boolean canRemoveLinkInfo() {
        TreeNode[] treeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        if (treeNodes.length == 0) {
            return false;
        }

        for (int i=0; i<treeNodes.length; i++) {
            if (!isRemovableLinkInfoNode(treeNodes[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * A node is removable only when it has more than one equivalent link information and the
     * resolved one is editable. A single remaining entry can therefore never be removed this way.
     */
    private boolean isRemovableLinkInfoNode(TreeNode treeNode) {
        if (treeNode instanceof LinkTreeNode) {
            LinkInformation linkInformation = ((LinkTreeNode) treeNode).getResolvedLinkInformation();
            LinkInformationList allLinkInformationList = ((LinkTreeNode) treeNode).getEquivalentLinkInformationList();
            if( linkInformation == null || allLinkInformationList == null){
                return false;
            }else{
                return  allLinkInformationList.size() >1 && m_editability.isEditable(linkInformation);
            }
        }
        return false;
    }

    /**
     * Index 0 of the arcrole combo means no arcrole filter. Any other index, or a filter in the
     * panel, counts as filtering.
     */
    protected boolean isFilterUsed() {
        return m_cmbArcrole.getSelectedIndex() != 0 || m_treePanel.isFilterUsed();
    }

    protected boolean executeCommand(Command command) throws CommandExecutionException, UnpermittedCommandException {
        return CommandUtils.executeCommand(getParent(), command);
    }

    /**
     * Gives false without executing anything when no command is produced. The same holds for
     * addArcroleTypes and addFacets.
     */
    private boolean addRoleTypes(String xLinkRole, RoleType[] roleTypes) throws CommandExecutionException, UnpermittedCommandException {
        Command command = GNLUtils.addRoleTypes(xLinkRole, roleTypes, m_linkOperator, m_editorView);

        if (command != null) {
            return executeCommand(command);
        }
        else {
            return false;
        }
    }

    private boolean addArcroleTypes(String xLinkRole, ArcroleType[] arcroleTypes) throws CommandExecutionException, UnpermittedCommandException {
        Command command = GNLUtils.addArcroleTypes(xLinkRole, arcroleTypes, m_linkOperator, m_editorView);

        if (command != null) {
            return executeCommand(command);
        }
        else {
            return false;
        }

    }

    private boolean addFacets(String xLinkRole, Facet[] facets) throws CommandExecutionException, UnpermittedCommandException {
        Command command = GNLUtils.addFacets(xLinkRole, facets, m_linkOperator, m_editorView);

        if (command != null) {
            return executeCommand(command);
        }
        else {
            return false;
        }
    }


    /**
     * Confirmation is asked only when the element already has a content type that would be
     * overwritten. Answering anything but yes cancels without changes.
     */
    private void overwriteContentModel() {
        TreeNode selectedTreeNode = JTreeUtils.getSelectedTreeNode(m_tree);
        if (selectedTreeNode instanceof RelationLinkTreeNode) {
            RelationLinkTreeNode node = (RelationLinkTreeNode) selectedTreeNode;

            ElementDecl elementDecl = node.getElementDecl();

            if (elementDecl != null && XWandUtils.getContentType(elementDecl) != null) {
                if (JOptionPane.showConfirmDialog(getComponent(), MessageCreator.createMessage("taxeditor.msg.overwriteContentModel"), MessageCreator.createMessage("common.dialogConfirm"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            Command command = createCopyToContentModelCommand(node);
            if (command != null) {
                try {
                    executeCommand(command);

                    updateComponent();
                }
                catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
                }
            }
        }
    }


    /**
     * Confirmation is asked only when the node already has children. Answering anything but yes
     * cancels without changes.
     */
    private void overwriteRelationLink() {
        TreeNode selectedTreeNode = JTreeUtils.getSelectedTreeNode(m_tree);
        if (selectedTreeNode instanceof RelationLinkTreeNode) {
            RelationLinkTreeNode node = (RelationLinkTreeNode) selectedTreeNode;

            if (node.getChildCount() > 0) {
                if (JOptionPane.showConfirmDialog(getComponent(), MessageCreator.createMessage("taxeditor.msg.overwriteRelationLink"), MessageCreator.createMessage("common.dialogConfirm"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            Command command = createContentModelToLinkCommand(node);
            if (command != null) {
                try {
                    executeCommand(command);

                    updateComponent();
                }
                catch (Exception e) {
                    MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
                }
            }
        }
    }

}

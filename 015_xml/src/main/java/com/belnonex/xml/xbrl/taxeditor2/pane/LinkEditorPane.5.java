package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.list.ListSelectionPanel;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.RelationLinkFindFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UpdateOrderAttrFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.RoleResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.UserLinkNameResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.LinkTreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkColumnBase;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DisplayOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandSupporter;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class LinkEditorPane
    extends AbstractEditorPane
    implements ModelSelectionListener, ModelEventListener, SequenceCommandExecutor
{
    private static final String[][]
        labelPairs;

    protected JSplitPane              m_panel;
    protected JPanel                  m_panelForBottom;
    protected LinkModifier            linkModifier;
    protected LinkOperator            m_linkOperator;
    protected LinkTreeTablePanel      m_treePanel;
    protected JTree                   m_tree;
    protected JTreeTable              m_treeTable;
    protected TreeNode                m_selectedTreeNode;
    protected JComboBox               m_cmbXLinkRole;
    protected ActionListener          m_xlinkRoleListener;
    private JButton                   actionButton;
    private JButton                   columnDeselectButton;
    private ListSelectionPanel        columnSelectionPanel;
    private JPanel                    columnSettingPanel;
    private JButton                   columnSettingButton;

    protected EditorView              m_editorView;
    protected TaxonomyEditability     m_editability;
    private DefaultCheckBoxMenuItemInfo
                                      checkBoxMenuInfo;
    private DefaultCheckBoxMenuItemInfo
                                      displayedColumnsMenuInfo;
    private JToggleButton             toggleButton;
    private LinkModel                 linkModel;
    private ElementDeclModel          elementDeclModel;
    private ElementDeclModel          notShowingElementDeclModel;
    private DisplayOptionModel        displayOptionModel;
    private FileOptionModel           fileOptionModel;
    protected DefaultRoleOptionModel  m_defRoleOption;
    protected DefaultValueOptionModel m_defValueOption;
    protected RoleExtractor           m_roleExtractor = new RoleExtractor();

    private List                      selectedColumns;
    private List                      defaultColumns;
    private List                      columnCandidates;
    private LinkColumnBase            linkColumn;
    private int                       dividerLocation;
    private RoleResolveFunction       roleResolveFunction;
    private UserLinkNameResolveFunction
                                      userLinkNameResolveFunction;
    private SequenceCommandSupporter  sequenceCommandSupporter;

    private void copyLinksToContentModel()
    {
        DefaultSequenceCommand
            command = new DefaultSequenceCommand(this,
                                                 MessageCreator.createMessage("taxeditor.command.rltocm")
                                                 );

        // Every command for the selected subtree goes into one sequence command, so the whole copy
        // is executed as a single command.
        addContentModelCommands(command, JTreeUtils.getSelectedTreeNode(m_tree));

        if (command.getCommandCount() > 0)
        {
            try
            {
                executeCommand(command);
                updateComponent();
            }
            catch (Exception ex)
            {
                MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
                // On failure the success message is not shown. updateComponent is also skipped
                // when executeCommand throws.
                return;
            }

            MessageDialog.showMessageDialog(getComponent(), MessageCreator.createMessage("taxeditor.msg.contentModelUpdated"), 1);
        } else
        {
            MessageDialog.showMessageDialog(getComponent(), MessageCreator.createMessage("taxeditor.msg.noContentModelUpdated"), 1);
        }
    }

    /**
     * Walks the subtree depth first, parent before children. Only tuple nodes whose structure
     * differs from their content model and that pass isEditable2 get a command. A tuple that
     * already has a content type is overwritten only after the user answers Yes.
     */
    private void addContentModelCommands(DefaultSequenceCommand command, TreeNode treeNode)
    {
        if (treeNode instanceof RelationLinkTreeNode)
        {
            RelationLinkTreeNode rlTreeNode = (RelationLinkTreeNode)treeNode;
            ElementDecl rlElementDecl       = rlTreeNode.getElementDecl();
            if (rlElementDecl != null
                && rlElementDecl.isTupleDecl()
                && !isSameStructure(rlTreeNode)
                && isEditable2(rlTreeNode))
            {
                if (XWandUtils.getContentType(rlElementDecl) != null)
                {
                    int option = JOptionPane.showConfirmDialog(getComponent(),
                        MessageCreator.createMessage("taxeditor.msg.overwriteContentModel")
                            + " (" + m_editorView.getLabelString(rlElementDecl) + ")",
                        MessageCreator.createMessage("common.dialogConfirm"),
                        JOptionPane.YES_NO_OPTION);
                    // Declining or closing the dialog returns before the child loop below, so the
                    // whole subtree under this node is skipped as well, not just this node.
                    if (option != 0)
                    {
                        return;
                    }
                }

                Command
                    cmd = createCopyToContentModelCommand(rlTreeNode);
                if (cmd != null)
                {
                    command.addCommand(cmd);
                }
            }
        }
        int
            childCount = treeNode.getChildCount();
        for (int i = 0; i < childCount; i ++)
        {
            addContentModelCommands(command, treeNode.getChildAt(i));
        }
    }

    private Command createCopyToContentModelCommand(RelationLinkTreeNode treeNode)
    {
        return TaxonomyUtils.getCopyRelationLinkToContentModelCommand(this,
                                                                      treeNode.getRelationLink(),
                                                                      treeNode.getXLinkRole(),
                                                                      null,
                                                                      m_editability);
    }

    /**
     * Returns null unless the link's anchor is a tuple element declaration. Otherwise it removes
     * every existing child link, then adds one link per item or tuple element in the tuple's
     * complex content model group. The remove and add commands share one OperationStatus.
     */
    private Command createContentModelToLinkCommand(RelationLinkTreeNode relationLinkTreeNode)
    {
        Anchor anchor = relationLinkTreeNode.getRelationLink().getAnchor();

        // only element declaration anchors (type 1) are handled
        if (
            anchor == null
            || anchor.getAnchorType() != 1)
        {
            return null;
        }

        // The anchor type check above is what permits this cast.
        ElementDecl tupleElementDecl = (ElementDecl)anchor;
        if (!tupleElementDecl.isTupleDecl())
        {
            return null;
        }

        DefaultSequenceCommand command    = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.cmtorl"));
        OperationStatus        modStatus  = new OperationStatus(true, true);
        for (int i = 0; i < relationLinkTreeNode.getChildCount(); i ++)
        {
            TreeNode childTreeNode = relationLinkTreeNode.getChildAt(i);
            Command
                cmd = linkModifier.getRemoveLinkCommand(childTreeNode, modStatus);
            if (cmd != null)
            {
                command.addCommand(cmd);
            }
        }

        ContentType contentType = XWandUtils.getContentType(tupleElementDecl);
        // content type 2 is complex content
        if (contentType != null && contentType.getContentType() == 2)
        {
            ComplexContent complexContent = (ComplexContent)contentType;
            ModelGroup modelGroup = complexContent.getModelGroup();
            if (modelGroup != null)
            {
                Iterator
                    iter = TaxonomyUtils.getElementDecls(modelGroup);
                while (iter.hasNext())
                {
                    ElementDecl elementDecl = (ElementDecl)iter.next();
                    // Elements whose including schema targets the XBRL 2.1 instance namespace are
                    // not linked.
                    if ((elementDecl.isItemDecl() || elementDecl.isTupleDecl())
                        && !"http://www.xbrl.org/2003/instance".equals(elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema()))
                    {
                        Command cmd = linkModifier.getAddLinkCommand(relationLinkTreeNode,
                                                                     elementDecl,
                                                                     null,
                                                                     modStatus);
                        if (cmd != null)
                        {
                            command.addCommand(cmd);
                        }
                    }
                }
            }
        }
        return command;
    }

    private void applyOrderAttr()
    {
        UpdateOrderAttrFunction fnUpdateOrderAttr =
            (UpdateOrderAttrFunction)getParent().getFunctionManager().findFunction(UpdateOrderAttrFunction.TYPE);

        if (fnUpdateOrderAttr != null)
        {
            String roleURI = null;
            Anchor theAnchor = null;

            if (m_selectedTreeNode instanceof LinkRoleTreeNode)
            {
                roleURI = ((LinkRoleTreeNode)m_selectedTreeNode).getXLinkRole();
            }
            // A LinkTreeNode also supplies the anchor. If the selected node is neither a
            // LinkRoleTreeNode nor a LinkTreeNode, null role and anchor are passed through.
            // Nothing happens when no UpdateOrderAttrFunction is registered.
            if (m_selectedTreeNode instanceof LinkTreeNode)
            {
                roleURI = ((LinkTreeNode)m_selectedTreeNode).getXLinkRole();
                theAnchor = ((LinkTreeNode)m_selectedTreeNode).getAnchor();
            }

            fnUpdateOrderAttr.updateOrderAttr(getLinkbaseType(), roleURI, theAnchor);
        }
    }

    /**
     * The model is changed and an event dispatched only when its flag differs from the button.
     * When syncLinkInformationToggle calls this after aligning the button with the model, the
     * model already matches, so no event goes out again.
     */
    private synchronized void toggleLinkInformation()
    {
        if (toggleButton.isSelected())
        {
            showBottomPanel();
            if (displayOptionModel != null && !displayOptionModel.isLinkInformationEnabled())
            {
                displayOptionModel.setLinkInformationEnabled(true);
                dispatchDisplayOptionModelEvent();
            }
        } else {
            hideBottomPanel();
            if (displayOptionModel != null && displayOptionModel.isLinkInformationEnabled())
            {
                displayOptionModel.setLinkInformationEnabled(false);
                dispatchDisplayOptionModelEvent();
            }
        }
    }

    private void showBottomPanel()
    {
        m_panelForBottom.setVisible(true);
        m_panel.setDividerLocation(dividerLocation);
        m_panel.updateUI();
    }

    private void hideBottomPanel()
    {
        // The divider position is saved before hiding, so showBottomPanel can restore it. Showing
        // without an earlier hide uses whatever dividerLocation already holds.
        dividerLocation = m_panel.getDividerLocation();
        m_panelForBottom.setVisible(false);
        m_panel.updateUI();
    }

    /**
     * With fromSelection, the search starts from the selected relation link's anchor and does
     * nothing for any other selection. Otherwise it starts from the operator's current element
     * declaration.
     */
    private void findRelationLinks(short direction, boolean fromSelection)
    {
        if (fromSelection)
        {
            TreeNode selectedNode = JTreeUtils.getSelectedTreeNode(m_tree);
            if (selectedNode instanceof RelationLinkTreeNode)
            {
                findLinkFromAnchor(((RelationLinkTreeNode)selectedNode).getAnchor(), direction);
            }
        } else {
            findLinkFromAnchor(m_linkOperator.getCurrentElementDecl(), direction);
        }
    }

    private void findLinkFromAnchor(Anchor source, short direction)
    {
        RelationLinkFindFunction function =
            (RelationLinkFindFunction)getParent().getFunctionManager().findFunction(RelationLinkFindFunction.TYPE);

        if (function != null)
        {
            // Direction 0 keeps the direction the function already has.
            if (direction != 0)
            {
                function.setDirection(direction);
            }
            if (source != null)
            {
                function.findLink(m_treeTable, source);
            }
        }
    }

    /**
     * Built once on first use from the functions registered at that time. Functions registered
     * later are not picked up.
     */
    private synchronized RoleResolveFunction getRoleResolveFunction()
    {
        if (roleResolveFunction == null)
        {
            Object[] functions = getParent().getFunctionManager().findFunctions(RoleResolveFunction.TYPE);
            roleResolveFunction = new RoleResolveFunctionImpl(functions);
        }

        return roleResolveFunction;
    }

    /**
     * Built once on first use from the functions registered at that time, the same as
     * getRoleResolveFunction.
     */
    private synchronized UserLinkNameResolveFunction getUserLinkNameResolveFunction()
    {
        if (userLinkNameResolveFunction == null)
        {
            Object[] functions = getParent().getFunctionManager().findFunctions(UserLinkNameResolveFunction.TYPE);
            userLinkNameResolveFunction = new UserLinkNameResolveFunctionImpl(functions);
        }

        return userLinkNameResolveFunction;
    }

    protected List getDefaultTableColumns()
    {
        return m_treePanel.getDefaultTableColumns();
    }

    protected List getDefaultUnTableColumns()
    {
        return m_treePanel.getDefaultUnTableColumns();
    }

    protected List getFixedTableColumns()
    {
        return m_treePanel.getFixedTableColumns();
    }

    private void showColumnSettingDialog()
    {
        OKCancelDialog
            dlg = new OKCancelDialog((Frame)getRootWindow(), MessageCreator.createMessage("taxeditor.label.columnSetting"), columnSettingPanel);

        dlg.pack();
        SwingUtils.centeringComponent(getRootWindow(), dlg);
        dlg.show();

        if (dlg.isAccepted())
        {
            selectedColumns = columnSelectionPanel.getValues();
            defaultColumns  = columnSelectionPanel.getUnselectedValues();

            applyTableColumns();
        } else {
            // On cancel the panel is reset to the last applied lists, so edits the user made in
            // the dialog are discarded.
            columnSelectionPanel.setValues(selectedColumns);
            columnSelectionPanel.setUnselectedValues(defaultColumns);
        }
    }

    private void resetTableColumns()
    {
        selectedColumns = getDefaultTableColumns();
        defaultColumns  = getDefaultUnTableColumns();
        columnSelectionPanel.setValues(selectedColumns);
        columnSelectionPanel.setUnselectedValues(defaultColumns);

        applyTableColumns();
    }

    private void applyTableColumns()
    {
        LinkTreeTableModel
            model = m_treePanel.getLinkTreeTableModel();

        // Returns early only when the selected columns are the very same objects (compared with
        // !=) in the same order as the current model columns. Equal but distinct column objects
        // still cause a rebuild.
        if (selectedColumns.size() == model.getColumnCount())
        {
            boolean same = true;

            int
                selectedColumnSize = selectedColumns.size();
            for (int i = 0; i < selectedColumnSize; i ++)
            {
                if (selectedColumns.get(i) != m_treePanel.getLinkTreeTableModel().getColumn(i))
                {
                    same = false;
                    break;
                }
            }
            if (same)
            {
                return;
            }
        }

        // Selection and expanded paths are captured before the model is rebuilt and reapplied
        // afterwards.
        TreeNode[] selNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        TreePath[]
            expandedPaths = JTreeUtils.getExpandedTreePaths(m_tree, model.getLinkRootTreeNode());

        int columnCount = model.getColumnCount();
        // Columns are removed from the last index down, so the indices still to be removed stay
        // valid.
        for (int i = columnCount - 1; i >= 0; i --)
        {
            model.removeColumn(model.getColumn(i));
        }
        for (int i = 0; i < selectedColumns.size(); i++)
        {
            model.addColumn((TreeTableColumn)selectedColumns.get(i));
        }

        m_treeTable.setTreeTableModel(model);

        m_treePanel.initTableColumnWidth();

        m_treePanel.updateTableColumn();

        // Selection and expansion are restored only when at least one column remains.
        if (m_treeTable.getColumnCount() > 0)
        {
            JTreeTableUtils.select(m_treeTable, selNodes);
            JTreeUtils.expandPaths(m_tree, expandedPaths);
        }

        updateSystemIdEditButton();
    }

    /**
     * The event goes to every editor on the platform whose id equals this pane's editor id, this
     * editor included. If this editor's id is null, every editor receives it.
     */
    protected void dispatchDisplayOptionModelEvent()
    {
        if(displayOptionModel != null)
        {
            Editor e = getParent();
            Platform p = e.getParent();
            String subject = e.getId();
            for(int i=0,l=p.getEditorCount(); i<l; i++)
            {
                e = p.getEditor(i);
                if(subject == null || subject.equals(e.getId()))
                {
                    e.getModelEventManager().dispatchModelEvent(this, displayOptionModel, displayOptionModel.getChangeEventType());
                }
            }
        }
    }

    /**
     * Uses the same broadcast rule as dispatchDisplayOptionModelEvent: same editor id, or every
     * editor when the id is null.
     */
    protected void dispatchDefaultRoleOptionModelEvent()
    {
        if(m_defRoleOption != null)
        {
            Editor e = getParent();
            Platform p = e.getParent();
            String subject = e.getId();
            for(int i=0,l=p.getEditorCount(); i<l; i++)
            {
                e = p.getEditor(i);
                if(subject == null || subject.equals(e.getId()))
                {
                    e.getModelEventManager().dispatchModelEvent(this, m_defRoleOption, m_defRoleOption.getChangeEventType());
                }
            }
        }
    }

    /**
     * Acts only when the button and the model disagree. It sets the button from the model, then
     * lets toggleLinkInformation show or hide the panel.
     */
    private void syncLinkInformationToggle()
    {
        if(displayOptionModel != null
           && toggleButton.isSelected() != displayOptionModel.isLinkInformationEnabled())
        {
            toggleButton.setSelected(displayOptionModel.isLinkInformationEnabled());
            toggleLinkInformation();
        }
    }

    private void applyFileOptions()
    {
        // Without a file option model, the operator keeps its current settings.
        if(fileOptionModel != null)
        {
            m_linkOperator.setDivLbByLang(fileOptionModel.isDivLbByLang());
            m_linkOperator.setDefLangToDefLb(fileOptionModel.isDefLangToDefLb());
            m_linkOperator.setReuseArc(fileOptionModel.isReuseArc());
        }
    }

    private void applyDefaultRoleOption()
    {
        if(m_defRoleOption != null)
        {
            m_linkOperator.setDefaultRoleOptionModel(m_defRoleOption);
        }
    }

    private void applyDefaultValueOption()
    {
        // The same option model serves as both the default value resolver and the default value
        // option model.
        if(m_defValueOption != null)
        {
            m_linkOperator.setDefaultValueResolver(m_defValueOption);
            m_linkOperator.setDefaultValueOptionModel(m_defValueOption);
        }

    }

    private void selectElementDeclNodes(ElementDecl selected)
    {
        TreeNode[] nodes = getNodesForElementDecl(selected);
        JTreeTableUtils.select(m_treeTable, nodes);
        // treeSelectionChanged is called directly only when no node matched. Otherwise it is left
        // to the selection made above.
        if(nodes.length == 0)
        {
            treeSelectionChanged();
        }
    }

    /**
     * Searches the whole tree breadth first and matches declarations by identity. The same element
     * can appear under several links, and every matching RelationLinkTreeNode is returned. A null
     * declaration or null root yields an empty array.
     */
    private TreeNode[] getNodesForElementDecl(ElementDecl elementDecl)
    {
        Vector nodes = new Vector();
        if(elementDecl != null)
        {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode)m_tree.getModel().getRoot();
            if(root != null)
            {
                for(Enumeration en = root.breadthFirstEnumeration(); en.hasMoreElements();)
                {
                    TreeNode o = (TreeNode)en.nextElement();
                    if(o instanceof RelationLinkTreeNode)
                    {
                        LinkTreeNode ltn = (LinkTreeNode)o;
                        if(ltn.getElementDecl() == elementDecl)
                        {
                            nodes.add(ltn);
                        }
                    }
                }
            }

        }
        TreeNode[] ret = new TreeNode[nodes.size()];
        nodes.copyInto(ret);
        return ret;
    }

    private void selectRoleNodes(String roleURI)
    {
        TreeNode[] nodes = getNodesForRole(roleURI);
        JTreeTableUtils.select(m_treeTable, nodes);
        if(nodes.length == 0)
        {
            treeSelectionChanged();
        }
    }

    /**
     * Only direct children of the root are checked, and roles are compared with equals. A null
     * role or null root yields an empty array.
     */
    private TreeNode[] getNodesForRole(String roleURI)
    {
        Vector nodes = new Vector();
        if(roleURI != null)
        {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode)m_tree.getModel().getRoot();
            if(root != null)
            {
                for(Enumeration en = root.children(); en.hasMoreElements();)
                {
                    TreeNode o = (TreeNode)en.nextElement();
                    if(o instanceof LinkRoleTreeNode)
                    {
                        LinkRoleTreeNode lr = (LinkRoleTreeNode)o;
                        if(roleURI.equals(lr.getXLinkRole()))
                        {
                            nodes.add(lr);
                        }
                    }
                }
            }

        }
        TreeNode[] ret = new TreeNode[nodes.size()];
        nodes.copyInto(ret);
        return ret;
    }

    /**
     * Announces the selected link's element to selection listeners. Nothing is sent for other node
     * types or when the node has no element declaration.
     */
    protected void fireFindElement()
    {
        if (m_selectedTreeNode instanceof LinkTreeNode)
        {
            ElementDecl elementDecl =
                    ((LinkTreeNode)m_selectedTreeNode).getElementDecl();
            if (elementDecl != null)
            {
                ElementDeclModel elementDeclModel =
                    new ElementDeclModel(elementDecl);
                getParent().getModelSelectionManager().fireModelSelectionChanged(this, elementDeclModel);
            }
        }
    }

    private void expandSelectedNode()
    {
        TreeNode node = m_selectedTreeNode;
        // Expands the selected node's whole subtree, then reselects the node.
        JTreeUtils.expandTreeNode(m_tree, node, true);
        JTreeTableUtils.select(m_treeTable, node);
    }

    private void collapseSelectedNode()
    {
        TreeNode node = m_selectedTreeNode;
        // Collapses the selected node's whole subtree, then reselects the node.
        JTreeUtils.collapseTreeNode(m_tree, node, true);
        JTreeTableUtils.select(m_treeTable, node);
    }
    /**
     * A pending element selection is replayed at most once, with its stored force-select flag, and
     * then cleared.
     */
    private void selectPendingElement()
    {
        if(notShowingElementDeclModel != null)
        {
            elementSelectionChanged(notShowingElementDeclModel, notShowingElementDeclModel.isForceSelectEnabled());
            notShowingElementDeclModel = null;
        }
    }

    /**
     * For each role known to the operator, the matching xlink declarations are added to the given
     * document.
     */
    private void addXLinkDeclsForRoles(XBRLDocument document)
    {
        for (Iterator roleIter = m_linkOperator.getXLinkRoles();
            roleIter.hasNext();)
        {
            XLinkDeclList declList = XWandUtils.getXLinkDeclsByRole(document, (String)roleIter.next());
            for (int i = 0, l = declList.size(); i < l; i ++)
            {
                document.addXLinkDecl(declList.get(i));
            }
        }
    }

    protected void updateXLinkRoleCandidates()
    {
        TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
        if (taxonomySet == null)
        {
            return;
        }
        // The listener is detached while the combo is rebuilt, so removeAllItems, addItem and
        // setSelectedItem do not fire role changes. The early return above happens before this, so
        // the listener is never left detached on that path.
        m_cmbXLinkRole.removeActionListener(m_xlinkRoleListener);
        Object oldSelectedXLinkRole = m_cmbXLinkRole.getSelectedItem();
        m_cmbXLinkRole.removeAllItems();
        // The empty entry always comes first, ahead of the sorted roles.
        m_cmbXLinkRole.addItem("");
        m_roleExtractor.loadXLinkRoles(taxonomySet, getLinkbaseType());
        List newone = sortListByRenderer(m_roleExtractor.getXLinkRoles(getLinkbaseType()), m_cmbXLinkRole);
        for (int i = 0; i < newone.size(); i++)
        {
            String role = (String)newone.get(i);
            m_cmbXLinkRole.addItem(role);
        }
        if (oldSelectedXLinkRole != null)
        {
            if (SwingUtils.contains(m_cmbXLinkRole, oldSelectedXLinkRole))
            {
                m_cmbXLinkRole.setSelectedItem(oldSelectedXLinkRole);
            }
            else
            {
                // A previously selected role that is no longer extracted is appended after the
                // sorted roles and stays selected, so the user's choice does not change silently.
                m_cmbXLinkRole.addItem(oldSelectedXLinkRole);
                m_cmbXLinkRole.setSelectedItem(oldSelectedXLinkRole);
            }
        }
        m_cmbXLinkRole.addActionListener(m_xlinkRoleListener);
    }
}

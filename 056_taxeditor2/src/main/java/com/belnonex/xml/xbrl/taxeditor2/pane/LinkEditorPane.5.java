package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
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
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DisplayOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Abstract editor pane that shows links as a tree table. It listens for model selection and model
 * events, and runs edits as commands. An optional bottom panel opens and closes with a toggle
 * button, and the visible columns can be chosen by the user.
 */
abstract public class LinkEditorPane
  extends AbstractEditorPane
  implements ModelSelectionListener, ModelEventListener, SequenceCommandExecutor {

  protected JSplitPane m_panel;
  protected JPanel m_panelForBottom;
  /**
   * リンク追加削除処理.
   */
  protected LinkModifier linkModifier;
  /**
   * リンク生成処理.
   */
  protected LinkOperator m_linkOperator;
  /**
   * ツリーパネル.
   */
  protected LinkTreeTablePanel m_treePanel;
  /**
   * ツリーコンポーネント
   */
  protected JTree m_tree;
  /**
   * ツリーテーブルコンポーネント
   */
  protected JTreeTable m_treeTable;
  /**
   * ツリーコンポーネントで選択されたノード.
   */
  protected TreeNode m_selectedTreeNode;
  private ListSelectionPanel m_columnSelectPanel;
  private JPanel m_columnSelectParentPanel;

  protected EditorView m_editorView;

  protected TaxonomyEditability m_editability;

  private JToggleButton m_liChangeButton;
  /**
   * リンク情報を自動変更するか否かをかねたオプション.
   */
  private DisplayOptionModel m_displayOption;

  private FileOptionModel m_fileOption;
  /**
   * ロールのデフォルト設定.
   */
  protected DefaultRoleOptionModel m_defRoleOption;
  /**
   * デフォルトロール/ネーム設定.
   */
  protected DefaultValueOptionModel m_defValueOption;

  private List m_columnList;

  private List m_unColumnList;

  private int m_divLocation;

  private void copyRelationLinkToContentModel() {

    // Any selection other than a relation link node does nothing.
    TreeNode selectedNode = JTreeUtils.getSelectedTreeNode(m_tree);
    if(selectedNode instanceof RelationLinkTreeNode) {
      RelationLinkTreeNode currNode = (RelationLinkTreeNode)selectedNode;
      ElementDecl elementDecl = currNode.getElementDecl();
      if(elementDecl != null &&
         XWandUtils.getContentType(elementDecl) != null) {
        // Confirmation is asked only when the element already has a content type that would be
        // overwritten.
        if(JOptionPane.showConfirmDialog(getComponent(),
                                        MessageCreator.createMessage("taxeditor.msg.overwriteContentModel"),
                                        MessageCreator.createMessage("common.dialogConfirm"),
                                        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
          return;
        }
      }
      Command command = getCopyRelationLinkToContentModelCommand(currNode);
      if(command != null) {
        try {
          executeCommand(command);
          updateComponent();
        }
        catch(Exception ex) {
          // On failure the error text is shown and the component is not refreshed.
          MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
    }
  }

  private void copyContentModelToRelationLink() {

    TreeNode selectedNode = JTreeUtils.getSelectedTreeNode(m_tree);
    if(selectedNode instanceof RelationLinkTreeNode) {
      RelationLinkTreeNode currNode = (RelationLinkTreeNode)selectedNode;
      // Confirmation is asked only when the node has child links that would be replaced.
      if(currNode.getChildCount() > 0) {
        if(JOptionPane.showConfirmDialog(getComponent(),
                                         MessageCreator.createMessage("taxeditor.msg.overwriteRelationLink"),
                                         MessageCreator.createMessage("common.dialogConfirm"),
                                         JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
          return;
        }
      }
      Command command = getCopyContentModelToRelationLinkCommand(currNode);
      if(command != null) {
        try {
          executeCommand(command);
          updateComponent();
        }
        catch(Exception ex) {
          MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
    }
  }

  private void copyAllRelationLinkToContentModel() {

    DefaultSequenceCommand command =
      new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.rltocm"));

    copyAllRelationLinkToContentModel(
      command, JTreeUtils.getSelectedTreeNode(m_tree));

    // An empty sequence is not executed. The user is told that no content model was updated.
    if(command.getCommandCount() > 0) {
      try {
        executeCommand(command);
        updateComponent();
      }
      catch(Exception ex) {
        MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        return;
      }
      // The success message is shown only when execution did not throw.
      MessageDialog.showMessageDialog(getComponent(),
        MessageCreator.createMessage("taxeditor.msg.contentModelUpdated"), JOptionPane.INFORMATION_MESSAGE);

    }
    else {
      MessageDialog.showMessageDialog(getComponent(),
        MessageCreator.createMessage("taxeditor.msg.noContentModelUpdated"), JOptionPane.INFORMATION_MESSAGE);
    }
  }

  private void copyAllRelationLinkToContentModel(DefaultSequenceCommand command, TreeNode currNode) {

    if(currNode instanceof RelationLinkTreeNode) {
      RelationLinkTreeNode treeNode = (RelationLinkTreeNode)currNode;
      ElementDecl elementDecl = treeNode.getElementDecl();
      // Only tuple declarations are collected, and only when the structure differs and the content
      // model can be edited.
      if(elementDecl != null && elementDecl.isTupleDecl() &&
         !isSameStructure(treeNode) && isContentModelEditable(treeNode)) {
        if(XWandUtils.getContentType(elementDecl) != null) {
          if(JOptionPane.showConfirmDialog(getComponent(),
                                          MessageCreator.createMessage("taxeditor.msg.overwriteContentModel")
                                          + " (" + m_editorView.getLabelString(elementDecl) + ")",
                                          MessageCreator.createMessage("common.dialogConfirm"),
                                          JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            // Answering No returns before the child loop, so the descendants of this node are not
            // visited either.
            return;
          }
        }

        Command addCommand = getCopyRelationLinkToContentModelCommand(treeNode);
        if(addCommand != null) {
          command.addCommand(addCommand);
        }
      }
    }
    // The walk is depth-first, so commands are queued parent before children.
    int childCount = currNode.getChildCount();
    for(int i = 0; i < childCount; i++) {
      copyAllRelationLinkToContentModel(command, currNode.getChildAt(i));
    }
  }

  private Command getCopyRelationLinkToContentModelCommand(RelationLinkTreeNode relationLinkNode) {

    return TaxonomyUtils.getCopyRelationLinkToContentModelCommand(this,
                                                                  relationLinkNode.getRelationLink(),
                                                                  relationLinkNode.getXLinkRole(),
                                                                  null,
                                                                  m_editability);
  }

  private Command getCopyContentModelToRelationLinkCommand(RelationLinkTreeNode relationLinkNode) {

    Anchor anchor = relationLinkNode.getRelationLink().getAnchor();
    ElementDecl elementDecl = null;
    if(anchor != null) {
      // only element declaration anchors (type 1) are handled
      if(anchor.getAnchorType() == 1) {
        elementDecl = (ElementDecl)anchor;
      }
      else {
        return null;
      }
    }

    if(!elementDecl.isTupleDecl()) {
      return null;
    }

    DefaultSequenceCommand command =
      new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.cmtorl"));
    // One status object is shared by every remove and add command in this sequence.
    OperationStatus status = new OperationStatus(true, true);
    // remove the existing child links first
    for(int i = 0; i < relationLinkNode.getChildCount(); i++) {
      TreeNode childNode = relationLinkNode.getChildAt(i);
      Command removeCommand = linkModifier.getRemoveLinkCommand(childNode, status);
      if(removeCommand != null) {
        command.addCommand(removeCommand);
      }
    }
    // then add a link for each item or tuple of the complex content model
    ContentType contentType = XWandUtils.getContentType(elementDecl);
    // The cast to ComplexContent below is done only when the content type code is 2.
    if(contentType != null && contentType.getContentType() == 2) {
      Iterator iterator = null;
      ModelGroup modelGroup = ((ComplexContent)contentType).getModelGroup();
      if(modelGroup != null) {
        iterator = TaxonomyUtils.getElementDecls(modelGroup);
        while(iterator.hasNext()) {
          ElementDecl elmnDecl = (ElementDecl)iterator.next();
          // Declarations that are neither items nor tuples are skipped. So are declarations whose
          // including schema targets the XBRL 2003 instance namespace.
          if(!(elmnDecl.isItemDecl() || elmnDecl.isTupleDecl())
             || "http://www.xbrl.org/2003/instance".equals(elmnDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema())) {
            continue;
          }

          // Links are added in the order the model group iterator returns the declarations.
          Command addCommand = linkModifier.getAddLinkCommand(relationLinkNode, elmnDecl, null, status);
          if(addCommand != null) {
            command.addCommand(addCommand);
          }
        }
      }
    }
    return command;
  }

  private void updateOrder() {
    UpdateOrderAttrFunction function = (UpdateOrderAttrFunction) getParent().getFunctionManager()
      .findFunction(UpdateOrderAttrFunction.TYPE);

    if (function != null) {
      String xlinkRole = null;
      Anchor anchor = null;
      if (m_selectedTreeNode instanceof LinkRoleTreeNode) {
        xlinkRole = ((LinkRoleTreeNode) m_selectedTreeNode).getXLinkRole();
      }
      // This check comes after the role check, so when a node is both kinds, the role and anchor
      // come from the LinkTreeNode. For a role-only node the anchor stays null.
      if (m_selectedTreeNode instanceof LinkTreeNode) {
        xlinkRole = ((LinkTreeNode) m_selectedTreeNode).getXLinkRole();
        anchor =((LinkTreeNode) m_selectedTreeNode).getAnchor();
      }
      function.updateOrderAttr(getLinkbaseType(), xlinkRole, anchor);
    }
  }

  /**
   * The display option is written and broadcast only when its value differs from the button state.
   * When displayOptionChanged calls back in here, the option already matches, so no second event
   * is sent.
   */
  private synchronized void toggleButtonSelectionChanged() {
    if (m_liChangeButton.isSelected()) {
      toggleButtonSelected();
      if (m_displayOption != null && !m_displayOption.isLinkInformationEnabled()) {
        m_displayOption.setLinkInformationEnabled(true);
        dispatchDisplayOptionModelEvent();
      }
    }
    else {
      toggleButtonDeselected();
      if (m_displayOption != null && m_displayOption.isLinkInformationEnabled()) {
        m_displayOption.setLinkInformationEnabled(false);
        dispatchDisplayOptionModelEvent();
      }
    }
  }

  private void toggleButtonSelected() {
    m_panelForBottom.setVisible(true);
    // This restores the divider position saved on the last deselect. Before any deselect it is 0.
    m_panel.setDividerLocation(m_divLocation);
    m_panel.updateUI();
  }

  private void toggleButtonDeselected() {
    // The divider position is saved before the panel is hidden, so it can be restored when the
    // panel is shown again.
    m_divLocation = m_panel.getDividerLocation();
    m_panelForBottom.setVisible(false);
    m_panel.updateUI();
  }

  private void findLinkWithComboBox(short direction, boolean sourceTree) {
    if (sourceTree) {
      TreeNode node = JTreeUtils.getSelectedTreeNode(m_tree);
      if (node instanceof RelationLinkTreeNode) {
        RelationLinkTreeNode rltn = (RelationLinkTreeNode) node;
        findElement(rltn.getAnchor(), direction);
      }
    }
    else {
      findElement(m_linkOperator.getCurrentElementDecl(), direction);
    }
  }

  private void findElement(Anchor anchor, short direction) {
    RelationLinkFindFunction function = (RelationLinkFindFunction) getParent().getFunctionManager()
      .findFunction(RelationLinkFindFunction.TYPE);
    if (function != null) {
      // A direction of 0 keeps whatever direction the find function already has.
      if (direction != 0) {
        function.setDirection(direction);
      }
      // With a null anchor nothing is searched, and the direction change above still applies.
      if (anchor != null) {
        function.findLink(m_treeTable, anchor);
      }
    }
  }

  private RoleResolveFunction m_roleResolveFunction;

  /**
   * The resolver is built once from the functions registered at first use and then cached.
   * Functions registered later are not included.
   */
  private synchronized RoleResolveFunction getRoleResolveFunction() {
    if (m_roleResolveFunction == null) {
      Object[] functions = getParent().getFunctionManager().findFunctions(RoleResolveFunction.TYPE);
      m_roleResolveFunction = new RoleResolveFunctionImpl(functions);
    }
    return m_roleResolveFunction;
  }

  private UserLinkNameResolveFunction m_userLinkNameResolveFunction;

  private synchronized UserLinkNameResolveFunction getUserLinkNameResolveFunction() {
    if (m_userLinkNameResolveFunction == null) {
      Object[] functions = getParent().getFunctionManager().findFunctions(UserLinkNameResolveFunction.TYPE);
      m_userLinkNameResolveFunction = new UserLinkNameResolveFunctionImpl(functions);
    }
    return m_userLinkNameResolveFunction;
  }

  protected List getDefaultTableColumns() {
    return m_treePanel.getDefaultTableColumns();
  }

  protected List getDefaultUnTableColumns() {
    return m_treePanel.getDefaultUnTableColumns();
  }

  protected List getFixedTableColumns() {
    return m_treePanel.getFixedTableColumns();
  }

  private void setColumns() {
    OKCancelDialog dlg = new OKCancelDialog((Frame)getRootWindow(),
        MessageCreator.createMessage("taxeditor.label.columnSetting"), m_columnSelectParentPanel);
    dlg.pack();
    SwingUtils.centeringComponent(getRootWindow(), dlg);
    dlg.show();
    // On cancel, the selection panel is reset to the last accepted lists, so the edits made in the
    // dialog are dropped.
    if (dlg.isAccepted()) {
      m_columnList = m_columnSelectPanel.getValues();
      m_unColumnList = m_columnSelectPanel.getUnselectedValues();
      updateTableColumn();
    }
    else {
      m_columnSelectPanel.setValues(m_columnList);
      m_columnSelectPanel.setUnselectedValues(m_unColumnList);
    }
  }

  private void initTableColumn() {
    // The column lists are taken from the tree panel's defaults.
    m_columnList = getDefaultTableColumns();
    m_unColumnList = getDefaultUnTableColumns();
    m_columnSelectPanel.setValues(m_columnList);
    m_columnSelectPanel.setUnselectedValues(m_unColumnList);
    updateTableColumn();
  }

  private void updateTableColumn() {
    LinkTreeTableModel model = m_treePanel.getLinkTreeTableModel();

    // nothing to do when the columns are unchanged
    if ((m_columnList.size() == model.getColumnCount())) {
      boolean b = true;
      int size = m_columnList.size();
      for (int i = 0; i < size; i++) {
        if (m_columnList.get(i) != m_treePanel.getLinkTreeTableModel().getColumn(i)) {
          b = false;
          break;
        }
      }

      if (b) return;
    }

    // Selection and expanded paths are captured before the columns are rebuilt, so they can be
    // applied again after the model is set.
    TreeNode[] selectedNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
    TreePath[] expandedPaths = JTreeUtils.getExpandedTreePaths(m_tree, model.getLinkRootTreeNode());

    // Columns are removed from the last index down, so the indexes still to be removed stay valid.
    for (int i = model.getColumnCount() -1; i >= 0; i--) {
      model.removeColumn(model.getColumn(i));
    }

    for (int i = 0; i < m_columnList.size(); i++) {
      model.addColumn((TreeTableColumn)m_columnList.get(i));
    }

    m_treeTable.setTreeTableModel(model);
    m_treePanel.initTableColumnWidth();
    m_treePanel.updateTableColumn();

    // Selection and expansion are restored only when at least one column remains.
    if(m_treeTable.getColumnCount() > 0) {
      JTreeTableUtils.select(m_treeTable, selectedNodes);
      JTreeUtils.expandPaths(m_tree, expandedPaths);
    }

    updateButtons();
  }

  protected void dispatchDisplayOptionModelEvent() {
    if (m_displayOption != null) {
      Editor editor = getParent();
      Platform platform = editor.getParent();
      String editorId = editor.getId();
      final int editorCount = platform.getEditorCount();
      for (int i = 0; i < editorCount; i++) {
        Editor e = platform.getEditor(i);
        // A null editor id sends the event to every editor on the platform. Otherwise it goes only
        // to editors with the same id, this one included.
        if (editorId == null || editorId.equals(e.getId())) {
          e.getModelEventManager()
            .dispatchModelEvent(this, m_displayOption, m_displayOption.getChangeEventType());
        }
      }
    }
  }

  protected void dispatchDefaultRoleOptionModelEvent() {
    if (m_defRoleOption != null) {
      Editor editor = getParent();
      Platform platform = editor.getParent();
      String editorId = editor.getId();
      final int editorCount = platform.getEditorCount();
      for (int i = 0; i < editorCount; i++) {
        Editor e = platform.getEditor(i);
        if (editorId == null || editorId.equals(e.getId())) {
          e.getModelEventManager()
            .dispatchModelEvent(this, m_defRoleOption, m_defRoleOption.getChangeEventType());
        }
      }
    }
  }

  private void displayOptionChanged() {
    if (m_displayOption != null) {
      // The button is changed only when it disagrees with the option, which keeps the panel from
      // toggling again without need.
      if (m_liChangeButton.isSelected() != m_displayOption.isLinkInformationEnabled()) {
        m_liChangeButton.setSelected(m_displayOption.isLinkInformationEnabled());
        toggleButtonSelectionChanged();
      }
    }
  }

  private void fileOptionChanged() {
    if (m_fileOption != null) {
      // The current file options are copied into the link operator each time they change.
      m_linkOperator.setDivLbByLang(m_fileOption.isDivLbByLang());
      m_linkOperator.setDefLangToDefLb(m_fileOption.isDefLangToDefLb());
      m_linkOperator.setReuseArc(m_fileOption.isReuseArc());
    }
  }

  private void defaultRoleOptionChanged() {
    if (m_defRoleOption != null) {
      m_linkOperator.setDefaultRoleOptionModel(m_defRoleOption);
    }
  }

  private void defaultValueOptionChanged() {
    if (m_defValueOption != null) {
      // The same option model serves both as the default value resolver and as the default value
      // option model.
      m_linkOperator.setDefaultValueResolver(m_defValueOption);
      m_linkOperator.setDefaultValueOptionModel(m_defValueOption);
    }
  }

  private void selectLinkNode(ElementDecl decl) {
    TreeNode[] nodes = getLinkTreeNodes(decl);
    JTreeTableUtils.select(m_treeTable, nodes);
    // When no node matches, treeSelectionChanged is called directly, so the pane still reacts to a
    // selection that finds nothing.
    if (nodes.length == 0) {
      treeSelectionChanged();
    }
  }

  private TreeNode[] getLinkTreeNodes(ElementDecl decl) {
    Vector v = new Vector();
    if (decl != null) {
      // The root must be a DefaultMutableTreeNode for the breadth-first walk below.
      DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) m_tree.getModel().getRoot();
      if (rootNode != null) {
        TreeNode treeNode = null;
        LinkTreeNode linkTreeNode = null;
        // Nodes are visited breadth-first, so matches come back in level order. Only relation link
        // nodes are compared, and they are compared to the declaration by identity.
        Enumeration enumeration = rootNode.breadthFirstEnumeration();
        while (enumeration.hasMoreElements()) {
          treeNode = (TreeNode) enumeration.nextElement();
          if (treeNode instanceof RelationLinkTreeNode) {
            linkTreeNode = (LinkTreeNode) treeNode;
            if (linkTreeNode.getElementDecl() == decl) {
              v.add(linkTreeNode);
            }
          }
        }
      }
    }
    // The result is an empty array when the declaration or the root is null, or when nothing
    // matches.
    TreeNode[] result = new TreeNode[v.size()];
    v.copyInto(result);
    return result;
  }

  private void selectLinkRoleNode(String xLinkRole) {
    TreeNode[] nodes = getLinkRoleTreeNodes(xLinkRole);
    JTreeTableUtils.select(m_treeTable, nodes);
    // When no role node matches, treeSelectionChanged is called directly, as in selectLinkNode.
    if (nodes.length == 0) {
      treeSelectionChanged();
    }
  }
}

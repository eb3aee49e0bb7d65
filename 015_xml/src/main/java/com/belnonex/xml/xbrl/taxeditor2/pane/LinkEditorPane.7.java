package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dnd.DefaultDropTargetListener;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.FacetTransferable;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheetAdaptor;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ObjectSheetTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.LinkTreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer.ReferenceLinkPartTreeNodeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer.RelationLinkTreeNodeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer.ResourceLinkTreeNodeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.UserRelationLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.DisplayOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.transfer.ArcroleTypeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.transfer.LinkTreeTableTransferHandler;
import com.belnonex.xml.xbrl.taxeditor2.transfer.RoleTypeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

// Drag-and-drop and clipboard handling for the link tree table: the transfer handler that
// decides what can be imported and performs the import, the copy/cut/paste support, and the
// drop target listener.
public abstract class LinkEditorPane extends AbstractEditorPane
    implements ModelSelectionListener, ModelEventListener, SequenceCommandExecutor {
  protected JTree m_tree;

  protected LinkOperator m_linkOperator;

  protected LinkModifier linkModifier;

  protected JTreeTable m_treeTable;

  private LinkModel linkModel;

  private ElementDeclModel elementDeclModel;

  private DisplayOptionModel displayOptionModel;

  private JButton actionButton;

  /**
   * Transfer handler for the link tree table. It accepts drops and pastes only onto a link root,
   * link role or link node, and only while editing is enabled.
   */
  private class LinkTreeTableTransferHandlerEx extends LinkTreeTableTransferHandler {
    /**
     * Defaults to false, so canImport and importData reject everything until this flag is set.
     */
    protected boolean m_enabled;

    public boolean canImport(JComponent c, DataFlavor[] flavors) {
      // Both the pane's edit state and this handler's own flag must allow editing before any
      // flavor is examined.
      if (!m_enabled || !LinkEditorPane.isEditEnabled(LinkEditorPane.this)) {
        return false;
      }
      // The component must be a JTreeTable; any other component causes a ClassCastException here.
      JTreeTable treeTable = (JTreeTable) c;
      DefaultMutableTreeNode selectedNode =
          (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(treeTable.getTree());
      if (!(selectedNode instanceof LinkRoleTreeNode)
          && !(selectedNode instanceof LinkTreeNode)
          && !(selectedNode instanceof LinkRootTreeNode)) return false;

      List list = Arrays.asList(flavors);
      boolean isEdecl = list.contains(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
      boolean isRlink = list.contains(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);
      boolean isRsrc = list.contains(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);
      boolean isRpart = list.contains(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);
      boolean isRole = list.contains(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
      boolean isArole = list.contains(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
      boolean isFacet = list.contains(FacetTransferable.FLAVOR_FACETS);

      // Node-typed flavors are decided by acceptsNode for the selected node. Sheet and text
      // flavors fall through to the cell-paste check below.
      if (LinkEditorPane.acceptsNode(
          LinkEditorPane.this, selectedNode, isEdecl, isRlink, isRsrc, isRpart, isRole, isArole, isFacet)) {
        return true;
      }
      // Sheet or text data is pasted into cells, so it needs a cell selection outside the tree
      // with at least one editable cell.
      if (list.contains(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET) || list.contains(DataFlavor.stringFlavor))
        return (!JTreeTableUtils.isTreeSelected(treeTable)
            && treeTable.getSelectedColumns().length > 0
            && hasEditableSelectedCell());
      else return false;
    }

    /**
     * Returns true at the first editable cell among selected rows by selected columns. It returns
     * false when either selection is empty.
     */
    private boolean hasEditableSelectedCell() {
      int[] rows = m_treeTable.getSelectedRows();
      int[] columns = m_treeTable.getSelectedColumns();
      int i, j;
      for (i = 0; i < rows.length; i++) {
        int r = rows[i];
        for (j = 0; j < columns.length; j++) {
          int c = columns[j];
          if (m_treeTable.isCellEditable(r, c)) return true;
        }
      }
      return false;
    }

    public boolean importData(JComponent c, Transferable t) {

      if (!m_enabled || !LinkEditorPane.isEditEnabled(LinkEditorPane.this)) {
        return false;
      }

      // Repeats the check because paste() calls importData directly without calling canImport
      // first.
      if (!canImport(c, t.getTransferDataFlavors())) {
        return false;
      }
      // Rows and columns are captured before any model change, and the sheet paste branches use
      // them.
      int[] selectedRows = m_treeTable.getSelectedRows();
      int[] selectedColumns = m_treeTable.getSelectedColumns();

      LinkTreeTableModel model = (LinkTreeTableModel) m_treeTable.getTreeTableModel();

      // The branches below try the flavors in a fixed order, and only the first supported one is
      // imported. An empty array in any branch returns false without a message.
      try {
        // The child lists before and after the change let the new children be selected afterwards.
        // The after list is only set when the modifier reports success, so nothing is selected on
        // failure.
        TreeNode appendedNode = null;
        List appendedNodeChildList = null;
        List appendedNodeNewChildList = null;
        if (t.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS)) {
          ElementDecl[] eDecls = (ElementDecl[]) t.getTransferData(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
          if (eDecls.length == 0) {
            return false;
          }
          // Every declaration must belong to the same taxonomy set as this pane, compared by
          // identity. Otherwise XBRLDataException is thrown, shown by the catch below, and false
          // is returned.
          for (int i = 0; i < eDecls.length; i++) {
            if (eDecls[i].getOwnerXMLSchema().getOwnerTaxonomySet() != m_linkOperator.getTaxonomySet())
              throw new XBRLDataException(4109, null, null);
          }

          DefaultMutableTreeNode selectedNode =
              (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(m_tree);
          if (selectedNode instanceof RelationLinkTreeNode
              || selectedNode instanceof LinkRoleTreeNode) {
            appendedNode = selectedNode;
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);

            if (linkModifier.addLinks(appendedNode, eDecls, null)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          } else if (selectedNode instanceof LinkRootTreeNode) {
            // No role exists yet under the root, so one is created. The before and after child
            // lists are compared to find the node addXLinkRole appended, and the first appended
            // node is used.
            List childList = JTreeUtils.getChildList(selectedNode);
            linkModifier.addXLinkRole();
            List appList =
                JTreeUtils.getAppendedElements(
                    childList, JTreeUtils.getChildList(selectedNode));
            if (appList.size() > 0) {
              TreeNode newLinkRootNode = (TreeNode) appList.get(0);
              appendedNode = newLinkRootNode;
              // If the new node is not itself a role node, its first child is used. Links are only
              // added when the resulting node is a LinkRoleTreeNode.
              if (!(appendedNode instanceof LinkRoleTreeNode)
                  && appendedNode.getChildCount() > 0) {
                newLinkRootNode = newLinkRootNode.getChildAt(0);
                appendedNode = newLinkRootNode;
              }

              if (newLinkRootNode instanceof LinkRoleTreeNode) {
                appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
                if (linkModifier.addLinks(appendedNode, eDecls, null)) {
                  appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
                }
              }
            }
          }
        } else if (t.isDataFlavorSupported(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES)) {
          RelationLinkTreeNode[] rlinkNodes = (RelationLinkTreeNode[]) t
              .getTransferData(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);
          if (rlinkNodes.length == 0) {
            return false;
          }
          // Nodes without an element declaration skip the taxonomy set check.
          for (int i = 0; i < rlinkNodes.length; i++) {
            if (rlinkNodes[i].getElementDecl() != null
                && rlinkNodes[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet() != m_linkOperator
                .getTaxonomySet()) throw new XBRLDataException(4109, null, null);
          }

          DefaultMutableTreeNode selectedNode =
              (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(m_tree);
          if (selectedNode instanceof RelationLinkTreeNode
              || selectedNode instanceof LinkRoleTreeNode) {
            appendedNode = selectedNode;
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);

            if (linkModifier.dropLinks(appendedNode, rlinkNodes, null, (short) 1)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          } else if (selectedNode instanceof LinkRootTreeNode) {
            // Same root handling as for element declarations, except the first appended node is
            // used directly with no descent to a child.
            List childList = JTreeUtils.getChildList(selectedNode);
            linkModifier.addXLinkRole();
            List appList =
                JTreeUtils.getAppendedElements(
                    childList, JTreeUtils.getChildList(selectedNode));
            if (appList.size() > 0) {
              appendedNode = (TreeNode) appList.get(0);
              appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
              if (linkModifier.dropLinks(appendedNode, rlinkNodes, null, (short) 1)) {
                appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
              }
            }
          }
        } else if (t.isDataFlavorSupported(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES)) {
          ResourceLinkTreeNode[] rsrcNodes =
              (ResourceLinkTreeNode[]) t.getTransferData(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);
          if (rsrcNodes.length == 0) {
            return false;
          }
          for (int i = 0; i < rsrcNodes.length; i++) {
            if (rsrcNodes[i].getElementDecl() != null
                && rsrcNodes[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet() != m_linkOperator
                .getTaxonomySet()) throw new XBRLDataException(4109, null, null);
          }

          DefaultMutableTreeNode selectedNode =
              (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(m_tree);
          // Resource link nodes can only be dropped onto a resource link role or onto the root.
          if (selectedNode instanceof ResourceLinkRoleTreeNode) {
            appendedNode = selectedNode;
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
            if (linkModifier.dropLinks(appendedNode, rsrcNodes, null, (short) 1)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          } else if (selectedNode instanceof LinkRootTreeNode) {
            List childList = JTreeUtils.getChildList(selectedNode);
            linkModifier.addXLinkRole();
            List appList =
                JTreeUtils.getAppendedElements(
                    childList, JTreeUtils.getChildList(selectedNode));
            if (appList.size() > 0) {
              appendedNode = (TreeNode) appList.get(0);
              appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
              if (linkModifier.dropLinks(appendedNode, rsrcNodes, null, (short) 1)) {
                appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
              }
            }
          }
        } else if (t.isDataFlavorSupported(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES)) {
          ReferenceLinkPartTreeNode[] rpartNodes = (ReferenceLinkPartTreeNode[]) t
              .getTransferData(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);
          if (rpartNodes.length == 0) {
            return false;
          }
          for (int i = 0; i < rpartNodes.length; i++) {
            if (rpartNodes[i].getElementDecl() != null
                && rpartNodes[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet() != m_linkOperator
                .getTaxonomySet()) throw new XBRLDataException(4109, null, null);
          }

          DefaultMutableTreeNode selectedNode =
              (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(m_tree);
          // A selected part adds the dropped parts to the selected part's parent, passing the
          // selected part's next sibling as the reference node. That sibling is null when the
          // selected part is last.
          if (selectedNode instanceof ReferenceLinkPartTreeNode) {
            appendedNode = selectedNode.getParent();
            DefaultMutableTreeNode refNode = selectedNode.getNextSibling();
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
            if (linkModifier.dropLinks(appendedNode, rpartNodes, refNode, (short) 1)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          } else if (selectedNode instanceof ReferenceLinkTreeNode) {
            appendedNode = (DefaultMutableTreeNode) selectedNode;
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
            if (linkModifier.dropLinks(appendedNode, rpartNodes, null, (short) 1)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          }
        } else if (t.isDataFlavorSupported(RoleTypeTransferable.FLAVOR_ROLE_TYPES)) {
          RoleType[] roles = (RoleType[]) t.getTransferData(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
          if (roles.length == 0) {
            return false;
          }

          DefaultMutableTreeNode selectedNode =
              (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(m_tree);
          // Role types dropped on the root become new link roles via their role strings. Role
          // types dropped on a user relation link role are added to that role.
          if (selectedNode instanceof LinkRootTreeNode) {
            appendedNode = (DefaultMutableTreeNode) selectedNode;
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
            String[] roleArray = TaxonomyUtils.getRoles(roles);
            if (linkModifier.addXLinkRoles(roleArray)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          } else if (selectedNode instanceof UserRelationLinkRoleTreeNode) {
            appendedNode = (DefaultMutableTreeNode) selectedNode;
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
            if (LinkEditorPane.addRoleTypes(LinkEditorPane.this,
                ((UserRelationLinkRoleTreeNode) selectedNode).getXLinkRole(), roles)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          }

        } else if (t.isDataFlavorSupported(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES)) {
          ArcroleType[] aroles =
              (ArcroleType[]) t.getTransferData(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
          if (aroles.length == 0) {
            return false;
          }

          DefaultMutableTreeNode selectedNode =
              (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(m_tree);
          if (selectedNode instanceof UserRelationLinkRoleTreeNode) {
            appendedNode = (DefaultMutableTreeNode) selectedNode;
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
            if (LinkEditorPane.addArcroleTypes(LinkEditorPane.this,
                ((UserRelationLinkRoleTreeNode) selectedNode).getXLinkRole(), aroles)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          }
        } else if (t.isDataFlavorSupported(FacetTransferable.FLAVOR_FACETS)) {
          Facet[] facets = (Facet[]) t.getTransferData(FacetTransferable.FLAVOR_FACETS);
          if (facets.length == 0) {
            return false;
          }

          DefaultMutableTreeNode selectedNode =
              (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(m_tree);
          if (selectedNode instanceof UserRelationLinkRoleTreeNode) {
            appendedNode = (DefaultMutableTreeNode) selectedNode;
            appendedNodeChildList = JTreeUtils.getChildList(appendedNode);
            if (LinkEditorPane.addFacets(LinkEditorPane.this,
                ((UserRelationLinkRoleTreeNode) selectedNode).getXLinkRole(), facets)) {
              appendedNodeNewChildList = JTreeUtils.getChildList(appendedNode);
            }
          }
        } else if (t.isDataFlavorSupported(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET)) {
          ObjectSheet sheet = (ObjectSheet) t.getTransferData(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET);
          model.paste(sheet, m_tree, selectedRows, selectedColumns);
        } else if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
          // Plain text is treated as tab-separated values and adapted into an ObjectSheet for the
          // same paste path.
          String tsv = (String) t.getTransferData(DataFlavor.stringFlavor);
          Sheet sheet = SheetParser.parseTSV(tsv);
          ObjectSheet objectSheet = new ObjectSheetAdaptor(sheet);
          model.paste(objectSheet, m_tree, selectedRows, selectedColumns);
        }
        // Both lists exist only after a successful structural change. The nodes present in the new
        // list but not the old one are then selected.
        if (appendedNode != null && appendedNodeNewChildList != null) {
          JTreeTableUtils.selectAppendedTreeNodes(
              m_treeTable, appendedNodeChildList, appendedNodeNewChildList);
        }
      } catch (Exception e) {
        MessageDialog.showMessageDialog(LinkEditorPane.this.getComponent(), e.getMessage(), 0);
        return false;
      }
      // Also reached when the selected node matched no branch for the flavor, so true does not
      // always mean something was added.
      return true;
    }
  }

  /**
   * Copy/paste support for the tree table, acting as its own handler. The actual transfer is
   * delegated to the table's transfer handler.
   */
  protected class LinkTreeTableCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
    public LinkTreeTableCopySupport(JPopupMenu popup) {
      super(LinkEditorPane.this.m_treeTable, popup);
      setCutAndPasteHandler(this);
      setKeyEnabled(false);
    }

    /**
     * Copying needs both a selected row and a selected column.
     */
    public boolean canCopy() {
      if (m_treeTable == null) return false;
      if (m_treeTable.getSelectedRow() == -1) return false;
      else if (m_treeTable.getSelectedColumn() == -1) return false;
      return true;
    }

    public boolean canCut() {
      return false;
    }

    /**
     * Pasting is offered only when editing is enabled and the table's transfer handler would
     * accept the clipboard's current flavors.
     */
    public boolean canPaste() {
      if (!LinkEditorPane.isEditEnabled(LinkEditorPane.this)) {
        return false;
      }
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable t = clipboard.getContents(null);
      // The clipboard may have no contents, and then there is nothing to offer.
      if (t == null) return false;
      return m_treeTable.getTransferHandler().canImport(m_treeTable, t.getTransferDataFlavors());
    }

    public void copy() {
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      try {
        // Errors raised during export go to TEUtils.processError instead of propagating.
        // Exceptions are not caught here.
        m_treeTable.getTransferHandler().exportToClipboard(m_treeTable, clipboard, TransferHandler.COPY);
      } catch (Error error) {
        TEUtils.processError(LinkEditorPane.this.getComponent(), error);
      }
    }

    public void cut() {
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      try {
        m_treeTable.getTransferHandler().exportToClipboard(m_treeTable, clipboard, TransferHandler.MOVE);
      } catch (Error error) {
        TEUtils.processError(LinkEditorPane.this.getComponent(), error);
      }
    }

    /**
     * The result of importData is ignored, because importData already shows its own message on
     * failure.
     */
    public void paste() {
      if (!LinkEditorPane.isEditEnabled(LinkEditorPane.this)) {
        return;
      }
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable t = clipboard.getContents(null);
      if (t == null) return;
      m_treeTable.getTransferHandler().importData(m_treeTable, t);
    }

    protected void showPopupMenu(MouseEvent e) {}
  }

  private class MyDropTargetListener extends DefaultDropTargetListener {
    private MyDropTargetListener() {}
  }
}

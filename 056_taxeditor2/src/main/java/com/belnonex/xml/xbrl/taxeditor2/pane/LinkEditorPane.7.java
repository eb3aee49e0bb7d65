package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.FacetTransferable;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheetAdaptor;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ObjectSheetTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.LinkTreeTableModel;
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
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public abstract class LinkEditorPane extends AbstractEditorPane implements
    ModelSelectionListener, ModelEventListener, SequenceCommandExecutor {

  protected JTreeTable m_treeTable;

  /** 編集可能かどうか。 */
  boolean m_editable = true;

  /**
   * Transfer handler that accepts drops and pastes only while its own m_enabled flag and the
   * pane's m_editable flag are both true. It picks the import path from the offered flavors and
   * the node currently selected in the tree.
   */
  private static class LinkTreeTableTransferHandlerEx extends LinkTreeTableTransferHandler {
    protected boolean m_enabled;
    private final LinkEditorPane m_pane;

    private LinkTreeTableTransferHandlerEx(LinkEditorPane pane) {
      super();
      m_pane = pane;
      m_enabled = true;
    }

    /* (非 Javadoc)
     * @see javax.swing.TransferHandler#canImport(javax.swing.JComponent, java.awt.datatransfer.DataFlavor[])
     */
    public boolean canImport(JComponent component, DataFlavor[] transferFlavors) {
      // Either flag being false refuses every flavor. importData checks the same gate again.
      if (!m_enabled || !m_pane.m_editable) {
        return false;
      }

      JTreeTable cmpTable = (JTreeTable) component;
      JTree cmpTree = cmpTable.getTree();
      DefaultMutableTreeNode selectedNode =
          (DefaultMutableTreeNode) JTreeUtils.getLastSelectedTreeNode(cmpTree);
      // Only role, link or root nodes can receive a transfer. An empty selection gives null, which
      // fails every instanceof test, so it is refused too.
      if (!(selectedNode instanceof LinkRoleTreeNode)
          && !(selectedNode instanceof LinkTreeNode)
          && !(selectedNode instanceof LinkRootTreeNode)) {
        return false;
      }

      List flavorList = Arrays.asList(transferFlavors);
      boolean isElementDeclFlavor = flavorList.contains(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
      boolean isRelationLinkTreeNodeFlavor =
          flavorList.contains(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);
      boolean isResourceLinkTreeNodeFlavor =
          flavorList.contains(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);
      boolean isReferenceLinkPartTreeNodeFlavor =
          flavorList.contains(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);
      boolean isRoleTypeFlavor = flavorList.contains(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
      boolean isArcroleTypeFlavor = flavorList.contains(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
      boolean isFacetFlavor = flavorList.contains(FacetTransferable.FLAVOR_FACETS);

      // The pane decides whether a node-type payload fits the selected node. If it does not, a
      // sheet or plain-text payload can still be accepted as a cell paste below.
      boolean isTarget =
          m_pane.isTarget(
              selectedNode,
              isElementDeclFlavor,
              isRelationLinkTreeNodeFlavor,
              isResourceLinkTreeNodeFlavor,
              isReferenceLinkPartTreeNodeFlavor,
              isRoleTypeFlavor,
              isArcroleTypeFlavor,
              isFacetFlavor);
      if (isTarget) {
        return true;
      }

      // A sheet or plain text goes into table cells. This needs the tree column to be unselected,
      // at least one column selected, and at least one editable cell in the selection.
      if (flavorList.contains(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET)
          || flavorList.contains(DataFlavor.stringFlavor)) {
        // テーブルモデルとして処理できる
        return !JTreeTableUtils.isTreeSelected(cmpTable)
            && cmpTable.getSelectedColumns().length > 0
            && isSelectedEditable();
      }
      return false;
    }

    /**
     * 選択されたセルが編集可能かどうか調べる。
     * <p>
     * @return 編集可能な場合 true を返す。
     */
    private boolean isSelectedEditable() {
      // Tries every pair of selected row and column, for example rows {2,3} with column {1} tests
      // (2,1) and (3,1). It returns on the first editable cell. An empty row or column selection
      // yields false.
      int[] rows = m_pane.m_treeTable.getSelectedRows();
      int[] cols = m_pane.m_treeTable.getSelectedColumns();
      for (int i = 0; i < rows.length; ++i) {
        int row = rows[i];
        for (int j = 0; j < cols.length; ++j) {
          int col = cols[j];
          if (m_pane.m_treeTable.isCellEditable(row, col)) {
            return true;
          }
        }
      }
      return false;
    }

    /* (非 Javadoc)
     * @see javax.swing.TransferHandler#importData(javax.swing.JComponent, java.awt.datatransfer.Transferable)
     */
    public boolean importData(JComponent component, Transferable t) {
      if (!m_enabled || !m_pane.m_editable) {
        return false;
      }
      // paste() calls importData directly without asking canImport first, so the flavor and node
      // checks are repeated here.
      if (!canImport(component, t.getTransferDataFlavors())) {
        return false;
      }

      // The selection is read before any branch changes the tree. The sheet and text branches
      // paste into exactly these rows and columns.
      int[] cmpSelectedRows = m_pane.m_treeTable.getSelectedRows();
      int[] cmpSelectedColumns = m_pane.m_treeTable.getSelectedColumns();
      LinkTreeTableModel targetModel = (LinkTreeTableModel) m_pane.m_treeTable.getTreeTableModel();

      try {
        TreeNode targetTreeNode = null;
        List oldChildNodeList = null;
        List newChildNodeList = null;
        // Flavors are tested in a fixed order and the first one supported wins. A transferable
        // offering several flavors is imported as element declarations before anything else, and
        // as plain text only as a last resort.
        if (t.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS)) {
          ElementDecl[] elementDecls =
              (ElementDecl[]) t.getTransferData(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
          if (elementDecls.length == 0) {
            return false;
          }
          for (int i = 0; i < elementDecls.length; ++i) {
            // Every declaration must belong to this pane's taxonomy set. One foreign declaration
            // aborts the whole drop with error 4109 before the tree is modified, and the catch
            // below shows it as a message.
            if (elementDecls[i].getOwnerXMLSchema().getOwnerTaxonomySet()
                != m_pane.m_linkOperator.getTaxonomySet()) {
              // 異なる Taxonomy から移動した場合
              throw new XBRLDataException(4109, null, null);
            }
          }
          TreeNode selectedNode = (DefaultMutableTreeNode)
              JTreeUtils.getLastSelectedTreeNode(m_pane.m_tree);
          if (selectedNode instanceof RelationLinkTreeNode
              || selectedNode instanceof LinkRoleTreeNode) {
            targetTreeNode = selectedNode;
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            if (m_pane.linkModifier.addLinks(targetTreeNode, elementDecls, null)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          } else if (selectedNode instanceof LinkRootTreeNode) {
            // With the root selected, a new role is added first. The nodes it created are found by
            // comparing the root's children before and after.
            oldChildNodeList = JTreeUtils.getChildList(selectedNode);
            m_pane.linkModifier.addXLinkRole();
            List appendedNodeList =
                JTreeUtils.getAppendedElements(
                    oldChildNodeList,
                    JTreeUtils.getChildList(selectedNode));
            if (appendedNodeList.size() > 0) {
              TreeNode addedNode = (TreeNode) appendedNodeList.get(0);
              // If the first appended node is not itself a role node, its first child is tried
              // instead. When neither is a role node, or nothing was appended, no links are added.
              if (!(addedNode instanceof LinkRoleTreeNode)
                  && addedNode.getChildCount() > 0) {
                addedNode = addedNode.getChildAt(0);
              }
              if (addedNode instanceof LinkRoleTreeNode) {
                targetTreeNode = addedNode;
                oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
                if (m_pane.linkModifier.addLinks(targetTreeNode, elementDecls, null)) {
                  newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
                }
              }
            }
          }
        } else if (t.isDataFlavorSupported(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES)) {
          RelationLinkTreeNode[] transferNodes =
              (RelationLinkTreeNode[]) t.getTransferData(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);
          if (transferNodes.length == 0) {
            return false;
          }
          for (int i = 0; i < transferNodes.length; ++i) {
            // Nodes without an element declaration skip the taxonomy check.
            if (transferNodes[i].getElementDecl() != null
                && transferNodes[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet()
                != m_pane.m_linkOperator.getTaxonomySet()) {
              // 異なる Taxonomy から移動した場合
              throw new XBRLDataException(4109, null, null);
            }
          }
          TreeNode selectedNode = (DefaultMutableTreeNode)
              JTreeUtils.getLastSelectedTreeNode(m_pane.m_tree);
          if (selectedNode instanceof RelationLinkTreeNode
              || selectedNode instanceof LinkRoleTreeNode) {
            targetTreeNode = selectedNode;
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            if (m_pane.linkModifier.dropLinks(targetTreeNode, transferNodes, null, (short) 1)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          } else if (selectedNode instanceof LinkRootTreeNode) {
            oldChildNodeList = JTreeUtils.getChildList(selectedNode);
            m_pane.linkModifier.addXLinkRole();
            List appendedNodeList =
                JTreeUtils.getAppendedElements(
                    oldChildNodeList,
                    JTreeUtils.getChildList(selectedNode));
            if (appendedNodeList.size() > 0) {
              targetTreeNode = (TreeNode) appendedNodeList.get(0);
              oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
              if (m_pane.linkModifier.dropLinks(targetTreeNode, transferNodes, null, (short) 1)) {
                newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
              }
            }
          }
        } else if (t.isDataFlavorSupported(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES)) {
          ResourceLinkTreeNode[] transferNodes =
              (ResourceLinkTreeNode[]) t.getTransferData(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);
          if (transferNodes.length == 0) {
            return false;
          }
          for (int i = 0; i < transferNodes.length; ++i) {
            if (transferNodes[i].getElementDecl() != null
                && transferNodes[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet()
                != m_pane.m_linkOperator.getTaxonomySet()) {
              // 異なる Taxonomy から移動した場合
              throw new XBRLDataException(4109, null, null);
            }
          }
          TreeNode selectedNode = (DefaultMutableTreeNode)
              JTreeUtils.getLastSelectedTreeNode(m_pane.m_tree);
          // Resource link nodes are accepted only on a resource link role node, or on the root,
          // where a new role is created for them.
          if (selectedNode instanceof ResourceLinkRoleTreeNode) {
            targetTreeNode = selectedNode;
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            if (m_pane.linkModifier.dropLinks(targetTreeNode, transferNodes, null, (short) 1)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          } else if (selectedNode instanceof LinkRootTreeNode) {
            oldChildNodeList = JTreeUtils.getChildList(selectedNode);
            m_pane.linkModifier.addXLinkRole();
            List appendedNodeList =
                JTreeUtils.getAppendedElements(
                    oldChildNodeList,
                    JTreeUtils.getChildList(selectedNode));
            if (appendedNodeList.size() > 0) {
              targetTreeNode = (TreeNode) appendedNodeList.get(0);
              oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
              if (m_pane.linkModifier.dropLinks(targetTreeNode, transferNodes, null, (short) 1)) {
                newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
              }
            }
          }
        } else if (t.isDataFlavorSupported(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES)) {
          ReferenceLinkPartTreeNode[] transferNodes =
              (ReferenceLinkPartTreeNode[]) t.getTransferData(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);
          if (transferNodes.length == 0) {
            return false;
          }
          for (int i = 0; i < transferNodes.length; ++i) {
            if (transferNodes[i].getElementDecl() != null
                && transferNodes[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet()
                != m_pane.m_linkOperator.getTaxonomySet()) {
              // 異なる Taxonomy から移動した場合
              throw new XBRLDataException(4109, null, null);
            }
          }
          DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
              JTreeUtils.getLastSelectedTreeNode(m_pane.m_tree);
          // A dropped reference part goes into the selected part's parent, in front of the
          // selected part's next sibling. When the selected part is the last child, nextTreeNode
          // is null, the same value the other branches pass.
          if (selectedNode instanceof ReferenceLinkPartTreeNode) {
            targetTreeNode = selectedNode.getParent();
            DefaultMutableTreeNode nextTreeNode = selectedNode.getNextSibling();
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            if (m_pane.linkModifier.dropLinks(targetTreeNode, transferNodes, nextTreeNode, (short) 1)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          } else if (selectedNode instanceof ReferenceLinkTreeNode) {
            targetTreeNode = selectedNode;
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            if (m_pane.linkModifier.dropLinks(targetTreeNode, transferNodes, null, (short) 1)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          }
        } else if (t.isDataFlavorSupported(RoleTypeTransferable.FLAVOR_ROLE_TYPES)) {
          RoleType[] roleTypes = (RoleType[]) t.getTransferData(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
          if (roleTypes.length == 0) {
            return false;
          }
          TreeNode selectedNode = (DefaultMutableTreeNode)
              JTreeUtils.getLastSelectedTreeNode(m_pane.m_tree);
          // On the root, role types become new roles by their role strings. On a user relation
          // role node they are attached to that node's role.
          if (selectedNode instanceof LinkRootTreeNode) {
            targetTreeNode = selectedNode;
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            String[] roles = TaxonomyUtils.getRoles(roleTypes);
            if (m_pane.linkModifier.addXLinkRoles(roles)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          } else if (selectedNode instanceof UserRelationLinkRoleTreeNode) {
            targetTreeNode = selectedNode;
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            if (
              m_pane.addRoleTypes(
                ((UserRelationLinkRoleTreeNode) selectedNode).getXLinkRole(),
                roleTypes)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          }
        } else if (t.isDataFlavorSupported(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES)) {
          ArcroleType[] arcroleTypes =
            (ArcroleType[]) t.getTransferData(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
          if (arcroleTypes.length == 0) {
            return false;
          }
          TreeNode selectedNode = (DefaultMutableTreeNode)
              JTreeUtils.getLastSelectedTreeNode(m_pane.m_tree);
          if (selectedNode instanceof UserRelationLinkRoleTreeNode) {
            targetTreeNode = selectedNode;
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            if (
              m_pane.addArcroleTypes(
                ((UserRelationLinkRoleTreeNode) selectedNode).getXLinkRole(),
                arcroleTypes)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          }
        } else if (t.isDataFlavorSupported(FacetTransferable.FLAVOR_FACETS)) {
          Facet[] facets = (Facet[]) t.getTransferData(FacetTransferable.FLAVOR_FACETS);
          if (facets.length == 0) {
            return false;
          }
          TreeNode selectedNode = (DefaultMutableTreeNode)
              JTreeUtils.getLastSelectedTreeNode(m_pane.m_tree);
          if (selectedNode instanceof UserRelationLinkRoleTreeNode) {
            targetTreeNode = selectedNode;
            oldChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            if (
              m_pane.addFacets(
                ((UserRelationLinkRoleTreeNode) selectedNode).getXLinkRole(),
                facets)) {
              newChildNodeList = JTreeUtils.getChildList(targetTreeNode);
            }
          }
        } else if (t.isDataFlavorSupported(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET)) {
          ObjectSheet sheet =
              (ObjectSheet) t.getTransferData(ObjectSheetTransferable.FLAVOR_OBJECT_SHEET);
          targetModel.paste(sheet, m_pane.m_tree, cmpSelectedRows, cmpSelectedColumns);
        } else if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
          // Plain text is parsed as tab-separated values and wrapped as an object sheet, so it
          // follows the same paste path as a sheet.
          String tsv = (String) t.getTransferData(DataFlavor.stringFlavor);
          Sheet sheet = SheetParser.parseTSV(tsv);
          ObjectSheet osheet = new ObjectSheetAdaptor(sheet);
          targetModel.paste(osheet, m_pane.m_tree, cmpSelectedRows, cmpSelectedColumns);
        }
        // newChildNodeList is set only when the modifier reported success. Only then is the
        // selection moved to the newly appended children. Cell pastes leave both lists null and
        // keep the selection.
        if (targetTreeNode != null && newChildNodeList != null) {
          JTreeTableUtils.selectAppendedTreeNodes(m_pane.m_treeTable, oldChildNodeList, newChildNodeList);
        }
        // Also reached when the selected node matched no branch and nothing was changed.
        return true;
      } catch (Exception e) {
        MessageDialog.showMessageDialog(m_pane.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
      }
      return false;
    }
  }

  /**
   * Copy and paste for the tree table through the system clipboard, driven from the popup menu.
   * Cut is never offered, and the keyboard shortcuts are disabled.
   */
  protected static class LinkTreeTableCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
		private final LinkEditorPane m_pane;
		
		/**
		 * コンストラクタ
		 * @param pane 関連付けるペイン
		 * @param menu 関連づけるポップアップメニュー
		 */
		public LinkTreeTableCopySupport(LinkEditorPane pane, JPopupMenu menu) {
		  super(pane.m_treeTable, menu);
		  m_pane = pane;
		  setCutAndPasteHandler(this);
		  // キーイベントを無効化する。
			setKeyEnabled(false);
		}
		
		/**
		 * 複写が可能かどうか調べる。
		 */
		public boolean canCopy() {
		  if (m_pane.m_treeTable == null) {
        return false;
		  }
			// Copy needs both a selected row and a selected column.
			return m_pane.m_treeTable.getSelectedRow() != -1
				&& m_pane.m_treeTable.getSelectedColumn() != -1;
		}
		
		/**
		 * 切り取りが可能かどうか調べる。
		 */
		public boolean canCut() {
		  return false;
		}
		
		/**
		 * 貼り付けが可能かどうか調べる。
		 */
		public boolean canPaste() {
		  // A read-only pane never offers paste, whatever the clipboard holds.
		  if (!m_pane.m_editable) {
		    return false;
		  }
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable t = clipboard.getContents(null);
			if (t == null) {
				return false;
			}
			// Paste is enabled exactly when the table's transfer handler would accept the
			// clipboard contents in the current selection.
			return m_pane.m_treeTable.getTransferHandler().canImport(m_pane.m_treeTable, t.getTransferDataFlavors());
		}
		
		/**
		 * 複写を行なう。
		 */
		public void copy() {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			try {
				// Only Error is caught here. Exceptions from the export propagate to the caller.
				m_pane.m_treeTable.getTransferHandler().exportToClipboard(m_pane.m_treeTable, clipboard, TransferHandler.COPY);
			}
			catch (Error exception) {
        TEUtils.processError(m_pane.getComponent(), exception);
			}
		}
		
		/**
		 * 切り取りを行なう。
		 */
		public void cut() {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			try {
				// Exports with MOVE, although canCut always returns false.
				m_pane.m_treeTable.getTransferHandler().exportToClipboard(m_pane.m_treeTable, clipboard, TransferHandler.MOVE);
			}
			catch (Error exception) {
        TEUtils.processError(m_pane.getComponent(), exception);
			}
		}
		
		/**
		 * 貼り付けを行なう。
		 */
		public void paste() {
      if (!m_pane.m_editable) {
        return;
      }
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable t = clipboard.getContents(null);
			if (t == null) {
				return;
			}
      // The result is ignored. The transfer handler reports its own failures in a dialog.
      m_pane.m_treeTable.getTransferHandler().importData(m_pane.m_treeTable, t);
		}

    /**
     * Left empty, so mouse events trigger nothing here.
     */
    protected void showPopupMenu(MouseEvent e) {
    }
	}

}

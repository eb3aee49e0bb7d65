package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dnd.DefaultDropTargetListener;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.FacetTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer.ReferenceLinkPartTreeNodeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer.RelationLinkTreeNodeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer.ResourceLinkTreeNodeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.UserRelationLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.transfer.ArcroleTypeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.transfer.RoleTypeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.util.List;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * リンクテーブルを表すエディタパネルのための抽象クラスです．
 */
public abstract class LinkEditorPane extends AbstractEditorPane
implements ModelSelectionListener, ModelEventListener, SequenceCommandExecutor {

	/**
	 * ノードが許容する アクションを表す定数です．
	 */
	private static final int AVAILABLE_ACTIONS;

    /**
     * linkModifier performs the edits for drops, and m_linkOperator supplies the taxonomy set that
     * dropped items must belong to.
     */
    protected LinkModifier linkModifier;
    protected LinkOperator m_linkOperator;
    /**
     * The drop listener sets and clears the panel's dragged flag. m_treeTable is used to find the
     * node under a drop location and m_tree to read the current selection.
     */
    protected LinkTreeTablePanel m_treePanel;
    protected JTree m_tree;
    protected JTreeTable m_treeTable;

    /**
     * ドラッグ アンド ドロップの終了時に呼び出され .
     * ドラッグされたデータの取得処理の他 .
     * リンクの追加や変更等の編集処理等を担うリスナです．
     */
    private static class MyDropTargetListener extends DefaultDropTargetListener {
        /**
         * The listener is a static class and reaches the pane's tree, tree table and modifier only
         * through this reference.
         */
        private final LinkEditorPane pane;
        
        /**
         * コンストラクタ.
         *
         * @param pane エディタ・パネル
         */
        private MyDropTargetListener(final LinkEditorPane pane) {
            this.pane = pane;
        }

        /*
         * (非 Javadoc)
         * @see java.awt.dnd.DropTargetListener#dragEnter(
         * 		java.awt.dnd.DropTargetDragEvent)
         */
        @Override
		public void dragEnter(final DropTargetDragEvent parameter) {
            // Marks the panel as dragged over, then runs the same checks as dragOver so the first
            // event is accepted or rejected the same way as later ones.
            this.pane.m_treePanel.setDragged(true);
        	this.dragOver(parameter);
        }

        /*
         * (非 Javadoc)
         * @see java.awt.dnd.DropTargetListener#dragOver(
         * 		java.awt.dnd.DropTargetDragEvent)
         */
        @Override
		public void dragOver(final DropTargetDragEvent dtde) {
            final boolean isElementDecls    	= dtde.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
            final boolean isRelationLinkNodes   = dtde.isDataFlavorSupported(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);
            final boolean isResourceLinkNodes   = dtde.isDataFlavorSupported(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);
            final boolean isReferenceLinkParts  = dtde.isDataFlavorSupported(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);
            final boolean isRoleTypes	        = dtde.isDataFlavorSupported(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
            final boolean isArcroleTypes        = dtde.isDataFlavorSupported(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
            final boolean isFacets              = dtde.isDataFlavorSupported(FacetTransferable.FLAVOR_FACETS);
            // Anything offering none of these seven flavors is rejected before any hit test.
            if (!isElementDecls && !isRelationLinkNodes && !isResourceLinkNodes && !isReferenceLinkParts && !isRoleTypes && !isArcroleTypes && !isFacets) {
                dtde.rejectDrag();
                return;
            }
            final java.awt.Point location = dtde.getLocation();
            final TreeNode treeNode = JTreeTableUtils.getTreeNodeAt(this.pane.m_treeTable, location);
            if (treeNode == null) {
                dtde.rejectDrag();
                return;
            }
            final TreeNode selectedTreeNode = JTreeUtils.getSelectedTreeNode(this.pane.m_tree);
            // The pane decides which nodes accept which flavors. The node under the cursor is
            // selected while hovering so it shows as the drop target, and the selection is set
            // only when it changes.
            if (this.pane.isTarget(treeNode, isElementDecls, isRelationLinkNodes, isResourceLinkNodes, isReferenceLinkParts, isRoleTypes, isArcroleTypes, isFacets)) {
                if (treeNode != selectedTreeNode) {
                    JTreeTableUtils.select(this.pane.m_treeTable, treeNode);
                }
                dtde.acceptDrag(LinkEditorPane.AVAILABLE_ACTIONS);
            } else {
                dtde.rejectDrag();
            }
        }

        /*
         * (非 Javadoc)
         * @see java.awt.dnd.DropTargetListener#drop(
         * 		java.awt.dnd.DropTargetDropEvent)
         */
        @Override
		public void drop(final DropTargetDropEvent dtde) {
            // The dragged flag is cleared first because dragExit is not called for a drop, and
            // every path below may return early.
            this.pane.m_treePanel.setDragged(false);
            // The flavor and target checks are repeated because the drop is handled on its own,
            // and nothing decided in dragOver is carried over.
            final boolean isElementDecls    	= dtde.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
            final boolean isRelationLinkNodes   = dtde.isDataFlavorSupported(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);
            final boolean isResourceLinkNodes   = dtde.isDataFlavorSupported(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);
            final boolean isReferenceLinkParts  = dtde.isDataFlavorSupported(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);
            final boolean isRoleTypes	        = dtde.isDataFlavorSupported(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
            final boolean isArcroleTypes        = dtde.isDataFlavorSupported(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
            final boolean isFacets              = dtde.isDataFlavorSupported(FacetTransferable.FLAVOR_FACETS);
            if (!isElementDecls && !isRelationLinkNodes && !isResourceLinkNodes && !isReferenceLinkParts && !isRoleTypes && !isArcroleTypes && !isFacets) {
                dtde.rejectDrop();
                dtde.dropComplete(false);
                return;
            }
            try {
                final java.awt.Point location = dtde.getLocation();
                TreeNode treeNode = JTreeTableUtils.getTreeNodeAt(this.pane.m_treeTable, location);
                if (treeNode == null) {
                    dtde.rejectDrop();
                    dtde.dropComplete(false);
                    return;
                }
                if (!this.pane.isTarget(treeNode, isElementDecls, isRelationLinkNodes, isResourceLinkNodes, isReferenceLinkParts, isRoleTypes, isArcroleTypes, isFacets)) {
                    dtde.rejectDrop();
                    dtde.dropComplete(false);
                    return;
                }
                DefaultMutableTreeNode referenceNode = null;
                int direction = 0;
                // Only a copy gesture gives direction 1; move and link both give 0. The value
                // reaches dropLinks as a short, while addLinks for element declarations takes no
                // direction.
                if(dtde.getDropAction() == DnDConstants.ACTION_COPY) {
                	direction = 1;
                }
                TreeNode addedTreeNode = null;
                List beforeList = null; // 追加前のノードのリスト
                List afterList = null; // 追加後のノードのリスト
                // The drop is accepted before getTransferable and getTransferData are used,
                // because AWT may refuse transfer data for a drop that has not been accepted. From
                // here on every path ends with dropComplete, including the empty-array returns and
                // the catch block.
                dtde.acceptDrop(LinkEditorPane.AVAILABLE_ACTIONS);
                final Transferable transferable = dtde.getTransferable();
                // Flavors are tried in a fixed order: element declarations, relation nodes,
                // resource nodes, reference parts, role types, arcrole types, facets. When a
                // transferable offers several flavors, only the first matching branch runs.
                if (isElementDecls == true) {
                    final ElementDecl[] items = (ElementDecl[])transferable.getTransferData(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
                    // An empty array completes the already accepted drop as failed without
                    // touching the model.
                    if (items.length == 0) {
                        dtde.dropComplete(false);
                        return;
                    }
                    for(int i = 0; i < items.length; i++) {
                        // Every declaration must come from the taxonomy set the link operator
                        // edits. One foreign item aborts the whole drop before any change, and the
                        // catch block reports XBRLDataException 4109 and completes the drop as
                        // failed.
                        if(items[i].getOwnerXMLSchema().getOwnerTaxonomySet() != this.pane.m_linkOperator.getTaxonomySet()) {
                            throw new XBRLDataException(4109, null, null);
                        }
                    }
                    // A link gesture onto a node inside a relation link or link role inserts among
                    // that node's siblings. The parent becomes the container and the target's next
                    // sibling becomes the reference node. For any other gesture, or a target with
                    // no such parent, referenceNode stays null.
                    if (dtde.getDropAction() == DnDConstants.ACTION_LINK) {
                        final TreeNode parentTreeNode = treeNode.getParent();
                        if (parentTreeNode != null
                            && (parentTreeNode instanceof RelationLinkTreeNode || parentTreeNode instanceof LinkRoleTreeNode)) {
                            referenceNode = this.getNextSiblingTreeNode(items, (DefaultMutableTreeNode)treeNode);
                            treeNode = parentTreeNode;
                        }
                    }
                    if(treeNode instanceof RelationLinkTreeNode || treeNode instanceof LinkRoleTreeNode) {
                    	addedTreeNode = treeNode;
                    	beforeList    = JTreeUtils.getChildList(addedTreeNode);
                    	if (this.pane.linkModifier.addLinks(addedTreeNode, items, referenceNode)) {
                    		afterList = JTreeUtils.getChildList(addedTreeNode);
                    	}
                        dtde.dropComplete(true);
                    } else if(treeNode instanceof LinkRootTreeNode) {
                    	// LinkRootTreeNode の直下に追加
                    	final List childList = JTreeUtils.getChildList(treeNode);
                        this.pane.linkModifier.addXLinkRole();
                        final List appendedList = JTreeUtils.getAppendedElements(childList, JTreeUtils.getChildList(treeNode));

                        // 追加されたノードを取得
                        if (appendedList.size() > 0) {
                        	addedTreeNode = (TreeNode)appendedList.get(0);
                            // When the first appended child is not a link role node, its first
                            // child is tried instead. Links are added only when the result is a
                            // LinkRoleTreeNode.
                            if (!(addedTreeNode instanceof LinkRoleTreeNode) && addedTreeNode.getChildCount() > 0) {
                                addedTreeNode = addedTreeNode.getChildAt(0);
                            }
                            if (addedTreeNode instanceof LinkRoleTreeNode) {
                            	beforeList = JTreeUtils.getChildList(addedTreeNode);
                                if (this.pane.linkModifier.addLinks(addedTreeNode, items, referenceNode)) {
                                	afterList = JTreeUtils.getChildList(addedTreeNode);
                                }
                            }
                        }
                        dtde.dropComplete(true);
                    } else {
                        dtde.dropComplete(false);
                    }
                } else if(isRelationLinkNodes == true) {
                    final RelationLinkTreeNode[] items = (RelationLinkTreeNode[])transferable.getTransferData(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);
                    if (items.length == 0) {
                        dtde.dropComplete(false);
                        return;
                    }
                    for(int i = 0; i < items.length; i++) {
                        // Nodes without an element declaration pass this check. Only nodes that
                        // have one must belong to the edited taxonomy set.
                        if(items[i].getElementDecl() != null && items[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet() != this.pane.m_linkOperator.getTaxonomySet()) {
                            throw new XBRLDataException(4109, null, null);
                        }
                    }
                    if (dtde.getDropAction() == DnDConstants.ACTION_LINK) {
                        final TreeNode parentTreeNode = treeNode.getParent();
                        if (parentTreeNode != null && (parentTreeNode instanceof RelationLinkTreeNode || parentTreeNode instanceof LinkRoleTreeNode)) {
                            // Unlike the declaration case, the reference here depends on whether
                            // the first dragged node sorts before or after the target.
                            referenceNode = this.getNextSiblingTreeNode(items, (DefaultMutableTreeNode)treeNode);
                            treeNode = parentTreeNode;
                        }
                    }
                    if(treeNode instanceof RelationLinkTreeNode || treeNode instanceof LinkRoleTreeNode) {
                    	addedTreeNode = treeNode;
                    	beforeList    = JTreeUtils.getChildList(addedTreeNode);
                    	if (this.pane.linkModifier.dropLinks(addedTreeNode, items, referenceNode, (short) direction)) {
                    		afterList = JTreeUtils.getChildList(addedTreeNode);
                    	}
                        dtde.dropComplete(true);
                    } else if(treeNode instanceof LinkRootTreeNode) {
                    	// LinkRootTreeNode の直下に追加
                    	final List childList = JTreeUtils.getChildList(treeNode);
                        this.pane.linkModifier.addXLinkRole();
                        final List appendedList = JTreeUtils.getAppendedElements(childList, JTreeUtils.getChildList(treeNode));

                        // 追加されたノードを取得
                        if (appendedList.size() > 0) {
                        	// Here the first appended child is used directly as the container,
                        	// with no type check or descent.
                        	addedTreeNode = (TreeNode)appendedList.get(0);
                        	beforeList = JTreeUtils.getChildList(addedTreeNode);
                            if (this.pane.linkModifier.dropLinks(addedTreeNode, items, referenceNode, (short) direction)) {
                            	afterList = JTreeUtils.getChildList(addedTreeNode);
                            }
                        }
                        dtde.dropComplete(true);
                    } else {
                        dtde.dropComplete(false);
                    }
                } else if(isResourceLinkNodes == true) {
                    final ResourceLinkTreeNode[] items = (ResourceLinkTreeNode[])transferable.getTransferData(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);
                    if (items.length == 0) {
                        dtde.dropComplete(false);
                        return;
                    }
                    for(int i = 0; i < items.length; i++) {
                        if(items[i].getElementDecl() != null && items[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet() != this.pane.m_linkOperator.getTaxonomySet()) {
                            throw new XBRLDataException(4109, null, null);
                        }
                    }
                    // Resource nodes go only into a resource link role node or, through a new
                    // xlink role, under the root. No sibling insertion is done for them, so
                    // referenceNode stays null.
                    if(treeNode instanceof ResourceLinkRoleTreeNode) {
                    	addedTreeNode = treeNode;
                    	beforeList    = JTreeUtils.getChildList(addedTreeNode);
                    	if (this.pane.linkModifier.dropLinks(addedTreeNode, items, referenceNode, (short) direction)) {
                    		afterList = JTreeUtils.getChildList(addedTreeNode);
                    	}
                        dtde.dropComplete(true);
                    } else if(treeNode instanceof LinkRootTreeNode) {
                    	// LinkRootTreeNode の直下に追加
                    	final List childList = JTreeUtils.getChildList(treeNode);
                        this.pane.linkModifier.addXLinkRole();
                        final List appendedList = JTreeUtils.getAppendedElements(childList, JTreeUtils.getChildList(treeNode));

                        // 追加されたノードを取得
                        if (appendedList.size() > 0) {
                        	addedTreeNode = (TreeNode)appendedList.get(0);
                        	beforeList = JTreeUtils.getChildList(addedTreeNode);
                            if (this.pane.linkModifier.dropLinks(addedTreeNode, items, referenceNode, (short) direction)) {
                            	afterList = JTreeUtils.getChildList(addedTreeNode);
                            }
                        }
                        dtde.dropComplete(true);
                    } else {
                        dtde.dropComplete(false);
                    }
                } else if(isReferenceLinkParts == true) {
                    final ReferenceLinkPartTreeNode[] items = (ReferenceLinkPartTreeNode[])transferable.getTransferData(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);
                    if (items.length == 0) {
                        dtde.dropComplete(false);
                        return;
                    }
                    for(int i = 0; i < items.length; i++) {
                        if(items[i].getElementDecl() != null && items[i].getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet() != this.pane.m_linkOperator.getTaxonomySet()) {
                            throw new XBRLDataException(4109, null, null);
                        }
                    }
                    // On a reference part, the items go into the part's parent. The reference node
                    // is always computed from the siblings, whatever the drop action.
                    if(treeNode instanceof ReferenceLinkPartTreeNode) {
                    	addedTreeNode = treeNode.getParent();
                        final DefaultMutableTreeNode newReferenceNode = this.getNextSiblingTreeNode(items, (DefaultMutableTreeNode)treeNode);
                        beforeList    = JTreeUtils.getChildList(addedTreeNode);
                    	if (this.pane.linkModifier.dropLinks(addedTreeNode, items, newReferenceNode, (short) direction)) {
                    		afterList = JTreeUtils.getChildList(addedTreeNode);
                    	}
                        dtde.dropComplete(true);
                    } else if(treeNode instanceof ReferenceLinkTreeNode) {
                    	addedTreeNode = treeNode;
                    	beforeList    = JTreeUtils.getChildList(addedTreeNode);
                    	if (this.pane.linkModifier.dropLinks(addedTreeNode, items, referenceNode, (short) direction)) {
                    		afterList = JTreeUtils.getChildList(addedTreeNode);
                    	}
                        dtde.dropComplete(true);
                    } else {
                        dtde.dropComplete(false);
                    }
                } else if(isRoleTypes == true) {
                    final RoleType[] items = (RoleType[])transferable.getTransferData(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
                    if (items.length == 0) {
                        dtde.dropComplete(false);
                        return;
                    }
                    if(treeNode instanceof LinkRootTreeNode) {
                    	addedTreeNode = treeNode;
                    	beforeList = JTreeUtils.getChildList(addedTreeNode);
                        // On the root, each role type becomes a new xlink role. On a user relation
                        // link role node, the types are attached to that node's own xlink role.
                        final String[] xlinkRoles = TaxonomyUtils.getRoles(items);
                        if (this.pane.linkModifier.addXLinkRoles(xlinkRoles)) {
                        	afterList = JTreeUtils.getChildList(addedTreeNode);
                        }
                        dtde.dropComplete(true);
                    } else if(treeNode instanceof UserRelationLinkRoleTreeNode) {
                    	addedTreeNode = treeNode;
                    	beforeList = JTreeUtils.getChildList(addedTreeNode);
                        if (this.pane.addRoleTypes(((UserRelationLinkRoleTreeNode)treeNode).getXLinkRole(), items)) {
                        	afterList = JTreeUtils.getChildList(addedTreeNode);
                        }
                        dtde.dropComplete(true);
                    } else {
                        dtde.dropComplete(false);
                    }
                } else if (isArcroleTypes == true) {
                    final ArcroleType[] items = (ArcroleType[])transferable.getTransferData(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
                    if (items.length == 0) {
                        dtde.dropComplete(false);
                        return;
                    }
                    if (treeNode instanceof UserRelationLinkRoleTreeNode) {
                    	addedTreeNode = treeNode;
                    	beforeList    = JTreeUtils.getChildList(addedTreeNode);
                        if (this.pane.addArcroleTypes(((UserRelationLinkRoleTreeNode)treeNode).getXLinkRole(), items)) {
                        	afterList = JTreeUtils.getChildList(addedTreeNode);
                        }
                        dtde.dropComplete(true);
                    } else {
                        dtde.dropComplete(false);
                    }
                } else if (isFacets == true) {
                    final Facet[] items = (Facet[])transferable.getTransferData(FacetTransferable.FLAVOR_FACETS);
                    if (items.length == 0) {
                        dtde.dropComplete(false);
                        return;
                    }
                    if (treeNode instanceof UserRelationLinkRoleTreeNode) {
                    	addedTreeNode = treeNode;
                    	beforeList    = JTreeUtils.getChildList(addedTreeNode);
                        if (this.pane.addFacets(((UserRelationLinkRoleTreeNode)treeNode).getXLinkRole(), items)) {
                        	afterList = JTreeUtils.getChildList(addedTreeNode);
                        }
                        dtde.dropComplete(true);
                    } else {
                        dtde.dropComplete(false);
                    }
                } else {
                    dtde.dropComplete(false);
                }
                
                // 追加したノードを選択
                if (addedTreeNode != null && afterList != null) {
                	JTreeTableUtils.selectAppendedTreeNodes(this.pane.m_treeTable,
                			                                beforeList, afterList);
                }
            } catch (Exception e) {
            	// Any failure, including the taxonomy-set check and errors from getTransferData,
            	// is shown to the user and the drop is completed as failed.
            	MessageDialog.showMessageDialog(this.pane.getComponent(), e.getMessage(), 0);
            	dtde.dropComplete(false);
            }
        }

        /*
         * (非 Javadoc)
         * @see java.awt.dnd.DropTargetListener#dragExit(
         * 		java.awt.dnd.DropTargetEvent)
         */
        @Override
		public void dragExit(final DropTargetEvent dte) {
        	// Clears the dragged flag when the cursor leaves without dropping, undoing the flag
        	// set in dragEnter.
        	this.pane.m_treePanel.setDragged(false);
        	super.dragExit(dte);
        }

        /*
         * 挿入位置の次のノードを取得します．
         * @param decls
         * @param treeNode
         * @return 次のノード
         */
        private DefaultMutableTreeNode getNextSiblingTreeNode(	final ElementDecl[] decls,
        																final DefaultMutableTreeNode treeNode) {
        	return treeNode.getNextSibling();
        }

        /*
         * 挿入位置の次のノードを取得します．
         * @param items
         * @param treeNode
         * @return 次のノード
         */
        private DefaultMutableTreeNode getNextSiblingTreeNode(	final DefaultMutableTreeNode[] items,
        																DefaultMutableTreeNode treeNode) {
        	// Chooses where moved or copied nodes are inserted. If the first dragged item sorts at
        	// or before the target (compare result <= 0), the target's next sibling is returned
        	// and the items land after the target. If it sorts after the target, the target itself
        	// is returned and they land before it. An empty item array also yields the next
        	// sibling, which is null when the target is the last child.
        	DefaultMutableTreeNode firstNode = null;
        	boolean result = true;
        	if(items.length > 0) {
        		firstNode = items[0];
        	}
        	if(firstNode != null && treeNode != null) {
        		result = JTreeUtils.compare(firstNode, treeNode) <= 0;
        	}
        	if (result && treeNode != null) {
        		treeNode = treeNode.getNextSibling();
        	}
        	return treeNode;
        }

    }



}

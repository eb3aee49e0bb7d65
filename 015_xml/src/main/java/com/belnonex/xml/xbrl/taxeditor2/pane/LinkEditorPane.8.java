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
import com.belnonex.xml.xbrl.taxeditor2.model.DisplayOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.transfer.ArcroleTypeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.transfer.RoleTypeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Abstract editor pane for the link tree table. It receives drops of element declarations, link
 * tree nodes, role types, arcrole types and facets, and passes them to linkModifier.
 */
public abstract class LinkEditorPane extends AbstractEditorPane implements ModelSelectionListener,
        ModelEventListener, SequenceCommandExecutor {
    protected LinkTreeTablePanel m_treePanel;

    protected JTree m_tree;

    protected JTreeTable m_treeTable;

    protected LinkModifier linkModifier;

    protected LinkOperator m_linkOperator;

    private DisplayOptionModel displayOptionModel;

    private JButton actionButton;

    private LinkModel linkModel;

    /**
     * Drop handler for the tree table. In drop, the flavors are tried in a fixed order and only
     * the first supported one is used. If a transfer offers several flavors, the later ones are
     * ignored.
     */
    private class MyDropTargetListener extends DefaultDropTargetListener {
        /**
         * Sets the dragged flag, then runs dragOver so the first event already gets an accept or
         * reject decision. The flag is cleared again in drop and dragExit.
         */
        public void dragEnter(DropTargetDragEvent ev) {
            m_treePanel.setDragged(true);
            dragOver(ev);
        }

        public void dragOver(DropTargetDragEvent ev) {
            boolean elementDeclDropSupported = ev
                    .isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);

            boolean relationLinkDropSupported = ev
                    .isDataFlavorSupported(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);

            boolean resourceLinkDropSupported = ev
                    .isDataFlavorSupported(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);

            boolean referenceLinkDropSupported = ev
                    .isDataFlavorSupported(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);

            boolean roleTypeDropSupported = ev
                    .isDataFlavorSupported(RoleTypeTransferable.FLAVOR_ROLE_TYPES);

            boolean arcroleTypeDropSupported = ev
                    .isDataFlavorSupported(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);

            boolean facetDropSupported = ev
                    .isDataFlavorSupported(FacetTransferable.FLAVOR_FACETS);

            // The drag is refused outright if it offers none of the seven flavors this pane
            // understands.
            if (!(elementDeclDropSupported || relationLinkDropSupported
                    || resourceLinkDropSupported || referenceLinkDropSupported
                    || roleTypeDropSupported || arcroleTypeDropSupported || facetDropSupported)) {
                ev.rejectDrag();
                return;
            }

            Point p = ev.getLocation();
            // A null node means the pointer is over no row.
            TreeNode node = JTreeTableUtils.getTreeNodeAt(m_treeTable, p);
            if (node == null) {
                ev.rejectDrag();
                return;
            }

            TreeNode oldTreeNode = JTreeUtils.getSelectedTreeNode(m_tree);
            if (!acceptsNode(node, elementDeclDropSupported,
                    relationLinkDropSupported, resourceLinkDropSupported,
                    referenceLinkDropSupported, roleTypeDropSupported,
                    arcroleTypeDropSupported, facetDropSupported)) {
                ev.rejectDrag();
            } else {
                // The node under the pointer is selected as drop feedback. It is only reselected
                // when it changes, not on every mouse move.
                if (node != oldTreeNode) {
                    JTreeTableUtils.select(m_treeTable, node);
                }
                // Accepts with getAcceptedDropAction rather than the user's action, so each
                // subclass decides what the drop does.
                ev.acceptDrag(getAcceptedDropAction());
            }
        }

        public void drop(DropTargetDropEvent ev) {
            // Cleared first so the flag is reset on every outcome, including rejection and
            // exceptions.
            m_treePanel.setDragged(false);
            boolean elementDeclDropSupported = ev
                    .isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);

            boolean relationLinkDropSupported = ev
                    .isDataFlavorSupported(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);

            boolean resourceLinkDropSupported = ev
                    .isDataFlavorSupported(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);

            boolean referenceLinkDropSupported = ev
                    .isDataFlavorSupported(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);

            boolean roleTypeDropSupported = ev
                    .isDataFlavorSupported(RoleTypeTransferable.FLAVOR_ROLE_TYPES);

            boolean arcroleTypeDropSupported = ev
                    .isDataFlavorSupported(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);

            boolean facetDropSupported = ev
                    .isDataFlavorSupported(FacetTransferable.FLAVOR_FACETS);

            if (!(elementDeclDropSupported || relationLinkDropSupported
                    || resourceLinkDropSupported || referenceLinkDropSupported
                    || roleTypeDropSupported || arcroleTypeDropSupported || facetDropSupported)) {
                ev.rejectDrop();
                ev.dropComplete(false);
                return;
            }

            try {
                Point p = ev.getLocation();
                TreeNode node = JTreeTableUtils.getTreeNodeAt(m_treeTable, p);
                if (node == null) {
                    ev.rejectDrop();
                    ev.dropComplete(false);
                    return;
                }

                if (!acceptsNode(node, elementDeclDropSupported,
                        relationLinkDropSupported, resourceLinkDropSupported,
                        referenceLinkDropSupported, roleTypeDropSupported,
                        arcroleTypeDropSupported, facetDropSupported)) {
                    ev.rejectDrop();
                    ev.dropComplete(false);
                    return;
                }

                // Null means the new links are appended after the existing children.
                DefaultMutableTreeNode nextSiblingNode = null;
                // 1 when the drop is a copy, 0 otherwise
                short position = 0;
                // position is passed only to dropLinks. Element declarations go through addLinks,
                // which takes no position.
                if (ev.getDropAction() == DnDConstants.ACTION_COPY) {
                    position = 1;
                }

                TreeNode selectedNode = null;
                List parentOldNodes = null;
                List parentNewNodes = null;
                // The drop is accepted before the transferable is read. From here on every path
                // reports its outcome through dropComplete rather than rejectDrop.
                ev.acceptDrop(getAcceptedDropAction());

                Transferable trans = ev.getTransferable();
                // The branches follow the flavor order shown above. For example, a transfer that
                // offers both element declarations and facets is handled only as element
                // declarations.
                if (elementDeclDropSupported) {
                    ElementDecl elementDecl[] = (ElementDecl[]) trans
                            .getTransferData(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
                    if (elementDecl.length == 0) {
                        ev.dropComplete(false);
                        return;
                    }

                    // Every dropped element must belong to the operator's taxonomy set. One
                    // foreign element aborts the whole drop before anything changes, and the catch
                    // below shows the message.
                    for (int i = 0; i < elementDecl.length; i++) {
                        if (elementDecl[i].getOwnerXMLSchema()
                                .getOwnerTaxonomySet() != m_linkOperator
                                .getTaxonomySet()) {
                            throw new XBRLDataException(4109, null, null);
                        }
                    }

                    // With a link action on a node inside a relation link or link role, the
                    // elements become siblings of that node. They are inserted before its next
                    // sibling under its parent. Without a link action they become children of the
                    // target node.
                    if (ev.getDropAction() == DnDConstants.ACTION_LINK) {
                        TreeNode parent = node.getParent();
                        if (parent != null
                                && (parent instanceof RelationLinkTreeNode || parent instanceof LinkRoleTreeNode)) {
                            nextSiblingNode = getNextSiblingNode(elementDecl,
                                    (DefaultMutableTreeNode)node);
                            node = parent;
                        }
                    }
                    // The children are captured before the change. After a successful add, the new
                    // children are found by comparing the two lists and then selected.
                    if (node instanceof RelationLinkTreeNode
                            || node instanceof LinkRoleTreeNode) {
                        selectedNode = node;
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        if (linkModifier
                                .addLinks(selectedNode, elementDecl, nextSiblingNode)) {
                            parentNewNodes = JTreeUtils
                                    .getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else if (node instanceof LinkRootTreeNode) {
                        // Dropping on the root first creates a new link role. The new role is
                        // found by comparing the root's children before and after addXLinkRole. If
                        // no child was appended, nothing is added but the drop still completes as
                        // successful.
                        List roots = JTreeUtils.getChildList(node);
                        linkModifier
                                .addXLinkRole();
                        List appendedRoots = JTreeUtils.getAppendedElements(
                                roots, JTreeUtils.getChildList(node));
                        if (appendedRoots.size() > 0) {
                            selectedNode = (TreeNode) appendedRoots.get(0);
                            // If the appended node is not a link role, its first child is tried
                            // instead. Elements are only added when the result is a
                            // LinkRoleTreeNode.
                            if (!(selectedNode instanceof LinkRoleTreeNode)
                                    && selectedNode.getChildCount() > 0) {
                                selectedNode = selectedNode.getChildAt(0);
                            }
                            if (selectedNode instanceof LinkRoleTreeNode) {
                                parentOldNodes = JTreeUtils
                                        .getChildList(selectedNode);

                                if (linkModifier.addLinks(
                                        selectedNode, elementDecl,
                                        nextSiblingNode)) {
                                    parentNewNodes = JTreeUtils.getChildList(selectedNode);
                                }
                            }
                        }
                        ev.dropComplete(true);
                    } else {
                        ev.dropComplete(false);
                    }
                } else if (relationLinkDropSupported) {
                    RelationLinkTreeNode transferNodes[] = (RelationLinkTreeNode[]) trans
                            .getTransferData(RelationLinkTreeNodeTransferable.FLAVOR_RELATION_LINK_TREE_NODES);
                    if (transferNodes.length == 0) {
                        ev.dropComplete(false);
                        return;
                    }

                    for (int i = 0; i < transferNodes.length; i++) {
                        // Nodes without an element declaration skip the taxonomy-set check.
                        if (transferNodes[i].getElementDecl() != null
                                && transferNodes[i].getElementDecl()
                                        .getOwnerXMLSchema()
                                        .getOwnerTaxonomySet() != m_linkOperator
                                        .getTaxonomySet()) {
                            throw new XBRLDataException(4109, null, null);
                        }
                    }

                    if (ev.getDropAction() == DnDConstants.ACTION_LINK) {
                        TreeNode parent = node.getParent();
                        if (parent != null
                                && (parent instanceof RelationLinkTreeNode || parent instanceof LinkRoleTreeNode)) {
                            // The insertion point depends on how the first dragged node compares
                            // with the target; see chooseDropNode.
                            nextSiblingNode = chooseDropNode(transferNodes,
                                    (DefaultMutableTreeNode) node);
                            node = parent;
                        }
                    }

                    if ((node instanceof RelationLinkTreeNode || node instanceof LinkRoleTreeNode)) {
                        selectedNode = node;
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        if (linkModifier.dropLinks(
                                selectedNode, transferNodes,
                                nextSiblingNode, position)) {
                            parentNewNodes = JTreeUtils
                                    .getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else if (node instanceof LinkRootTreeNode) {
                        List roots = JTreeUtils.getChildList(node);
                        linkModifier
                                .addXLinkRole();
                        List appendedRoots = JTreeUtils.getAppendedElements(
                                roots, JTreeUtils.getChildList(node));
                        if (appendedRoots.size() > 0) {
                            // Unlike the element branch, the appended node is used as the parent
                            // directly, without checking its type.
                            selectedNode = (TreeNode) appendedRoots.get(0);
                            parentOldNodes = JTreeUtils.getChildList(selectedNode);
                            if (linkModifier.dropLinks(
                                    selectedNode, transferNodes,
                                    nextSiblingNode, position)) {
                                parentNewNodes = JTreeUtils.getChildList(selectedNode);
                            }
                        }
                        ev.dropComplete(true);
                    } else {
                        ev.dropComplete(false);
                    }
                } else if (resourceLinkDropSupported) {
                    ResourceLinkTreeNode transferNodes[] = (ResourceLinkTreeNode[]) trans
                            .getTransferData(ResourceLinkTreeNodeTransferable.FLAVOR_RESOURCE_LINK_TREE_NODES);
                    if (transferNodes.length == 0) {
                        ev.dropComplete(false);
                        return;
                    }

                    for (int i = 0; i < transferNodes.length; i++) {
                        if (transferNodes[i].getElementDecl() != null
                                && transferNodes[i].getElementDecl()
                                        .getOwnerXMLSchema()
                                        .getOwnerTaxonomySet() != m_linkOperator
                                        .getTaxonomySet()) {
                            throw new XBRLDataException(4109, null, null);
                        }
                    }

                    // Resource nodes can only be dropped on a resource link role or on the root.
                    // There is no sibling handling here, so nextSiblingNode stays null and the
                    // nodes are appended.
                    if (node instanceof ResourceLinkRoleTreeNode) {
                        selectedNode = node;
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        if (linkModifier.dropLinks(
                                selectedNode, transferNodes,
                                nextSiblingNode, position)) {
                            parentNewNodes = JTreeUtils.getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else if (node instanceof LinkRootTreeNode) {
                        List roots = JTreeUtils.getChildList(node);
                        linkModifier
                                .addXLinkRole();
                        List appendedRoots = JTreeUtils.getAppendedElements(
                                roots, JTreeUtils.getChildList(node));
                        if (appendedRoots.size() > 0) {
                            selectedNode = (TreeNode) appendedRoots.get(0);
                            parentOldNodes = JTreeUtils.getChildList(selectedNode);
                            if (linkModifier.dropLinks(
                                    selectedNode, transferNodes,
                                    nextSiblingNode, position)) {
                                parentNewNodes = JTreeUtils.getChildList(selectedNode);
                            }
                        }
                        ev.dropComplete(true);
                    } else {
                        ev.dropComplete(false);
                    }
                } else if (referenceLinkDropSupported) {
                    ReferenceLinkPartTreeNode transferNodes[] = (ReferenceLinkPartTreeNode[]) trans
                            .getTransferData(ReferenceLinkPartTreeNodeTransferable.FLAVOR_REFERENCE_LINK_PART_TREE_NODES);
                    if (transferNodes.length == 0) {
                        ev.dropComplete(false);
                        return;
                    }

                    for (int i = 0; i < transferNodes.length; i++) {
                        if (transferNodes[i].getElementDecl() != null
                                && transferNodes[i].getElementDecl()
                                        .getOwnerXMLSchema()
                                        .getOwnerTaxonomySet() != m_linkOperator
                                        .getTaxonomySet()) {
                            throw new XBRLDataException(4109, null, null);
                        }
                    }

                    // Dropping on a reference part inserts into that part's parent. The position
                    // relative to the part is chosen by chooseDropNode.
                    if (node instanceof ReferenceLinkPartTreeNode) {
                        selectedNode = node.getParent();
                        DefaultMutableTreeNode nextNode = chooseDropNode(transferNodes,
                                (DefaultMutableTreeNode) node);
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        if (linkModifier.dropLinks(
                                selectedNode, transferNodes,
                                nextNode, position)) {
                            parentNewNodes = JTreeUtils.getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else if (node instanceof ReferenceLinkTreeNode) {
                        selectedNode = node;
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        if (linkModifier.dropLinks(
                                selectedNode, transferNodes,
                                nextSiblingNode, position)) {
                            parentNewNodes = JTreeUtils.getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else {
                        ev.dropComplete(false);
                    }
                } else if (roleTypeDropSupported) {
                    RoleType roleTypes[] = (RoleType[]) trans
                            .getTransferData(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
                    if (roleTypes.length == 0) {
                        ev.dropComplete(false);
                        return;
                    }

                    // On the root, each dropped role type becomes a new xlink role.
                    if (node instanceof LinkRootTreeNode) {
                        selectedNode = node;
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        String roles[] = TaxonomyUtils.getRoles(roleTypes);
                        if (linkModifier.addXLinkRoles(roles)) {
                            parentNewNodes = JTreeUtils.getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else if (node instanceof UserRelationLinkRoleTreeNode) {
                        selectedNode = node;
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        if (addRoleTypes(((UserRelationLinkRoleTreeNode) node)
                                .getXLinkRole(), roleTypes)) {
                            parentNewNodes = JTreeUtils.getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else {
                        ev.dropComplete(false);
                    }
                } else if (arcroleTypeDropSupported) {
                    ArcroleType arcroleTypes[] = (ArcroleType[]) trans
                            .getTransferData(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
                    if (arcroleTypes.length == 0) {
                        ev.dropComplete(false);
                        return;
                    }

                    if (node instanceof UserRelationLinkRoleTreeNode) {
                        selectedNode = node;
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        if (addArcroleTypes(
                                ((UserRelationLinkRoleTreeNode) node)
                                        .getXLinkRole(), arcroleTypes)) {
                            parentNewNodes = JTreeUtils.getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else {
                        ev.dropComplete(false);
                    }
                } else if (facetDropSupported) {
                    Facet facets[] = (Facet[]) trans
                            .getTransferData(FacetTransferable.FLAVOR_FACETS);
                    if (facets.length == 0) {
                        ev.dropComplete(false);
                        return;
                    }

                    if (node instanceof UserRelationLinkRoleTreeNode) {
                        selectedNode = node;
                        parentOldNodes = JTreeUtils.getChildList(selectedNode);
                        if (addFacets(
                                ((UserRelationLinkRoleTreeNode) node)
                                        .getXLinkRole(), facets)) {
                            parentNewNodes = JTreeUtils.getChildList(selectedNode);
                        }
                        ev.dropComplete(true);
                    } else {
                        ev.dropComplete(false);
                    }
                } else {
                    ev.dropComplete(false);
                }

                // parentNewNodes is only set when the modifier reported a change, so a failed or
                // empty change leaves the selection alone.
                if (selectedNode != null && parentNewNodes != null) {
                    JTreeTableUtils.selectAppendedTreeNodes(m_treeTable,
                            parentOldNodes, parentNewNodes);
                }
            } catch (Exception ex) {
                // Any failure ends here, including the taxonomy-set error and errors from reading
                // the transfer data. The message is shown and the drop is reported as failed.
                MessageDialog.showMessageDialog(getComponent(), ex
                        .getMessage(), 0);
                ev.dropComplete(false);
            }
        }

        /**
         * The dragged flag must also be cleared when the pointer leaves without dropping.
         */
        public void dragExit(DropTargetEvent ev) {
            m_treePanel.setDragged(false);
            super.dragExit(ev);
        }

        /**
         * Returns the node to insert before, which is the target's next sibling. The result is
         * null when the target is the last child, which means append at the end. The element array
         * does not affect the result.
         */
        private DefaultMutableTreeNode getNextSiblingNode(
                ElementDecl elementDecl[], DefaultMutableTreeNode insertNode) {
            return insertNode.getNextSibling();
        }

        /**
         * Chooses the node that dropped nodes are inserted before. Only the first dragged node is
         * compared with the target. If the compare result is zero or less, the nodes go after the
         * target, before its next sibling. Otherwise they take the target's place, before the
         * target itself. For example, with siblings A, B, C, dropping A on B with compare(A, B) <=
         * 0 returns C. Dropping C on B with a positive result returns B.
         */
        private DefaultMutableTreeNode chooseDropNode(
                DefaultMutableTreeNode elementDecl[],
                DefaultMutableTreeNode insertNode) {
            boolean appendTree = true;
            DefaultMutableTreeNode element = null;
            // With an empty array there is nothing to compare, so appendTree stays true and the
            // next sibling is used.
            if (elementDecl.length > 0) {
                element = elementDecl[0];
            }
            if (element != null && insertNode != null) {
                appendTree = (JTreeUtils.compare(element, insertNode) <= 0) ? true
                        : false;
            }
            if (appendTree) {
                // A null target yields null, and a last child yields null from getNextSibling.
                // Both mean append.
                insertNode = insertNode != null ? (DefaultMutableTreeNode) insertNode
                        .getNextSibling()
                        : null;
            }
            return insertNode;
        }
    }
}

/*
 * Rebuilds the filter nodes from the current formula link, narrowed by an optional link-object
 * filter. When a finder is set, it then removes each role's direct children that hold no search
 * hit. The steps run in order: record the tree state, clear the root, create the nodes, search,
 * prune, notify the model, restore the state. Setting the filter runs this rebuild at once.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import com.belnonex.xml.xbrl.tool.formula.panel.search.TreeNodeFormulaResourceVisitor;
import com.belnonex.xml.xbrl.tool.formula.util.GNLLinkObjectFilter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class FilterTree extends FormulaObjectTreeBase {
    private GNLLinkObjectFilter linkObjectFilter;

    public FilterTree(FormulaTreeNodeCreator nodeCreator) {
        super(nodeCreator);
    }

    public void updateTree() {
        // 現在のTree状態を退避
        stateManager.recordTreeStatus();

        DefaultMutableTreeNode root =
            (DefaultMutableTreeNode)getModel().getRoot();
        root.removeAllChildren();
        if (formulaLinkModel != null) {
            nodeCreator.createFilterTreeNodes(
                root,
                formulaLinkModel.getFormulaLink(),
                stateManager.getKeyObjectNodeMap(),
                linkObjectFilter);
        }

        //検索
        if (finder != null) {
            // Holds the top-level nodes under a role node that contain at least one hit.
            List foundObjects = new ArrayList();
            TreeNodeFormulaResourceVisitor nodeVisitor =
                new TreeNodeFormulaResourceVisitor(
                    new DefaultMutableTreeNode[] {root},
                    true);
            // Each true result from find leaves the visitor on a matching node. next() moves past
            // that node so the next find picks up after it, and a false result from next() ends
            // the scan.
            while(finder.find(nodeVisitor)) {
                DefaultMutableTreeNode object =
                    (DefaultMutableTreeNode)nodeVisitor.currentTargetWrapper();
                // Climbs to the node whose parent holds an XLinkRole. A hit at role, then filter,
                // then child resolves to the filter node; a hit with no role ancestor climbs all
                // the way to the root.
                while (object.getParent() != null) {
                    if (((DefaultMutableTreeNode)object.getParent())
                           .getUserObject() instanceof XLinkRole) {
                        break;
                    }
                    object = (DefaultMutableTreeNode)object.getParent();
                }
                // Several hits under the same top-level node add it only once.
                if (!foundObjects.contains(object)) {
                    foundObjects.add(object);
                }
                if (!nodeVisitor.next()) {
                    break;
                }
            }
            // Assumes the root's children are role nodes; only their direct children are tested.
            int roleCount = root.getChildCount();
            for (int i = 0; i < roleCount; i++) {
                DefaultMutableTreeNode roleNode =
                    (DefaultMutableTreeNode)root.getChildAt(i);
                for (int j = 0; j < roleNode.getChildCount(); j++) {
                    if (!foundObjects.contains(
                            (DefaultMutableTreeNode)roleNode.getChildAt(j))) {
                        // Decrementing j makes up for the shift after a removal. With children A,
                        // B and C where B is removed, j goes from 1 to 0 and back to 1, so C is
                        // still checked.
                        roleNode.remove(j--);
                    }
                }
            }
        }

        ((DefaultTreeModel)getModel()).nodeStructureChanged(root);

        // Tree状態を元に戻す
        stateManager.restoreTreeStatus();
    }

    protected boolean isDraggableObjects(Object[] objects)
        {
        // Dragging is allowed for any selection.
        return true;
        }

    public GNLLinkObjectFilter getLinkObjectFilter() {
        return linkObjectFilter;
    }

    public void setLinkObjectFilter(GNLLinkObjectFilter filter) {
        this.linkObjectFilter = filter;
        // Rebuilds at once, so the new filter, which may be null, takes effect without a separate
        // update call.
        updateTree();
    }
}

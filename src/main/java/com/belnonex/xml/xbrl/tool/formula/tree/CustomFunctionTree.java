/*
 * Rebuilds the tree's custom-function nodes from the current formula link each time updateTree
 * runs, and does not allow dragging from this tree.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class CustomFunctionTree
    extends FormulaObjectTreeBase
    {
    public CustomFunctionTree(FormulaTreeNodeCreator nodeCreator)
        {
        super(nodeCreator);
        }

    public void updateTree()
        {
        // The state is recorded before the children are removed and restored only after the model
        // reports the change, so the restore runs on the rebuilt nodes.
        stateManager.recordTreeStatus();
        DefaultMutableTreeNode root =
            (DefaultMutableTreeNode)getModel().getRoot();
        root.removeAllChildren();
        // With no formula link model, the root is left empty but the model is still notified.
        if (formulaLinkModel != null)
            {
            nodeCreator.createCustomFunctionTreeNodes(
                root,
                formulaLinkModel.getFormulaLink(),
                stateManager.getKeyObjectNodeMap());
            }
        ((DefaultTreeModel)getModel()).nodeStructureChanged(root);
        stateManager.restoreTreeStatus();
        }

    protected boolean isDraggableObjects(Object[] objects)
        {
        // Dragging is refused for any selection.
        return false;
        }
    }

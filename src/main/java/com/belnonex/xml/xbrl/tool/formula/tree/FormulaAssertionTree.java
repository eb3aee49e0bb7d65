/*
 * Rebuilds the formula and assertion nodes from the current formula link each time updateTree
 * runs, with no extra filter. When a finder is set, only the role children that contain a hit are
 * kept. The tree state is recorded before the rebuild and restored after the model is notified, so
 * the restore acts on the new nodes.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import com.belnonex.xml.xbrl.tool.formula.panel.search.TreeNodeFormulaResourceVisitor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class FormulaAssertionTree
    extends FormulaObjectTreeBase
    {
    public FormulaAssertionTree(FormulaTreeNodeCreator nodeCreator)
        {
        super(nodeCreator);
        }

    public void updateTree()
        {
        // 現在のTree状態を退避
        stateManager.recordTreeStatus();

        DefaultMutableTreeNode root =
            (DefaultMutableTreeNode)getModel().getRoot();
        root.removeAllChildren();
        if (formulaLinkModel != null)
            {
            nodeCreator.createFormulaAssertionTreeNodes(
                root,
                formulaLinkModel.getFormulaLink(),
                stateManager.getKeyObjectNodeMap());
            }

        //検索
        if (finder != null)
            {
            // Collects, once each, the node directly under a role node for every hit.
            List foundObjects = new ArrayList();
            TreeNodeFormulaResourceVisitor nodeVisitor =
                new TreeNodeFormulaResourceVisitor(
                    new DefaultMutableTreeNode[]{root}, true);
            // The scan stops either when find returns false or when next() cannot move past the
            // current match.
            while(finder.find(nodeVisitor))
                {
                DefaultMutableTreeNode object =
                    (DefaultMutableTreeNode)nodeVisitor.currentTargetWrapper();
                // A hit deep inside an assertion is replaced by its ancestor directly under the
                // XLinkRole node; with no role ancestor it resolves to the root.
                while(object.getParent() != null)
                    {
                    if (((DefaultMutableTreeNode)object.getParent())
                           .getUserObject() instanceof XLinkRole)
                        {
                        break;
                        }
                    object = (DefaultMutableTreeNode)object.getParent();
                    }
                if (!foundObjects.contains(object))
                    {
                    foundObjects.add(object);
                    }
                if (!nodeVisitor.next())
                    {
                    break;
                    }
                }
            // Only direct children of the root's children are pruned, so deeper nodes stay under
            // any kept top-level node.
            int roleCount = root.getChildCount();
            for (int i = 0; i < roleCount; i++)
                {
                DefaultMutableTreeNode roleNode =
                    (DefaultMutableTreeNode)root.getChildAt(i);
                for (int j = 0; j < roleNode.getChildCount(); j++)
                    {
                    if (!foundObjects.contains(
                             (DefaultMutableTreeNode)roleNode.getChildAt(j)))
                        {
                        // Stepping j back after removing a child keeps the following sibling,
                        // which has moved into slot j, from being skipped.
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
    }

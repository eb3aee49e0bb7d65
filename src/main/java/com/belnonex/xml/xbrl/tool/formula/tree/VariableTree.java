/*
 * Rebuilds a tree of every variable in the current formula link through the node creator, keeping
 * the expansion state across each rebuild. When a finder is set, the tree is pruned to the
 * branches that hold search hits. Each hit is walked up to the node just below its XLinkRole node,
 * and every node two levels below the root that no hit reached is removed.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import com.belnonex.xml.xbrl.tool.formula.panel.search.TreeNodeFormulaResourceVisitor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class VariableTree extends FormulaObjectTreeBase {
	public VariableTree(FormulaTreeNodeCreator treeNodeCreator) {
		super(treeNodeCreator);
	}
	
	public void updateTree() {
		stateManager.recordTreeStatus();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) getModel().getRoot();
		rootNode.removeAllChildren();
		if (formulaLinkModel != null) {
			nodeCreator.createVariableTreeNodes(rootNode, 
				formulaLinkModel.getFormulaLink(), stateManager.getKeyObjectNodeMap());
		}

		if ( finder != null ){
			List linkRoleNodeList = new ArrayList();
			TreeNodeFormulaResourceVisitor resourceVisitor =
				new TreeNodeFormulaResourceVisitor(new DefaultMutableTreeNode[] {
						 rootNode
				}, true);
			// Each successful find leaves the visitor on a matching node. The loop ends when
			// either find or next returns false.
			while ( finder.find(resourceVisitor) ) {
				Object targetWrapper = resourceVisitor.currentTargetWrapper();
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)targetWrapper;
				// climb up to the node directly below the link role node
				while (parentNode .getParent() != null && 
						!(((DefaultMutableTreeNode)parentNode .getParent()).getUserObject() instanceof XLinkRole)){
					parentNode  = (DefaultMutableTreeNode)parentNode .getParent();
				}
				if ( !linkRoleNodeList.contains(parentNode) ){
					linkRoleNodeList .add(parentNode); 
				}
				if ( !resourceVisitor.next() ){
					break;
				}
			}
			
			int childCount = rootNode.getChildCount();
			for (int i=0; i< childCount; i++){
				DefaultMutableTreeNode nd = (DefaultMutableTreeNode)rootNode.getChildAt(i);
				for (int j=0; j<nd.getChildCount(); j++){
					if ( !linkRoleNodeList.contains((DefaultMutableTreeNode)nd.getChildAt(j)) ){
						// Decrementing j after the removal keeps the index on the node that
						// shifted into the removed slot.
						nd.remove(j--);
					}
				}
			}
		}

		((DefaultTreeModel) getModel()).nodeStructureChanged(rootNode);
		stateManager.restoreTreeStatus();
	}

	protected boolean isDraggableObjects(Object[] userObjects) {
		return true;
	}
}

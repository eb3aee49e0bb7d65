/*
 * Builds tree nodes for relation links, dropping nodes outside the target XLink roles and arcs
 * owned by ignored linkbases. RelationLinkInformationTreeCreator drives the build and passes each
 * node to the inner handler, whose addChild applies both filters using the sets given through the
 * setters. A null set switches its filter off.
 */
package com.belnonex.xml.xbrl.preparer.pattern;

import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreateHandler;
import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

public class LinkbasePatternRelationLinkDefaultMutableTreeNodeCreator
implements DefaultMutableTreeNodeCreator {

	private RelationLinkInformationTreeCreator treeCreator;
	private Set ignoredLinkbases;
	private Set targetXLinkRoles;
	private DefaultMutableTreeNodeCreateHandler nodeCreateHandler;

	public LinkbasePatternRelationLinkDefaultMutableTreeNodeCreator(
			TaxonomySet taxonomySet, boolean showLocators) {
		treeCreator = new RelationLinkInformationTreeCreator(taxonomySet);
		nodeCreateHandler = new MyDefaultMutableTreeNodeCreateHandler(showLocators);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreator#createTreeNode()
	 */
	public DefaultMutableTreeNode createTreeNode() {

		// 目の前の木は使いまわす
		DefaultMutableTreeNode rootNode = nodeCreateHandler.getRootNode();
		// The old root is read before init and then put into the fresh pool, so the rebuild can
		// reuse it.
		nodeCreateHandler.init();
		if (rootNode != null) {
			nodeCreateHandler.addToNodePool(rootNode);
		}

		treeCreator.createTreeNode(nodeCreateHandler);
		return nodeCreateHandler.getRootNode();
	}

	public RelationLinkInformationTreeCreator getTreeCreator() {
		return treeCreator;
	}

	public Set getIgnoredLinkbases() {
		return ignoredLinkbases;
	}

	public void setIgnoredLinkbases(Set ignoredLinkbases) {
		this.ignoredLinkbases = ignoredLinkbases;
	}

	public Set getTargetXLinkRoles() {
		return targetXLinkRoles;
	}

	public void setTargetXLinkRoles(Set targetXLinkRoles) {
		this.targetXLinkRoles = targetXLinkRoles;
	}

	//======================================================
	// inner classes
	//======================================================

	private final class MyDefaultMutableTreeNodeCreateHandler
	extends DefaultMutableTreeNodeCreateHandler {

		public MyDefaultMutableTreeNodeCreateHandler(boolean showLocators) {
			super(showLocators);
		}

		/**
		 * This flag carries over between addChild calls. A role node sets it, and every node added
		 * after it follows the same decision until the next role node, so the tree creator has to
		 * add each role node before its descendants.
		 */
		boolean included = true;
		public void addChild(Object parent, Object object) {

			Object userObject = ((DefaultMutableTreeNode)object).getUserObject();

			// XLink ロールのノードで、以降の子を追加するかどうかを切り替える
			if (userObject instanceof String) {
				// A null role set keeps every role. Otherwise a role outside the set hides itself
				// and the nodes that follow it.
				if (targetXLinkRoles != null
						&& !targetXLinkRoles.contains(userObject)) {
					included = false;
				} else {
					included = true;
				}
			}

			if (!included) {
				return;
			}

			// Only this arc's own node is skipped. The included flag is left as it is for the
			// nodes that follow.
			if (ignoredLinkbases != null && userObject instanceof RelationLinkModel) {
				LinkInformation info = ((RelationLinkModel)userObject).getLinkInformation();
				if (ignoredLinkbases.contains(info.getArc().getOwnerXLinkDecl().getOwnerDocument())) {
					return;
				}
			}

			super.addChild(parent, object);
		}

		public Object createNode(Object object) {
			return super.createNode(object);
		}
	}
}

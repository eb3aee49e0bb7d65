/*
 * Builds a Swing tree of relation-link information for a taxonomy set. It keeps a single
 * RelationLinkInformationTreeCreator and a single node-creation handler for its whole life, and
 * passes the handler to the creator on each build. Before each rebuild, the previous root is
 * offered to the handler's node pool.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreateHandler;
import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.tree.DefaultMutableTreeNode;

public class RelationLinkDefultMutableTreeNodeCreator implements DefaultMutableTreeNodeCreator {
	private RelationLinkInformationTreeCreator treeCreator;
	private DefaultMutableTreeNodeCreateHandler nodeCreateHandler;

	public RelationLinkDefultMutableTreeNodeCreator(TaxonomySet taxonomySet, boolean isToPool) {
		this.treeCreator = new RelationLinkInformationTreeCreator(taxonomySet);
		// The isToPool flag goes straight to the handler and is fixed for the life of this
		// creator.
		this.nodeCreateHandler = new DefaultMutableTreeNodeCreateHandler(isToPool);
	}

	/**
	 * With this constructor, pooling is on by default.
	 */
	public RelationLinkDefultMutableTreeNodeCreator(TaxonomySet taxonomySet) {
		this(taxonomySet, true);
	}

	public DefaultMutableTreeNode createTreeNode() {
		// The root is read before init(), so the previous build's root can be added to the pool
		// after the handler is reinitialised. When there is no root yet, the pool step is skipped.
		DefaultMutableTreeNode rootNode = this.nodeCreateHandler.getRootNode();
		this.nodeCreateHandler.init();
		if (rootNode != null)
			this.nodeCreateHandler.addToNodePool(rootNode);
		this.treeCreator.createTreeNode(this.nodeCreateHandler);
		return this.nodeCreateHandler.getRootNode();
	}

	public RelationLinkInformationTreeCreator getTreeCreator() {
		return this.treeCreator;
	}

}

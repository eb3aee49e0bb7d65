/*
 * Builds a Swing tree of tuples from an XBRL instance through a TupleTreeCreator. setInstance
 * stores the instance and also passes it to the creator, so it should be called before
 * createTreeNode.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreateHandler;
import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.TupleTreeCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import javax.swing.tree.DefaultMutableTreeNode;

public class TupleDefultMutableTreeNodeCreator implements DefaultMutableTreeNodeCreator {
	private TupleTreeCreator tupleTreeCreator;
	private Instance instance;

	public TupleDefultMutableTreeNodeCreator() {
		super();
		this.tupleTreeCreator = new TupleTreeCreator();
	}
	/**
	 * @see com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreator#createTreeNode()
	 */
	public DefaultMutableTreeNode createTreeNode() {
		// A fresh handler is made on each call, so nodes from earlier builds are not reused.
		DefaultMutableTreeNodeCreateHandler createHandler = new DefaultMutableTreeNodeCreateHandler();
		this.tupleTreeCreator.createTreeNode(createHandler);
		createHandler.getRootNode();
		return createHandler.getRootNode();
	}
	public Instance getInstance() {
		return this.instance;
	}
	public void setInstance(Instance instance) {
		this.instance = instance;
		// The creator gets the same instance as the one stored here, which keeps getInstance in
		// line with what is built.
		this.tupleTreeCreator.setInstance(instance);
	}

}

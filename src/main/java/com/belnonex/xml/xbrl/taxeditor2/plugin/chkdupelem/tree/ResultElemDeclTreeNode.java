package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.tree;

import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util.ObjectModelInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This class is element declaration tree node.
 */
public final class ResultElemDeclTreeNode extends DefaultMutableTreeNode {

	/*----------------------------------
	 *  constants
	 ---------------------------------*/
	
	/** SerialVersionUID */
	private static final long serialVersionUID = -6190834397530787331L;

	/*----------------------------------
	 *  methods
     ---------------------------------*/
	
	/**
	 * Constructor 
	 * 
	 * @param userObject User object
	 */
	public ResultElemDeclTreeNode(final ObjectModelInfo userObject) {
		super(userObject);
	}
	
	/**
	 * Get ElementDecl
	 * 
	 * @return ElementDecl
	 */
	public ElementDecl getElementDecl() {
		// Relies on the user object being an ObjectModelInfo, as the constructor requires. Any
		// other user object set later fails here with a ClassCastException.
		return ((ObjectModelInfo)getUserObject()).getElementDecl();
	}
	
	/**
	 * Get value
	 * 
	 * @return value
	 */
	public String getValue() {
		return ((ObjectModelInfo)getUserObject()).getValue();
	}
	
	/**
	 * Get value of the nearest label node ancestor
	 * 
	 * @return value, or null if there is no label node ancestor
	 */
	public String getParentValue() {
		// Walks upward through parents and returns the value of the closest ResultLabelTreeNode
		// above this node. Returns null when none exists.
		TreeNode node = this;
		while (node != null) {
			if (node.getParent() instanceof ResultLabelTreeNode) {
				return ((ResultLabelTreeNode)node.getParent()).getValue();
			}
			node = node.getParent();
		}
		
		return null;
	}
}

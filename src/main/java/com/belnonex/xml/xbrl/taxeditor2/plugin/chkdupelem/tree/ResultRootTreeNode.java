package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is root tree node.
 */
public final class ResultRootTreeNode extends DefaultMutableTreeNode {

	/*----------------------------------
	 *  constants
	 ---------------------------------*/
	
	/** SerialVersionUID */
	private static final long serialVersionUID = 7429333578898499077L;
	
	/*----------------------------------
	 *  methods
     ---------------------------------*/
		
	/**
	 * Constructor 
	 * 
	 * @param userObject User object
	 */
	public ResultRootTreeNode(final short userObject) {
		// Stored boxed as a Short so getLinkType can unbox it. A different user object type would
		// make getLinkType throw.
		super(new Short(userObject));
	}
	
	/**
	 * Get link type
	 * 
	 * @return link type
	 */
	public short getLinkType() {
		return ((Short)getUserObject()).shortValue();
	}	
}

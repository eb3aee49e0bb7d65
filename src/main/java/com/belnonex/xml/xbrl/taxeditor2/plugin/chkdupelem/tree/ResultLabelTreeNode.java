package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.tree;

import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util.ObjectModelInfo;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is label tree node.
 */
public final class ResultLabelTreeNode extends DefaultMutableTreeNode {


	/*----------------------------------
	 *  constants
	 ---------------------------------*/
	
	/** SerialVersionUID */
	private static final long serialVersionUID = -663778612651439259L;
	
	/*----------------------------------
	 *  methods
     ---------------------------------*/
	
	/**
	 * Constructor 
	 * 
	 * @param userObject User object
	 */
	public ResultLabelTreeNode(final ObjectModelInfo userObject) { 
		super(userObject);
	}
	
	/**
	 * Get value
	 * 
	 * @return value
	 */
	public String getValue() {
		// The cast relies on the ObjectModelInfo given to the constructor; replacing the user
		// object with another type breaks this and getLanguage.
		return ((ObjectModelInfo)getUserObject()).getValue();
	}
	
	/**
	 * Get language
	 * 
	 * @return language
	 */
	public String getLanguage() {
		return ((ObjectModelInfo)getUserObject()).getLanguage();
	}
}

package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.plugin.gui;

import com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.USGAAPTableStructureValidationException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is the node of the tree which is displayed as an error in the tree.
 */
public class USGAAPTableStructureValidationExceptionNode extends
		DefaultMutableTreeNode {

	/**
	 * Label and type both come from this exception. It is also read when the node is
	 * double-clicked.
	 */
	private USGAAPTableStructureValidationException exp;

	/**
	 * Constructor
	 */
	public USGAAPTableStructureValidationExceptionNode(USGAAPTableStructureValidationException exp) {
		this.exp = exp;
	}

	public USGAAPTableStructureValidationException getException() {
		return exp;
	}

	/* (Non-Javadoc)
	 * @see javax.swing.tree.DefaultMutableTreeNode#toString()
	 */
	public String toString() {
		// The tree shows the detail text, not the message shown on the code node above it.
		return exp.getDetail();
	}

	/**
	 * Returns the type of errors.
	 */
	public int getType() {
		// The renderer treats 1 as an error and 2 as a warning.
		return exp.getType();
	}

}

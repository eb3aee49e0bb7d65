package com.belnonex.xml.xbrl.plugin.frta.gui;

import com.belnonex.xml.xbrl.frta.FRTAException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree leaf for one FRTAException. The cell renderer picks its icon from getType() and uses
 * toString() as the tooltip.
 */
public class FRTAExceptionNode extends DefaultMutableTreeNode{
	private  FRTAException exp = null; 
	
	/**
	 * constructor
	 * @param exp
	 */
	public FRTAExceptionNode(FRTAException exp) {
		super();
		this.exp = exp;
	}
	
	/**
	 * @return Returns the exp.
	 */
	public FRTAException getException() {
		return exp;
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		// The tree label is the exception's description, so exp must be non-null once the node is
		// displayed.
		return exp.getDescription();
	}
	
	/**
	 * return exception type 
	 * @return exception type
	 */
	public short getType(){
		return exp.getType();
	}
}

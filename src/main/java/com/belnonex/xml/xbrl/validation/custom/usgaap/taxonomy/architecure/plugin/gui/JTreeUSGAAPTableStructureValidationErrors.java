/*
 * Shows validation results as a three-level tree: a fixed root holds an Errors branch and a
 * Warnings branch, each branch holds one node per code, and each code node holds one leaf per
 * exception. The constructor builds the root and branches once and connects the model and
 * renderer. After that, setExceptionList rebuilds the children of both branches from a result
 * list, and clear empties them again. Both methods change the nodes in place and then call
 * updateUI so the changes appear on screen.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.plugin.gui;

import com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.USGAAPTableStructureValidationException;
import com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.util.USGAAPTableStructureValidationExceptionList;

import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class is the tree which the errors are viewed.
 */
public class JTreeUSGAAPTableStructureValidationErrors extends JTree {
	
	public static final String ROOT = "US GAAP Table Structure Validation Result";
	public static final String ERROR_ROOT = "Errors";
	public static final String WARNING_ROOT = "Warnings";
	
	private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private DefaultMutableTreeNode errorRoot = new DefaultMutableTreeNode();
	private DefaultMutableTreeNode warningRoot = new DefaultMutableTreeNode();
	/**
	 * The model wraps the same root for the tree's whole life, so later rebuilds change nodes
	 * under it rather than swapping the model.
	 */
	private DefaultTreeModel tmodel = new DefaultTreeModel(root);
	private JTreeUSGAAPTableStructureValidationErrorsCellRenderer renderer = new JTreeUSGAAPTableStructureValidationErrorsCellRenderer();

	/**
	 * Constructor
	 */
	public JTreeUSGAAPTableStructureValidationErrors() {
		super();
		// These label strings are the prefixes the cell renderer matches to pick an icon, so later
		// labels such as "Errors: Count=3" must keep starting with them.
		root.setUserObject(this.ROOT);
		errorRoot.setUserObject(this.ERROR_ROOT);
		warningRoot.setUserObject(this.WARNING_ROOT);
		root.add(errorRoot);
		root.add(warningRoot);
		this.setModel(tmodel);
		this.putClientProperty("JTree.lineStyle", "Angled");
		// With discontiguous selection several separate rows can be selected, but the pane's
		// double-click handler reads only the first selected path.
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		this.setCellRenderer(renderer);
	}

	public void clear() {
		errorRoot.setUserObject(this.ERROR_ROOT);
		warningRoot.setUserObject(this.WARNING_ROOT);
		errorRoot.removeAllChildren();
		warningRoot.removeAllChildren();
		// The nodes are changed directly and no model events are sent, so updateUI is what makes
		// the tree show the new state.
		this.updateUI();
	}

	public void setExceptionList(USGAAPTableStructureValidationExceptionList exceptionList) {
		
		// Old children are removed first so that repeated runs replace earlier results instead of
		// adding to them.
		errorRoot.removeAllChildren();
		warningRoot.removeAllChildren();
		
		int errorCount = exceptionList.getErrorCount();
		
		// The shown count comes from the list itself, not from counting the nodes built below.
		errorRoot.setUserObject(ERROR_ROOT + ": Count=" + errorCount);
		
		Iterator errorCodes = exceptionList.getErrorKeys();
		
		while (errorCodes.hasNext()) {
			String errorCode = (String)errorCodes.next();
			// Keys are decimal strings shown in hex, for example "255" becomes "ff"; a key that is
			// not a decimal number throws NumberFormatException out of this method.
			String errorCode_hex = Integer.toHexString(Integer.parseInt(errorCode));
			
			DefaultMutableTreeNode codeNode = new DefaultMutableTreeNode();
			errorRoot.add(codeNode);
			// Each code is expected to map to a non-empty list, because its label reads the
			// message of the first exception.
			List errorExceptions = exceptionList.getErrorExcepitons(errorCode);
			
			
			// For example, two exceptions under key "255" give the label "code:ff   count=2  "
			// followed by the first exception's message.
			codeNode.setUserObject("code:" + errorCode_hex
					+ "   " + "count=" + errorExceptions.size() + "  " + ((USGAAPTableStructureValidationException)errorExceptions.get(0)).getMessage());
			
			if (errorExceptions != null) {
				
				for (int i = 0; i < errorExceptions.size(); i++) {
					
					USGAAPTableStructureValidationException e = (USGAAPTableStructureValidationException)errorExceptions.get(i);
					
					// Each leaf wraps one exception; the renderer picks its icon from the
					// exception's type, and the result pane uses it to handle double-clicks.
					codeNode.add(new USGAAPTableStructureValidationExceptionNode(e));
					
				}
				
			}
			
		}
		
		
		// The warning half repeats the error half, using the warning count, keys and lists.
		int warningCount = exceptionList.getWarningCount();
		
		warningRoot.setUserObject(WARNING_ROOT + ": Count=" + warningCount);
		
		Iterator warningCodes = exceptionList.getWarningKeys();
		
		while (warningCodes.hasNext()) {
			
			String warningCode = (String)warningCodes.next();
			String warningCode_hex = Integer.toHexString(Integer.parseInt(warningCode));
			
			DefaultMutableTreeNode codeNode = new DefaultMutableTreeNode();
			warningRoot.add(codeNode);
			List warningExceptions = exceptionList.getWarningExceptions(warningCode);
			
			
			codeNode.setUserObject("code:" + warningCode_hex
					+ "   " + "count=" + warningExceptions.size() + "  " + ((USGAAPTableStructureValidationException)warningExceptions.get(0)).getMessage());
			
			if (warningExceptions != null) {
				
				for (int i = 0; i < warningExceptions.size(); i++) {
					
					USGAAPTableStructureValidationException e = (USGAAPTableStructureValidationException)warningExceptions.get(i);
					
					codeNode.add(new USGAAPTableStructureValidationExceptionNode(e));
					
				}
				
			}
			
		}
		
		this.updateUI();
		
	}
	
}

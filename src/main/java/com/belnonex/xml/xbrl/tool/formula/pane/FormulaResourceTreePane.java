package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.framework.common.EditorPane;

import javax.swing.JTree;

/**
 * This interface represents a resource tree.
 */
public interface FormulaResourceTreePane extends EditorPane {

	/**
	 * Returns a tree.
	 * @return JTree a tree
	 */
	public abstract JTree getTree();

	/**
	 * Notifies that node selection has been changed.
	 */
	public abstract void nodeSelectionChanged();
	
	/**
	 * Returns a FormulaLink.
	 * @return a FormulaLink
	 */
	public abstract FLFormulaLink getFormulaLink();
	
	/**
	 * Sets the state focused as a property of this resource pane.
	 * @param focus the focused state
	 */
	public abstract void setFocus(boolean focus);
}

package com.belnonex.xml.xbrl.tool.formula.tree.view;

/**
 * Looks up the view that renders a given tree source object.
 */
public interface FormulaObjectViewManager {
	/**
	 * Gets a object view mapped by the source object.
	 * 
	 * @param		obj			The source object.
	 * @return		The object view.
	 */
	public FormulaObjectView getView(Object obj);
}

package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.swing.xwand.docfrag.NodeEditAvailableOperation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Node edit available operation for 
 * the formula definition/variable setting resource editor.
 * 
 * 
 */
public class FormulaResourceNodeEditAvailableOperation implements
		NodeEditAvailableOperation {

	/**
	 * Returns whether or not to add only elements defined in the schema.
	 * @return whether or not to add only elements defined in the schema
	 */
	public boolean canAddDefinedElementsOnly() {
		return true;
	}

	/**
	 * Returns whether or not to add only attribute information defined in the schema.
	 * @return whether or not to add only attribute information defined in the schema
	 */
	public boolean canAddDefinedAttributesOnly() {
		return true;
	}

	/**
	 * Returns whether or not the specified element can be added to the tree.
	 * @param declaration element declaration
	 * @return true if it can be added to the tree
	 */
	public boolean isAvailableElementDecl(ElementDecl declaration) {
		// No declaration is filtered out here.
		return true;
	}

	/**
	 * When adding to the root node, returns whether or not text nodes can be added.
	 * @return whether text nodes can be added to a root node.
	 */
	public boolean canAddTextNodesToRoot() {
		// Text nodes are refused directly under the root.
		return false;
	}

}

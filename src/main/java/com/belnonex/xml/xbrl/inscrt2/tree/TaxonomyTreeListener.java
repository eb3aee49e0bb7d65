package com.belnonex.xml.xbrl.inscrt2.tree;

/**
 * Adds a notice of tree-type changes to link-role and element-declaration selection callbacks.
 */
public interface TaxonomyTreeListener extends LinkRoleChangeListener, ElementDeclSelectionListener {

	public void treeTypeChanged(Object source, int treeType);

}

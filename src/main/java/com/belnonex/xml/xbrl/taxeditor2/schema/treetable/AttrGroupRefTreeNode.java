/*
 * Leaf node for an attribute group reference. It wraps an AttrGroupRefModel and allows no
 * children, so its rebuild has no work and the referenced group's attributes are not expanded in
 * the tree.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupRefModel;

public final class AttrGroupRefTreeNode extends ContentModelTreeNode {

	public AttrGroupRefTreeNode(AttrGroupRefModel attrGroupRefModel) {
		super(attrGroupRefModel);
		setAllowsChildren(false);
	}

	public void setAttrGroupRefModel(AttrGroupRefModel attrGroupRefModel) {
		setUserObject(attrGroupRefModel);
	}

	public AttrGroupRefModel getAttrGroupRefModel() {
		return (AttrGroupRefModel) getUserObject();
	}

	public void rebuild(boolean rebuildFlag) {
	}

}

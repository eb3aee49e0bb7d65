/*
 * Leaf tree node that wraps an AnyAttrModel as its user object. Children are disabled, so rebuild
 * has nothing to refresh and does nothing.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel;

public final class AnyAttrTreeNode extends ContentModelTreeNode {

	public AnyAttrTreeNode(AnyAttrModel anyAttrModel) {
		super(anyAttrModel);
		setAllowsChildren(false);
	}

	public void setAnyAttrModel(AnyAttrModel anyAttrModel) {
		setUserObject(anyAttrModel);
	}

	public AnyAttrModel getAnyAttrModel() {
		return (AnyAttrModel) getUserObject();
	}

	public void rebuild(boolean rebuildFlag) {
	}

}

/*
 * Leaf node that wraps a FacetModel. Facets have no children here, so rebuild is empty and any
 * child insertion is refused.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.schema.model.FacetModel;

public final class FacetTreeNode extends ContentModelTreeNode {

	public FacetTreeNode(FacetModel facetModel) {
		super(facetModel);
		setAllowsChildren(false);
	}

	public void setFacetModel(FacetModel facetModel) {
		setUserObject(facetModel);
	}

	public FacetModel getFacetModel() {
		return (FacetModel) getUserObject();
	}

	public void rebuild(boolean rebuildFlag) {
	}

}

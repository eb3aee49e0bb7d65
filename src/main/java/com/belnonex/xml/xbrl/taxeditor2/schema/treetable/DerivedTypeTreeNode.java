/*
 * Abstract node for derived type models that adds only a typed getter and leaves rebuild to
 * concrete subclasses.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;

public abstract class DerivedTypeTreeNode extends ContentModelTreeNode {

	public DerivedTypeTreeNode(DerivedTypeModel derivedTypeModel) {
		super(derivedTypeModel);
	}

	public DerivedTypeModel getDerivedTypeModel() {
		return (DerivedTypeModel) getUserObject();
	}
}

/*
 * Particle leaf node holding an AnyModel. Because children are disallowed, DefaultMutableTreeNode
 * rejects insertions and rebuild stays empty.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyModel;

public final class AnyTreeNode extends ParticleTreeNode {

	public AnyTreeNode(AnyModel anyModel) {
		super(anyModel);
		setAllowsChildren(false);
	}

	public void setAnyModel(AnyModel anyModel) {
		setUserObject(anyModel);
	}

	public AnyModel getAnyModel() {
		return (AnyModel) getUserObject();
	}

	public void rebuild(boolean rebuildFlag) {
	}

}

/*
 * Leaf particle node for an element reference. It stores its model through the parent's particle
 * model accessors and, because it allows no children, rebuilds nothing.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.schema.model.ElementRefModel;

public final class ElementRefTreeNode extends ParticleTreeNode {

	public ElementRefTreeNode(ElementRefModel elementRefModel) {
		super(elementRefModel);
		setAllowsChildren(false);
	}

	public void setElementRefModel(ElementRefModel elementRefModel) {
		setParticleModel(elementRefModel);
	}

	public ElementRefModel getElementRefModel() {
		return (ElementRefModel) getParticleModel();
	}

	public void rebuild(boolean rebuildFlag) {
	}

}

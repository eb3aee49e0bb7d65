/*
 * Tree node for an attribute declaration. Its rebuild gives it at most one child, the node for the
 * declaration's simple type, and reuses the existing child when one is already mapped to that
 * type.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

public final class AttrDeclTreeNode extends ContentModelTreeNode {

	public AttrDeclTreeNode(AttrDeclModel attrDeclModel) {
		super(attrDeclModel);
	}

	public void setAttrDeclModel(AttrDeclModel attrDeclModel) {
		setUserObject(attrDeclModel);
	}

	public AttrDeclModel getAttrDeclModel() {
		return (AttrDeclModel) getUserObject();
	}

	public void rebuild(boolean rebuildFlag) {

		// Current children are stashed in the pool, keyed by their schema object, before they are
		// detached, so the lookup below can reattach the same node instead of creating a new one.
		m_treeNodePool.addAllChildTreeNodes(this);
		removeAllChildren();

		AttrDeclModel attrDeclModel = getAttrDeclModel();

		Object rootObject = attrDeclModel.getRoot();
		XMLSchema schema = attrDeclModel.getXMLSchema();
		AttrDecl attrDecl = attrDeclModel.getAttrDecl();

		SimpleType simpleType = attrDecl.getSimpleType();
		if (simpleType != null) {
			ContentModelTreeNode child;
			if (m_treeNodePool.containsKey(simpleType)) {
				child = m_treeNodePool.getTreeNode(simpleType);
				if (rebuildFlag)
					child.rebuild(rebuildFlag);
			} else {
				child = new SimpleTypeTreeNode(new SimpleTypeModel(schema,
						rootObject, simpleType));
				child.rebuild(rebuildFlag);
			}
			add(child);
		}

		// Emptying the pool releases stashed nodes that were not re-added.
		m_treeNodePool.clear();
	}
}

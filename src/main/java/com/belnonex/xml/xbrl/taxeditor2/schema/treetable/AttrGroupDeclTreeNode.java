/*
 * Tree node for an attribute group declaration. Its rebuild regenerates the children in a fixed
 * order: the any-attribute node, then one node per attribute declaration, then one per attribute
 * group reference. Previous children are parked in the node's pool first and looked up by schema
 * object, so components that are still present keep their existing tree nodes.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupRefModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;

public final class AttrGroupDeclTreeNode extends ContentModelTreeNode {

	public AttrGroupDeclTreeNode(AttrGroupDeclModel attrGroupDeclModel) {
		super(attrGroupDeclModel);
	}

	public void setAttrGroupDeclModel(AttrGroupDeclModel attrGroupDeclModel) {
		setUserObject(attrGroupDeclModel);
	}

	public AttrGroupDeclModel getAttrGroupDeclModel() {
		return (AttrGroupDeclModel) getUserObject();
	}

	/**
	 * Reused children are rebuilt only when rebuildFlag is true, while new ones are always
	 * rebuilt. For example, a group with an anyAttribute, two attributes and one reference ends
	 * with four children in exactly that order.
	 */
	public void rebuild(boolean rebuildFlag) {

		m_treeNodePool.addAllChildTreeNodes(this);
		removeAllChildren();

		AttrGroupDeclModel attrGroupDeclModel = getAttrGroupDeclModel();

		Object rootObject = attrGroupDeclModel.getRoot();
		XMLSchema schema = attrGroupDeclModel.getXMLSchema();
		AttrGroupDecl attrGroupDecl = attrGroupDeclModel.getAttrGroupDecl();

		AnyAttr anyAttr = attrGroupDecl.getAnyAttr();
		if (anyAttr != null) {
			ContentModelTreeNode child;
			if (m_treeNodePool.containsKey(anyAttr)) {
				child = m_treeNodePool.getTreeNode(anyAttr);
				if (rebuildFlag)
					child.rebuild(rebuildFlag);
			} else {
				child = new AnyAttrTreeNode(new AnyAttrModel(schema,
						rootObject, anyAttr));
				child.rebuild(rebuildFlag);
			}
			add(child);
		}

		// The lists are iterated without null checks, so the declaration must return them even
		// when they are empty; an empty list adds nothing.
		AttrDeclList attrDecls = attrGroupDecl.getAttrDecls();
		for (int i = 0; i < attrDecls.size(); i++) {
			AttrDecl attrDecl = attrDecls.get(i);
			ContentModelTreeNode child;
			if (m_treeNodePool.containsKey(attrDecl)) {
				child = m_treeNodePool.getTreeNode(attrDecl);
				if (rebuildFlag)
					child.rebuild(rebuildFlag);
			} else {
				child = new AttrDeclTreeNode(new AttrDeclModel(schema,
						rootObject, attrDecl));
				child.rebuild(rebuildFlag);
			}
			add(child);
		}

		AttrGroupRefList attrGroupRefs = attrGroupDecl.getAttrGroupRefs();
		for (int i = 0; i < attrGroupRefs.size(); i++) {
			AttrGroupRef attrGroupRef = attrGroupRefs.get(i);
			ContentModelTreeNode child;
			if (m_treeNodePool.containsKey(attrGroupRef)) {
				child = m_treeNodePool.getTreeNode(attrGroupRef);
				if (rebuildFlag)
					child.rebuild(rebuildFlag);
			} else {
				child = new AttrGroupRefTreeNode(new AttrGroupRefModel(schema,
						rootObject, attrGroupRef));
				child.rebuild(rebuildFlag);
			}
			add(child);
		}

		// Dropping the pool entries here means children that were not re-added are released rather
		// than kept for later rebuilds.
		m_treeNodePool.clear();
	}

}

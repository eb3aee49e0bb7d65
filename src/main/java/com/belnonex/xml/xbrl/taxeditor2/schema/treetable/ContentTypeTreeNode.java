/*
 * Keeps the attribute children of a content type in the schema tree. A subclass's rebuild fills
 * m_treeNodePool with its old children, detaches them and adds its own children, then calls
 * rebuild_sub and clears the pool. rebuild_sub reads the root, schema and content type from the
 * model. For each attribute object it takes the pooled node keyed by that object or builds a new
 * model and node, so unchanged attributes keep their node objects across rebuilds.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupRefModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

/**
 * Attribute children appear only when a subclass's rebuild calls rebuild_sub, as the
 * complex-content node does between adding its group children and clearing the pool.
 */
public abstract class ContentTypeTreeNode extends DerivedTypeTreeNode {

	public ContentTypeTreeNode(ContentTypeModel derivedTypeModel) {
		super(derivedTypeModel);
	}

	public ContentTypeModel getContentTypeModel() {
		return (ContentTypeModel) getUserObject();
	}

	/**
	 * Appends attribute nodes in the order any-attribute, declarations, group references. It
	 * removes no children and neither fills nor clears m_treeNodePool; the caller does both.
	 */
	protected void rebuild_sub(boolean rebuildFlag) {

		ContentTypeModel contentTypeModel = getContentTypeModel();

		Object rootObject = contentTypeModel.getRoot();
		XMLSchema schema = contentTypeModel.getXMLSchema();
		ContentType contentType = contentTypeModel.getContentType();

		AnyAttr anyAttr = contentType.getAnyAttr();
		if (anyAttr != null) {
			ContentModelTreeNode child;
			// The pool is keyed by schema object, so a node is reused only while the content type
			// returns that same object.
			if (m_treeNodePool.containsKey(anyAttr)) {
				child = m_treeNodePool.getTreeNode(anyAttr);
				// A reused node is rebuilt only on a deep rebuild, but a new node is always built.
				if (rebuildFlag)
					child.rebuild(rebuildFlag);
			} else {
				// A new node gets a fresh model built from this node's schema and root object.
				child = new AnyAttrTreeNode(new AnyAttrModel(schema,
						rootObject, anyAttr));
				child.rebuild(rebuildFlag);
			}
			add(child);
		}

		AttrDeclList attrDecls = contentType.getAttrDecls();
		// Empty lists add nothing; a null list throws NullPointerException at size().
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

		// Group references follow all declarations: with an any-attribute, two declarations and
		// one reference, the appended order is any, decl, decl, ref.
		AttrGroupRefList attrGroupRefs = contentType.getAttrGroupRefs();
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
			// add appends after the children the caller already added, so attribute nodes come
			// last.
			add(child);
		}

	}

}

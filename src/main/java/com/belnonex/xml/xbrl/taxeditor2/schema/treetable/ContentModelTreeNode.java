/*
 * Abstract base for schema tree nodes. Each node holds a content model as its Swing user object
 * and implements rebuild to regenerate its children, using its own pool to reuse earlier child
 * nodes.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class ContentModelTreeNode extends DefaultMutableTreeNode {

	/**
	 * Each node has its own pool, excluded from serialization. The rebuild methods fill it at
	 * their start and clear it once they complete.
	 */
	protected transient ContentModelTreeNodePool m_treeNodePool = new ContentModelTreeNodePool();

	public ContentModelTreeNode(ContentModelModel contentModelModel) {
		super(contentModelModel);
	}

	public ContentModelModel getContentModelModel() {
		return (ContentModelModel) getUserObject();
	}

	public void setContentModelModel(ContentModelModel contentModelModel) {
		setUserObject(contentModelModel);
	}

	public abstract void rebuild(boolean rebuildFlag);

	/**
	 * Precondition: the argument must be a SimpleType or a ContentType, or the cast throws
	 * ClassCastException. A SimpleType always counts as simple.
	 */
	protected boolean isSimpleContent(DerivedType derivedType) {
		if (derivedType instanceof SimpleType)
			return true;
		else {
			ContentType contentType = (ContentType) derivedType;
			// content type 1 denotes simple content
			if (contentType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE)
				return true;
		}
		return false;
	}
}

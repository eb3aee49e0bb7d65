/*
 * Editor model for a named group declaration, whose only possible child is a single model group.
 * Child operations check the child's content model type against CHILD_TYPE, then read or replace
 * the GroupDecl's one model-group slot. The slot therefore holds at most one group, and replacing
 * it requires a remove before the insert.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;

public final class GroupDeclModel extends ContentModelModel {
	/**
	 * A child must report this value as its content model type; a child that does is then cast to
	 * ModelGroupModel.
	 */
	public static final int CHILD_TYPE = 128;            // model group child type
	
	public static final ModelType TYPE = new ModelType(ContentModelModel.TYPE);

	public static final ModelEventType GROUP_DECL_CHANGED = new ModelEventType(CONTENT_MODEL_CHANGED);
	public static final ModelEventType GROUP_DECL_ADDED = new ModelEventType(CONTENT_MODEL_CHANGED);
	public static final ModelEventType GROUP_DECL_REMOVED = new ModelEventType(CONTENT_MODEL_CHANGED);
	public static final ModelEventType GROUP_DECL_MOVED = new ModelEventType(CONTENT_MODEL_CHANGED);
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Uses the declaration as both root and user object. A null groupDecl gives a null schema
	 * instead of failing here.
	 */
	public GroupDeclModel(GroupDecl groupDecl) {
		this(
			groupDecl != null ? groupDecl.getOwnerXMLSchema() : null, groupDecl, groupDecl);
	}
	
	public GroupDeclModel(XMLSchema xmlSchema, Object root, GroupDecl groupDecl) {
		super(xmlSchema, root, groupDecl);
	}

	public GroupDecl getGroupDecl() {
		return (GroupDecl)getUserObject();
	}
	
	public void addChild(ContentModelModel child) {
		insertChild(child, null);
	}
	
	/**
	 * firstChild is ignored because there is only one slot. For example, on an empty declaration
	 * the group is stored, and a second insert throws modelGroupAlreadySpecified.
	 */
	public void insertChild(ContentModelModel child, ContentModelModel firstChild) {
		GroupDecl groupDecl = getGroupDecl();
		if(child.getContentModelType() == CHILD_TYPE) {
			ModelGroup newChild = ((ModelGroupModel)child).getModelGroup();
			if(groupDecl.getModelGroup() == null) {
				groupDecl.setModelGroup(newChild);
			} else {
				throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.modelGroupAlreadySpecified"));
			}
		} else {
			throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
		}
	}
	
	public void removeChild(ContentModelModel child) {
		GroupDecl groupDecl = getGroupDecl();
		if(child.getContentModelType() == CHILD_TYPE) {
			ModelGroup oldChild = ((ModelGroupModel)child).getModelGroup();
			// The comparison is by identity, so an equal but different ModelGroup object is
			// reported as not found.
			if(groupDecl.getModelGroup() == oldChild) {
				groupDecl.setModelGroup(null);
			} else {
				throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.modelGroupNotFound"));
			}
		} else {
			throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
		}
	}
	
	/**
	 * Compares the child's user object by identity with the current model group, without checking
	 * the child's type.
	 */
	public boolean containsChild(ContentModelModel child) {
		GroupDecl groupDecl = getGroupDecl();
		Object childUserObject = child.getUserObject();
		return groupDecl.getModelGroup() == childUserObject;
	}

	public int getChildType() {
		return CHILD_TYPE;
	}
	
	public ContentModelModel cloneModel() {
		return new GroupDeclModel(getXMLSchema(), getRoot(), getGroupDecl());
	}

	public int getContentModelType() {
		return ContentModelModel.CONTENT_MODEL_TYPE_GROUP_DECL;
	}

	/**
	 * GroupRefModel uses the same tag name; getContentModelType tells the two apart.
	 */
	public String getName() {
		return "group";
	}
	
	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}
}

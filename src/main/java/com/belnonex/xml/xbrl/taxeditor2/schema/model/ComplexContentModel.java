/*
 * Wraps a ComplexContent and routes child models by their content-model type. A model group and a
 * group reference each fill a single slot on the ComplexContent. Every other type goes to the
 * superclass helpers insertChild_sub, removeChild_sub and containsChild_sub, and a false result
 * from those helpers becomes an unexpected-type error. removeChild clears a slot only when it
 * holds the very same object. containsChild compares the child's user object with both slots
 * before asking the superclass.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;

public final class ComplexContentModel extends ContentTypeModel {

	// class constants
	public static final ModelType TYPE;
	/**
	 * Child-type code returned by getChildType.
	 */
	public static final int CHILD_TYPE = 14988;
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		TYPE = new ModelType(ContentTypeModel.TYPE); 
	}
	
	
	//-------------------------------------------------------
	// ctor
	//-------------------------------------------------------
	public ComplexContentModel(ComplexContent complexContent) {
		// Single-argument form: the schema comes from the content's owner schema, or is null when
		// the content is null, and the ComplexContent serves as both root and wrapped object.
		this(((complexContent != null) ? (complexContent).getOwnerXMLSchema() : null), complexContent, complexContent);
	} 
	
	public ComplexContentModel(
			XMLSchema schema,
			Object root, 
			ComplexContent complexContent) {
		super(schema, root, complexContent);
	} 

	
	//-------------------------------------------------------
	// public methods
	//-------------------------------------------------------
	public ComplexContent getComplexContent() {
		// Casts the content type returned by the superclass, so the constructor must have received
		// a ComplexContent.
		return (ComplexContent) getContentType();
	} 
	
	//-------------------------------------------------------
	public void addChild(ContentModelModel model) {
		insertChild(model, null);
	} 
	
	
	//-------------------------------------------------------
	public void insertChild(ContentModelModel model, ContentModelModel before) {
		ComplexContent complexContent = getComplexContent();
		
		// The before argument only matters for the delegated types; the model-group and group-ref
		// slots ignore it.
		if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_MODEL_GROUP) {
			ModelGroup modelGroup = ((ModelGroupModel)model).getModelGroup();
			if (complexContent.getModelGroup() != null) {
				// At most one model group is allowed, so replacing one needs a removeChild first.
				throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.modelGroupAlreadySpecified"));
			}
			complexContent.setModelGroup(modelGroup);
		}
		else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_REF) {
			// The cast assumes the group-ref type code is reported only by GroupRefModel
			// instances.
			GroupRef groupRef = ((GroupRefModel)model).getGroupRef();
			if (complexContent.getGroupRef() != null) {
				// At most one group reference, under the same rule as the model-group slot.
				throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.groupRefAlreadySpecified"));
			}
			complexContent.setGroupRef(groupRef);
		}
		else if (!super.insertChild_sub(model, before)) {
			throw new TERuntimeException (MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
		}
	} 
	
	
	//-------------------------------------------------------
	public void removeChild(ContentModelModel model) {
		ComplexContent complexContent = getComplexContent();
		
		if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_MODEL_GROUP) {
			ModelGroup modelGroup = ((ModelGroupModel)model).getModelGroup();
			// Identity comparison: an equal but distinct ModelGroup counts as not found.
			if (complexContent.getModelGroup() != modelGroup) {
				throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.modelGroupNotFound"));
			}
			// Clearing the slot detaches the group from the ComplexContent, which lets a later
			// insert succeed again.
			complexContent.setModelGroup(null);
		}
		else if (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_REF) {
			GroupRef groupRef = ((GroupRefModel)model).getGroupRef();
			// Same identity rule for the group-reference slot.
			if (complexContent.getGroupRef() != groupRef) {
				throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.groupRefNotFound"));
			}
			complexContent.setGroupRef(null);
		}
		else if (!super.removeChild_sub(model)) {
			throw new TERuntimeException (MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
		}
	} 
	
	
	//-------------------------------------------------------
	public boolean containsChild(ContentModelModel childModel) {
		ComplexContent complexContent = getComplexContent();
		
		// The child is matched by its wrapped object, so two different wrappers around one
		// ModelGroup both count as contained.
		Object userObject = childModel.getUserObject();
		if (complexContent.getModelGroup() == userObject) {
			return true;
		}
		else if (complexContent.getGroupRef() == userObject) {
			return true;
		}
		else {
			return super.containsChild_sub(childModel);
		}
	} 
	
	
	//-------------------------------------------------------
	public ContentModelModel cloneModel() {
		// New wrapper over the same schema, root and ComplexContent references.
		return new ComplexContentModel(getXMLSchema(), getRoot(), getComplexContent());
	} 
	
	
	//-------------------------------------------------------
	public boolean isModelTypeSupported(ModelType type) {
		return TYPE.isModelTypeSupported(type); 
	} 
	
	//-------------------------------------------------------
	public int getContentModelType() {
		return ContentModelModel.CONTENT_MODEL_TYPE_COMPLEX_CONTENT;
	} 
	
	//-------------------------------------------------------
	public String getName() {
		return "complexContent";
	} 

	//-------------------------------------------------------
	public int getChildType() {
		return CHILD_TYPE;
	} 
	
}

/*
 * Wraps an AttrGroupRef as a content-model node that can never hold children. insertChild and
 * removeChild always throw, and addChild delegates to insertChild, so it throws too; containsChild
 * always answers false. The static block derives the class's ModelType and change event from the
 * ContentModelModel ones. The remaining methods report a fixed content-model type, the name
 * "attributeGroup" and child type 0.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;

public final class AttrGroupRefModel extends ContentModelModel {
	
	// class events
	public static final ModelEventType ATTR_GROUP_REF_CHANGED;
	
	// class constants
	public static final ModelType TYPE;
	/**
	 * Child-type code returned by getChildType; the other models here use 5763 (ChoiceModel) and
	 * 14988 (ComplexContentModel).
	 */
	public static final int CHILD_TYPE = 0;
	
	static {
		// Registers the editor's message bundle before any message is built, so the keys thrown by
		// insertChild and removeChild resolve to text.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		// TYPE is a child of ContentModelModel.TYPE, and isModelTypeSupported answers through it.
		TYPE = new ModelType(ContentModelModel.TYPE);
		// The change event type is derived from the generic CONTENT_MODEL_CHANGED event.
		ATTR_GROUP_REF_CHANGED = new ModelEventType(ContentModelModel.CONTENT_MODEL_CHANGED);
	}
	
	
	//-------------------------------------------------------
	// ctor
	//-------------------------------------------------------
	public AttrGroupRefModel(XMLSchema schema,
								Object      root,
								AttrGroupRef attrGroupRef) {
		super(schema, root, attrGroupRef);
	} 
	
	
	//-------------------------------------------------------
	// public methods
	//-------------------------------------------------------
	public AttrGroupRef getAttrGroupRef() {
		// Casts the wrapped user object; any object other than an AttrGroupRef fails here with
		// ClassCastException.
		return (AttrGroupRef)getUserObject();
	} 
	
	//-------------------------------------------------------
	public void addChild(ContentModelModel model) {
		insertChild(model, null);
	} 
	
	
	//-------------------------------------------------------
	public void insertChild(ContentModelModel model, ContentModelModel beforeModel) {
			// An attribute group reference accepts no children of any type, so every insert is
			// refused.
			throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
	} 
	
	
	//-------------------------------------------------------
	public void removeChild(ContentModelModel model) {
			// Nothing can be inserted, so any removal is refused the same way.
			throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
	} 
	
	
	//-------------------------------------------------------
	public boolean containsChild(ContentModelModel child) {
		return false;
	} 
	
	
	//-------------------------------------------------------
	public ContentModelModel cloneModel() {
		// Builds a new wrapper over the same schema, root and AttrGroupRef references, leaving the
		// wrapped objects shared.
		return new AttrGroupRefModel(getXMLSchema(), getRoot(), getAttrGroupRef());
	} 
	
	//-------------------------------------------------------
	public boolean isModelTypeSupported(ModelType type) {
		return TYPE.isModelTypeSupported(type); 
	} 
	
	
	//-------------------------------------------------------
	public int getContentModelType() {
		return ContentModelModel.CONTENT_MODEL_TYPE_ATTR_GROUP_REF;
	} 

	public String getName() {
		return "attributeGroup";
	} 
	
	public int getChildType() {
		return CHILD_TYPE;
	} 
	
}

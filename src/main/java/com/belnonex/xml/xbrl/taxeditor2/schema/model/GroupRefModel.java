/*
 * Editor model for a reference to a named group used as a particle: it reads and writes the
 * reference's occurrence bounds and is a leaf that rejects every child operation. Values go
 * straight to the wrapped GroupRef, so the model keeps no state of its own.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;

public final class GroupRefModel extends ParticleModel {
	public final static int CHILD_TYPE = 0;            // Empty child type
	
    // change it when make a derived class
    public static final ModelType TYPE = new ModelType(ParticleModel.TYPE);
    
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * The parent argument fills the root slot of ContentModelModel, as the use of getRoot in
	 * cloneModel shows.
	 */
	public GroupRefModel(XMLSchema schema, Object parent, GroupRef particle) {
		super(schema, parent, particle);
	}
	
	public GroupRef getGroupRef() {
		return (GroupRef)getParticle();
	}
	
	public String getName() {
		return "group";
	}
	
	/**
	 * With no GroupRef attached this returns null; otherwise the particle's value is boxed into a
	 * new Integer.
	 */
	public Integer getMaxOccurs() {
		GroupRef particle = getGroupRef();
		if(particle != null) {
			return new Integer(particle.getMaxOccurs());
		}
		return null;
	}
	
	public Integer getMinOccurs() {
		GroupRef particle = getGroupRef();
		if(particle != null) {
			return new Integer(particle.getMinOccurs());
		}
		return null;
	}
	
	/**
	 * Ignored without error when no GroupRef is attached.
	 */
	public void setMaxOccurs(Integer maxOccurs) {
		GroupRef particle = getGroupRef();
		if(particle != null) {
			particle.setMaxOccurs(maxOccurs);
		}
	}
	
	public void setMinOccurs(Integer minOccurs) {
		GroupRef particle = getGroupRef();
		if(particle != null) {
			particle.setMinOccurs(minOccurs);
		}
	}

	/**
	 * Always throws, because insertChild rejects every child.
	 */
	public void addChild(ContentModelModel child) {
		insertChild(child, null);
	}
	
	public void insertChild(ContentModelModel child, ContentModelModel firstChild) {
		throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
	}
	
	public void removeChild(ContentModelModel child) {
		throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
	}
	
	public boolean containsChild(ContentModelModel child) {
		return false;
	}

	public int getChildType() {
		return CHILD_TYPE;
	}
	
	/**
	 * The clone wraps the same GroupRef, so both models edit one particle.
	 */
	public ContentModelModel cloneModel() {
		return new GroupRefModel(getXMLSchema(), getRoot(), getGroupRef());
	}
	
	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}

	public int getContentModelType() {
		return ContentModelModel.CONTENT_MODEL_TYPE_GROUP_REF;
	}
}

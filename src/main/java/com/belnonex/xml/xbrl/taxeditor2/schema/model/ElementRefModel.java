/*
 * Editor model for an element reference particle inside a content model: it exposes the particle's
 * occurrence bounds and is a leaf that refuses every child operation. Each read or write goes
 * straight to the wrapped ElementRef held as the model's particle, so there is no cached state to
 * keep in sync.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;

public final class ElementRefModel extends ParticleModel {
	public final static int CHILD_TYPE = 0;            // Empty child type

    // change it when make a derived class
    public static final ModelType TYPE = new ModelType(ParticleModel.TYPE);
    
    // change it when make a derived class
    public static final ModelEventType ELEMENT_REF_CHANGED = new ModelEventType(PARTICLE_CHANGED);
    
	static {
		// Runs once at class load, so the bundle is registered before insertChild or removeChild
		// build their error messages.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	public ElementRefModel(XMLSchema xmlSchema, Object root, ElementRef particle) {
		super(xmlSchema, root, particle);
	}
	
	public ElementRef getElementRef() {
		return (ElementRef)getParticle();
	}
	
	public String getName() {
		return "element";
	}
	
	/**
	 * Boxes the particle's current value into a new Integer. With no particle attached, the result
	 * is null rather than a default.
	 */
	public Integer getMaxOccurs() {
		ElementRef particle = getElementRef();
		if(particle != null) {
			return new Integer(particle.getMaxOccurs());
		}
		return null;
	}
	
	public Integer getMinOccurs() {
		ElementRef particle = getElementRef();
		if(particle != null) {
			return new Integer(particle.getMinOccurs());
		}
		return null;
	}
	
	/**
	 * Passes the Integer through unchanged. When no particle is attached, the call is silently
	 * ignored.
	 */
	public void setMaxOccurs(Integer maxOccurs) {
		ElementRef particle = getElementRef();
		if(particle != null) {
			particle.setMaxOccurs(maxOccurs);
		}
	}
	
	public void setMinOccurs(Integer minOccurs) {
		ElementRef particle = getElementRef();
		if(particle != null) {
			particle.setMinOccurs(minOccurs);
		}
	}

	/**
	 * Routes through insertChild with no anchor, so adding a child always throws the same
	 * unexpected-child error.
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
	 * The copy wraps the same ElementRef object, schema and root, so edits through either model
	 * reach one particle.
	 */
	public ContentModelModel cloneModel() {
		return new ElementRefModel(getXMLSchema(), getRoot(), getElementRef());
	}
	
	public boolean isModelTypeSupported(ModelType modelType) {
		return TYPE.isModelTypeSupported(modelType);
	}

	public int getContentModelType() {
		return ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_REF;
	}
}

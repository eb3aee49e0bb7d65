/*
 * Wraps a Choice model group and edits its list of particles through the wrapper. insertChild
 * admits a child only if canAddAsChild accepts it. It then inserts the child's Particle ahead of
 * the particle of the given before model. removeChild applies the same type filter and throws when
 * the Choice does not hold the particle. Every failure surfaces as a TERuntimeException whose text
 * comes from the bundle registered in the static block.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;

public final class ChoiceModel extends ModelGroupModel {

	// class constants
	public static final ModelType TYPE;
	/**
	 * Child-type code returned by getChildType.
	 */
	public static final int CHILD_TYPE = 5763;  
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		TYPE = new ModelType(ModelGroupModel.TYPE); 
	}
	
	
	//-------------------------------------------------------
	// ctor
	//-------------------------------------------------------
	public ChoiceModel(
			XMLSchema schema,
			Object root, 
			Choice	 choice) {
		super(schema, root, choice);
	} 
	
	
		//-------------------------------------------------------
		// public methods
		//-------------------------------------------------------
		public Choice getChoice() {
			// The wrapped model group, cast to Choice; this relies on the constructor having
			// received a Choice.
			return (Choice)getModelGroup();
		} 
		
		//-------------------------------------------------------
		public void addChild(ContentModelModel model) {
			// Passing null as the position model makes insertChild hand a null beforeParticle to
			// insertParticle.
			insertChild(model, null);
		} 
		
		
		//-------------------------------------------------------
		public void insertChild(ContentModelModel model, ContentModelModel before) {
			Choice choice = getChoice();
			if (canAddAsChild(model)) {
				// The cast assumes canAddAsChild accepted only ParticleModel instances; anything
				// else fails here with ClassCastException.
				Particle particle = ((ParticleModel)model).getParticle();
				// A null before, or one that is not a ParticleModel, gives a null position
				// particle.
				Particle beforeParticle = (before instanceof ParticleModel) ? ((ParticleModel)before).getParticle() : null;
				
				// check for recursion
				if (particle == choice) {
					// Compared by identity: the wrapped Choice itself is refused as its own child.
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.canNotAddItselfAsChild"));
				}
				choice.insertParticle(particle, beforeParticle);
			} else {
				throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
			}
		} 
		
		
		//-------------------------------------------------------
		public void removeChild(ContentModelModel model) {
			Choice choice = getChoice();
					// Removal reuses the insert type filter, so a model type that could never be
					// added is reported as unexpected rather than as not found.
					if (canAddAsChild(model)) {
				if (!choice.removeParticle(((ParticleModel)model).getParticle())) {
					// removeParticle returning false means the particle is not in this Choice.
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.particleNotFound"));
				}
			} else {
				throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.unexpectedTypeOfChild"));
			}
		} 
		
		
		//-------------------------------------------------------
		public ContentModelModel cloneModel() {
			// New wrapper over the same schema, root and Choice references.
			return new ChoiceModel(getXMLSchema(), getRoot(), getChoice());
		} 
		

	//-------------------------------------------------------
	public boolean isModelTypeSupported(ModelType type) {
		return TYPE.isModelTypeSupported(type); 
	} 
	
	//-------------------------------------------------------
	public String getName() {
		return "choice";
	} 

	//-------------------------------------------------------
	public int getChildType() {
		return CHILD_TYPE;
	} 
	
}

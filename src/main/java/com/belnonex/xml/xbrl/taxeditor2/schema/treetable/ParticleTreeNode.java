package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.schema.model.ParticleModel;

/**
 * Tree node for particle-model.<br>
 */
public abstract class ParticleTreeNode
	extends ContentModelTreeNode
{
	/**
	 * Constructor.<br>
	 * @param model model
	 */
	public ParticleTreeNode( ParticleModel model )
	{
		super(model);
	}
	
	/**
	 * This method is used for setting/changing user object.<br>
	 * @param model model
	 */
	protected void setParticleModel( ParticleModel model )
	{
		// This is protected so that only subclasses set the model, each through its own typed
		// setter.
		setUserObject(model);
	}
	
	/**
	 * This method is used for acquiring user object.<br>
	 * @return particle model
	 */
	public ParticleModel getParticleModel()
	{
		// Throws ClassCastException if the user object was set to something other than a
		// ParticleModel.
		return (ParticleModel)getUserObject();
	}
}

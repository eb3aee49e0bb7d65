package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupRefModel;

/**
 * Tree node for group-ref.<br>
 */
public final class GroupRefTreeNode
	extends ParticleTreeNode
{
	/**
	 * Constructor.<br>
	 * @param model model
	 */
	public GroupRefTreeNode( GroupRefModel model )
	{
		super(model);
		// A group reference is a leaf; the referenced group is not expanded beneath it.
		setAllowsChildren(false);
	}
	
	/**
	 * This method is used for setting/changing user object.<br>
	 * @param model model
	 */
	public void setGroupRefModel( GroupRefModel model )
	{
		setParticleModel(model);
	}
	
	/**
	 * This method is used for acquiring user object.<br>
	 * @return model
	 */
	public GroupRefModel getGroupRefModel()
	{
		// The cast holds as long as the user object is set only through the constructor or
		// setGroupRefModel.
		return (GroupRefModel)getParticleModel();
	}
	
	/**
	 * This method is used for rebuilding tree node.<br>
	 * @param recursive if true then rebuild all descendant tree nodes, else rebuild this tree node only
	 */
	public void rebuild( boolean recursive ){}
}

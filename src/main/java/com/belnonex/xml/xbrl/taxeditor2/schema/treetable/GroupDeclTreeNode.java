package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.schema.model.AllModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ChoiceModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SequenceModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;

/**
 * Tree node for group declaration.<br>
 */
public final class GroupDeclTreeNode
	extends ContentModelTreeNode
{
	/**
	 * Constructor.<br>
	 * @param model model
	 */
	public GroupDeclTreeNode( GroupDeclModel model )
	{
		super(model);
	}
	
	/**
	 * This method is used for setting/changing user object.<br>
	 * @param model model
	 */
	public void setGroupDeclModel( GroupDeclModel model )
	{
		setUserObject(model);
	}
	
	/**
	 * This method is used for acquiring user object.<br>
	 * @return model
	 */
	public GroupDeclModel getGroupDeclModel()
	{
		return (GroupDeclModel)getUserObject();
	}
	
	/**
	 * This method is used for rebuilding tree node.<br>
	 * @param recursive if true then rebuild all descendant tree nodes, else rebuild this tree node only
	 */
	public void rebuild( boolean recursive )
	{
		// Existing children go into the pool before they are removed, so a node whose model group
		// is unchanged can be reused. Swapping these two lines would leave the pool empty.
		m_treeNodePool.addAllChildTreeNodes(this);
		removeAllChildren();
		GroupDeclModel groupDecl = getGroupDeclModel();
		Object root = groupDecl.getRoot();
		XMLSchema xmlSchema = groupDecl.getXMLSchema();
		ModelGroup modelGroup = groupDecl.getGroupDecl().getModelGroup();
		// A group declaration without a model group ends up with no children; otherwise it gets
		// exactly one child.
		if ( modelGroup != null )
		{
			ContentModelTreeNode treeNode = null;
			if ( m_treeNodePool.containsKey(modelGroup) )
			{
				treeNode = m_treeNodePool.getTreeNode(modelGroup);
				// A reused node keeps its old subtree unless a recursive rebuild is requested.
				if ( recursive )
				{
					treeNode.rebuild(recursive);
				}
			}
			else
			{
				// particle types: 1 = choice, 2 = sequence, 3 = all
				if ( modelGroup.getParticleType() == Particle.PARTICLE_TYPE_CHOICE )
				{
					// Each cast relies on the type code matching the model group's class; a
					// mismatch throws ClassCastException.
					treeNode = new ModelGroupTreeNode(new ChoiceModel(xmlSchema, root, (Choice)modelGroup));
				}
				else if ( modelGroup.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE )
				{
					treeNode = new ModelGroupTreeNode(new SequenceModel(xmlSchema, root, (Sequence)modelGroup));
				}
				else if ( modelGroup.getParticleType() == Particle.PARTICLE_TYPE_ALL )
				{
					treeNode = new ModelGroupTreeNode(new AllModel(xmlSchema, root, (All)modelGroup));
				}
				else
				{
					throw new TERuntimeException("Internal Error: invalid particle type");
				}
				// A new node is always rebuilt once so that it is filled. The flag only decides
				// how deep the rebuild goes.
				treeNode.rebuild(recursive);
			}
			add(treeNode);
		}
		// Pooled nodes that were not reused above are dropped here.
		m_treeNodePool.clear();
	}
}

/*
 * Builds the children of a tree-table node for a choice, sequence or all group, one child per
 * particle of the group and in the group's own order. rebuild hands the current children to
 * m_treeNodePool before detaching them. It then takes each particle in turn: it either reuses the
 * pooled node found for that particle, or it builds a model and a node that fit the particle's
 * type and rebuilds that node. Nested groups become further ModelGroupTreeNode instances, so one
 * rebuild walks down through the content model. The pool is cleared once the loop ends.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AllModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ChoiceModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ElementRefModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupRefModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ModelGroupModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SequenceModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;

/**
 * Tree node for model-group-model.<br>
 */
public final class ModelGroupTreeNode
	extends ParticleTreeNode
{
	/**
	 * Constructor.<br>
	 * @param model model
	 */
	public ModelGroupTreeNode( ModelGroupModel model )
	{
		super(model);
	}
	
	/**
	 * This method is used for setting/changing user object.<br>
	 * @param model model
	 */
	public void setModelGroupModel( ModelGroupModel model )
	{
		setParticleModel(model);
	}
	
	/**
	 * This method is used for acquiring user object.<br>
	 * @return model
	 */
	public ModelGroupModel getModelGroupModel()
	{
		// The cast throws a ClassCastException if the user object was set to anything other than a
		// ModelGroupModel.
		return (ModelGroupModel)getParticleModel();
	}
	
	/**
	 * This method is used for rebuilding tree node.<br>
	 * @param recursive if true then rebuild all descendant tree nodes, else rebuild this tree node only
	 */
	public void rebuild( boolean recursive )
	{
		// Existing children go into the pool before removeAllChildren detaches them, so a particle
		// that is still present gets its old node back, subtree included, instead of a new one.
		m_treeNodePool.addAllChildTreeNodes(this);
		removeAllChildren();
		ModelGroupModel modelGroup = getModelGroupModel();
		Object root = modelGroup.getRoot();
		XMLSchema xmlSchema = modelGroup.getXMLSchema();
		ParticleList particles = modelGroup.getModelGroup().getParticlesEx();
		for ( int i = 0; i < particles.size(); ++ i )
		{
			Particle particle = particles.get(i);
			ContentModelTreeNode treeNode = null;
			// A reused node keeps its old subtree unless recursive is true; with recursive false,
			// a pooled element-ref node, for example, is re-added unchanged.
			if ( m_treeNodePool.containsKey(particle) )
			{
				treeNode = m_treeNodePool.getTreeNode(particle);
				if ( recursive )
				{
					treeNode.rebuild(recursive);
				}
			}
			else
			{
				// particle types: 1 = choice, 2 = sequence, 3 = all, 4 = element ref,
				// 5 = element decl, 6 = any, 7 = group ref; others are skipped
				if ( particle.getParticleType() == Particle.PARTICLE_TYPE_CHOICE )
				{
					treeNode = new ModelGroupTreeNode(new ChoiceModel(xmlSchema, root, (Choice)particle));
				}
				else if ( particle.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE )
				{
					treeNode = new ModelGroupTreeNode(new SequenceModel(xmlSchema, root, (Sequence)particle));
				}
				else if ( particle.getParticleType() == Particle.PARTICLE_TYPE_ALL )
				{
					treeNode = new ModelGroupTreeNode(new AllModel(xmlSchema, root, (All)particle));
				}
				else if ( particle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF )
				{
					treeNode = new ElementRefTreeNode(new ElementRefModel(xmlSchema, root, (ElementRef)particle));
				}
				else if ( particle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_DECL )
				{
					treeNode = new ElementDeclTreeNode(new ElementDeclModel(xmlSchema, root, (ElementDecl)particle));
				}
				else if ( particle.getParticleType() == Particle.PARTICLE_TYPE_ANY )
				{
					treeNode = new AnyTreeNode(new AnyModel(xmlSchema, root, (Any)particle));
				}
				else if ( particle.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF )
				{
					treeNode = new GroupRefTreeNode(new GroupRefModel(xmlSchema, root, (GroupRef)particle));
				}
				else
				{
					// A particle whose type matches no branch gets no child and no rebuild; for
					// particles [element ref, choice, unrecognised], this node ends with two
					// children.
					continue;
				}
				// A new node has no children yet, so it is always rebuilt. With recursive false it
				// still builds its own children, because each node created beneath it is rebuilt
				// the same way.
				treeNode.rebuild(recursive);
			}
			add(treeNode);
		}
		// Clearing empties the pool so that nodes left over from this pass, including any that no
		// particle claimed, are not found by a later lookup.
		m_treeNodePool.clear();
	}
}

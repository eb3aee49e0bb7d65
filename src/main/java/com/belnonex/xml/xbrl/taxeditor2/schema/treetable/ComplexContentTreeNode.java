/*
 * Tree node for complex content. Its rebuild adds up to two children, a model group node and a
 * group reference node, then hands over to the parent class's rebuild_sub before clearing the
 * pool. The model group is wrapped in a ChoiceModel, SequenceModel or AllModel according to its
 * particle type, and all three are displayed through ModelGroupTreeNode.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.treetable;

import com.belnonex.xml.xbrl.taxeditor2.schema.model.AllModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ChoiceModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ComplexContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupRefModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SequenceModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;

public final class ComplexContentTreeNode extends ContentTypeTreeNode {

	public ComplexContentTreeNode(ComplexContentModel model) {
		super(model);
	}

	public void setComplexTypeComplexContentModel(ComplexContentModel model) {
		setUserObject(model);
	}

	public ComplexContentModel getComplexTypeComplexContentModel() {
		return (ComplexContentModel) getUserObject();
	}

	public void rebuild(boolean rebuildFlag) {

		// Children are moved into the pool first, so each schema object that is still present gets
		// its old node back rather than a new one.
		m_treeNodePool.addAllChildTreeNodes(this);
		removeAllChildren();

		// Add ModelGroup or (choice, sequence, all) tree node
		ComplexContentModel complexTypeComplexContentModel = getComplexTypeComplexContentModel();

		Object rootObject = complexTypeComplexContentModel.getRoot();
		XMLSchema schema = complexTypeComplexContentModel.getXMLSchema();
		ComplexContent complexContent = complexTypeComplexContentModel
				.getComplexContent();

		ModelGroup modelGroup = complexContent.getModelGroup();
		if (modelGroup != null) {
			ContentModelTreeNode child;
			// A pooled node skips the particle type check below and is rebuilt only when
			// rebuildFlag is set.
			if (m_treeNodePool.containsKey(modelGroup)) {
				child = m_treeNodePool.getTreeNode(modelGroup);
				if (rebuildFlag)
					child.rebuild(rebuildFlag);
			} else {
				// particle types: 1 = choice, 2 = sequence, 3 = all
				if (modelGroup.getParticleType() == Particle.PARTICLE_TYPE_CHOICE) {
					child = new ModelGroupTreeNode(new ChoiceModel(schema,
							rootObject, (Choice) modelGroup));
				} else if (modelGroup.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE) {
					child = new ModelGroupTreeNode(new SequenceModel(schema,
							rootObject, (Sequence) modelGroup));
				} else if (modelGroup.getParticleType() == Particle.PARTICLE_TYPE_ALL) {
					child = new ModelGroupTreeNode(new AllModel(schema,
							rootObject, (All) modelGroup));
				} else {
					// Any particle type other than the three handled ones stops the rebuild with
					// this exception, after the old children have already been removed.
					throw new TERuntimeException(
							"Internal Error: invalid particle type");
				}
				child.rebuild(rebuildFlag);
			}
			add(child);
		}

		// Add GroupRef tree node
		GroupRef groupRef = complexContent.getGroupRef();
		// Both children may be present; content with neither gets only what rebuild_sub adds.
		if (groupRef != null) {
			ContentModelTreeNode child;
			if (m_treeNodePool.containsKey(groupRef)) {
				child = m_treeNodePool.getTreeNode(groupRef);
				if (rebuildFlag)
					child.rebuild(rebuildFlag);
			} else {
				child = new GroupRefTreeNode(new GroupRefModel(schema,
						rootObject, groupRef));
				child.rebuild(rebuildFlag);
			}
			add(child);
		}

		// This call runs before the pool is cleared, so any lookups it makes through the inherited
		// pool still see the stashed children.
		super.rebuild_sub(rebuildFlag);

		m_treeNodePool.clear();
	}

}

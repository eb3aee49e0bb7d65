/*
 * Registers ten relationship property models for a RelationshipExistenceCondition: the axis set
 * without max size, step, structured header and parent ordering. These models cast the target to
 * RelationshipInfoImpl, so writes work only when the condition object is one.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipExistenceCondition;

public class RelationshipConditionPropertyModel extends RelationshipInfoPropertyModelBase
{
	public RelationshipConditionPropertyModel()
	{
		addSinglePropertyModel(new LinkTypeModel());
		addSinglePropertyModel(new XLinkRoleModel());
		addSinglePropertyModel(new ArcroleModel());
		addSinglePropertyModel(new TraversalModeModel());
		addSinglePropertyModel(new TraversalDepthModel());
		addSinglePropertyModel(new IgnoreStartingConceptModel());
		addSinglePropertyModel(new IgnoreAbstractModel());
		addSinglePropertyModel(new StartConceptModel());
		addSinglePropertyModel(new EndConceptModel());
		addSinglePropertyModel(new StartingIndexModel());
	}
	
	public boolean isSupportedObject(Object obj)
	{
		return obj instanceof RelationshipExistenceCondition;
	}
}

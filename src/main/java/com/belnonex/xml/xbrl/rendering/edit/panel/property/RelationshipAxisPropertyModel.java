/*
 * Registers fourteen property models for a RelationshipAxisImpl, most of them shared from
 * RelationshipInfoPropertyModelBase, and adds a parent-ordering property of its own. Registration
 * order fixes the index of each property in the editor. Each name must be unique, or
 * addSinglePropertyModel throws.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipAxisBase;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RelationshipAxisImpl;

public class RelationshipAxisPropertyModel extends RelationshipInfoPropertyModelBase
{
	public RelationshipAxisPropertyModel()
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
		// MaxSizeModel, StepModel and StructuredHeaderModel cast the target to
		// RelationshipAxisBaseImpl rather than RelationshipInfoImpl.
		addSinglePropertyModel(new MaxSizeModel());
		addSinglePropertyModel(new StepModel());
		addSinglePropertyModel(new StructuredHeaderModel());
		addSinglePropertyModel(new ParentOrderingModel());
	}
	
	public boolean isSupportedObject(Object obj)
	{
		return obj instanceof RelationshipAxisImpl;
	}
	
	protected static class ParentOrderingModel extends RenderingComponentPropertyModelBase.SinglePropertyModelBase
	{
		public String getName()
		{
			return "parentOrdering";
		}

		public Object getValue(Object obj)
		{
			RelationshipAxisImpl info = (RelationshipAxisImpl)obj;
			String valueStr = "";
			// A code that matches neither constant leaves the empty string.
			switch (info.getParentOrdering())
			{
			case RelationshipAxisBase.PARENT_ORDERING_AS_IS:
				valueStr = "as-is";
				break;
			case RelationshipAxisBase.PARENT_ORDERING_REVERSE:
				valueStr = "reverse";
				break;
			}
			return valueStr;
		}

		public void setValue(Object obj, String valueStr)
		{
			RelationshipAxisImpl info = (RelationshipAxisImpl)obj;
			// "as-is" stores 0 and "reverse" stores 1. Any other text, including null or a
			// different case, leaves the ordering unchanged.
			if ("as-is".equals(valueStr))
				info.setParentOrdering(0);
			else if ("reverse".equals(valueStr))
				info.setParentOrdering(1);
		}
	}
	
}

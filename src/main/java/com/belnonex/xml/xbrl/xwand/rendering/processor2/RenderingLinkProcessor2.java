/*
 * Builds rendering meta information for a role with one RenderingInformationBuilder2, then walks
 * the table-of-contents item tree of every TOC definition and resets the axis settings of each
 * two-dimensional table found. The error handler is stored on that same builder, so the getter and
 * setter here just pass through to it. Vertical and horizontal axes of relationship or dimension
 * type get the same reset values. Each axis is changed in place on the returned object.
 */
package com.belnonex.xml.xbrl.xwand.rendering.processor2;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation;
import com.belnonex.xml.xbrl.xwand.rendering.model.Table2D;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RelationshipAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl2.RenderingInformationBuilder2;
import com.belnonex.xml.xbrl.xwand.rendering.model.toc.TOCItem;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorErrorHandler;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class RenderingLinkProcessor2
{
	private RenderingInformationBuilder2 builder;
	
	public RenderingLinkProcessor2()
	{
		builder = new RenderingInformationBuilder2();
	}
	
	public RenderingMetaInformation buildTaxonomyRenderingMetaInformation(TaxonomySet taxonomies, String roleURI) 
																			throws RenderingLinkProcessorException
	{
		// The one taxonomy set is passed as both the DTS set and the xwand set.
		return buildTaxonomyRenderingMetaInformation(taxonomies, taxonomies, roleURI);
	}
	
	public RenderingMetaInformation buildTaxonomyRenderingMetaInformation(TaxonomySet dtsTaxonomies, 
			TaxonomySet xwandTaxonomies, String roleURI)  throws RenderingLinkProcessorException
	{
		RenderingMetaInformation rmi = builder.build(dtsTaxonomies, xwandTaxonomies, roleURI);
	
		// A null result from the builder is returned as it is, with no axes changed.
		if(rmi != null)
		{
			int count = rmi.getTOCDefinitionCount();
			for(int i = 0; i < count; i++)
			{
				// Each definition's root item starts its own depth-first walk.
				fixAxes(rmi.getTOCDefinition(i).getRootTOCItem());
			}
		}
		
		return rmi;
	}
	
	public RenderingLinkProcessorErrorHandler getErrorHandler()
	{
		return builder.getErrorHandler();
	}
	
	public void setErrorHandler(RenderingLinkProcessorErrorHandler errorHandler)
	{
		builder.setErrorHandler(errorHandler);
	}
	
	/**
	 * Pre-order recursion: an item's own tables are fixed before those of its children, and the
	 * call depth grows with the depth of the tree.
	 */
	private void fixAxes(TOCItem tocItem)
	{
		fixAxesSub(tocItem);
		
		int count = tocItem.getChildCount();
		for(int i = 0; i < count; i++)
		{
			fixAxes(tocItem.getChild(i));
		}
	}
	
	private void fixAxesSub(TOCItem tocItem)
	{
		int count = tocItem.getComponentCount();
		for(int i = 0; i < count; i++)
		{
			Component comp = tocItem.getComponent(i);
			// Components that are not Table2D are skipped.
			if(comp instanceof Table2D)
			{
				Table2D table = (Table2D)comp;
				AxisList vertical = table.getVerticalAxe();
				AxisList horizontal = table.getHorizontalAxe();
				
				// axis type 0: relationship axis, 2: dimension axis
				int c1 = vertical.size();
				for(int j = 0; j < c1; j++)
				{
					Axis axis = vertical.get(j);
					// The cast relies on the type code matching the axis interface; axes with any
					// other type code are left unchanged.
					if(axis.getAxisType() == Axis.AXIS_TYPE_RELATIONSHIP)
					{
						fixRelationAxis((RelationshipAxis)axis);
					}
					else if(axis.getAxisType() == Axis.AXIS_TYPE_DIMENSION)
					{
						fixDimensionalAxis((DimensionAxis)axis);
					}
				}
				
				// c1 is reused, now holding the horizontal axis count.
				c1 = horizontal.size();
				for(int j = 0; j < c1; j++)
				{
					Axis axis = horizontal.get(j);
					if(axis.getAxisType() == Axis.AXIS_TYPE_RELATIONSHIP)
					{
						fixRelationAxis((RelationshipAxis)axis);
					}
					else if(axis.getAxisType() == Axis.AXIS_TYPE_DIMENSION)
					{
						fixDimensionalAxis((DimensionAxis)axis);
					}
				}
			}
		}
	}
	
	private void fixDimensionalAxis(DimensionAxis axe)
	{
		// Only the implementation class exposes these setters, so any other DimensionAxis is left
		// as the builder made it.
		if(axe instanceof DimensionAxisImpl)
		{
			DimensionAxisImpl axis = (DimensionAxisImpl)axe;
			axis.setIgnoreAbstract(false);
			axis.setIgnoreStartingConcept(false);
			axis.setStep(1);
			axis.setTraversalMode(RelationshipInfo.MODE_ALL);
			axis.setParentOrdering(0);
		}
	}
	
	private void fixRelationAxis(RelationshipAxis axe)
	{
		// Same guard as for dimension axes: other RelationshipAxis implementations keep their
		// built settings.
		if(axe instanceof RelationshipAxisImpl)
		{
			RelationshipAxisImpl axis = (RelationshipAxisImpl)axe;
			axis.setIgnoreAbstract(false);
			axis.setIgnoreStartingConcept(false);
			axis.setStep(1);
			axis.setTraversalMode(RelationshipInfo.MODE_ALL);
			axis.setParentOrdering(0);
		}
	}
}

/*
 * Base for arcs that point from a concept to a resource, adding the resource id to the common link
 * fields. Label and reference rows extend it.
 */
package com.belnonex.xml.xbrl.analyzer.linkbase;

import com.belnonex.xml.xbrl.analyzer.schema.ConceptAnalysisLineItems;

import java.math.BigDecimal;

public abstract class ResourceLinkAnalysisLineItemsBase extends LinkAnalysisLineItemsBase
{
	private String resourceId;

	public ResourceLinkAnalysisLineItemsBase(String linkbaseSystemId,
		ConceptAnalysisLineItems concept, String xLinkRole,
		String srcLocatorRole, String destLocatorRole, String srcLocatorLabel,
		String destLocatorLabel, String arcrole, BigDecimal linkOrder,
		int priority, String use, String resourceId)
	{
		super(linkbaseSystemId, concept, xLinkRole, srcLocatorRole, destLocatorRole,
			srcLocatorLabel, destLocatorLabel, arcrole, linkOrder, priority, use);

		// Stored without normalization and may be changed later through setResourceId.
		this.resourceId = resourceId;
	}

	public String getResourceId()
	{
		return resourceId;
	}

	public void setResourceId(String resourceId)
	{
		this.resourceId = resourceId;
	}
}

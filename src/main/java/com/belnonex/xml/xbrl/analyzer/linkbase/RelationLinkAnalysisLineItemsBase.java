/*
 * Base for arcs linking a parent concept to a child concept. It adds the parent, which feeds the
 * ParentElement column, to the common link fields.
 */
package com.belnonex.xml.xbrl.analyzer.linkbase;

import com.belnonex.xml.xbrl.analyzer.schema.ConceptAnalysisLineItems;

import java.math.BigDecimal;

public abstract class RelationLinkAnalysisLineItemsBase extends LinkAnalysisLineItemsBase
{
	/**
	 * Stored as given; it is used only by getParentElement.
	 */
	ConceptAnalysisLineItems parentConcept;

	protected RelationLinkAnalysisLineItemsBase(String linkbaseSystemId,
		ConceptAnalysisLineItems parentConcept, ConceptAnalysisLineItems concept,
		String xLinkRole, String srcLocatorRole, String destLocatorRole,
		String srcLocatorLabel, String destLocatorLabel, String arcrole,
		BigDecimal linkOrder, int priority, String use)
	{
		super(linkbaseSystemId, concept, xLinkRole, srcLocatorRole, destLocatorRole,
			srcLocatorLabel, destLocatorLabel, arcrole, linkOrder, priority, use);

		this.parentConcept = parentConcept;
	}

	/**
	 * Requires a non-null parent concept, otherwise this call throws NullPointerException.
	 */
	public String getParentElement()
	{
		return parentConcept.getElement();
	}
}

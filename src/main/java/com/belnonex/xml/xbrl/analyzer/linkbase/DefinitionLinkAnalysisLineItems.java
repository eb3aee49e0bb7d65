/*
 * Row for one definition arc, adding target role, context element, closed and usable to the
 * relation fields. Its headers are the 24 base columns followed by those four, 28 in all, matching
 * the order of the extra getters.
 */
package com.belnonex.xml.xbrl.analyzer.linkbase;

import com.belnonex.xml.xbrl.analyzer.schema.ConceptAnalysisLineItems;
import com.belnonex.xml.xbrl.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefinitionLinkAnalysisLineItems extends RelationLinkAnalysisLineItemsBase
{
	public static final String name =
		"unresolveddefinition";
	
	final public static String[] columns;

	static
	{
		// Copied into a growable list first, since adding to the Arrays.asList view directly would
		// throw.
		List<String> list = new ArrayList<String>(
			Arrays.asList(LinkAnalysisLineItemsBase.base_columns));
		list.add("TargetRole");
		list.add("ContextElement");
		list.add("Closed");
		list.add("Usable");

		columns = list.toArray(new String[list.size()]);
	}

	String targetRole;
	String contextElement;
	String closed;
	String usable;

	public DefinitionLinkAnalysisLineItems(String linkbaseSystemId,
		ConceptAnalysisLineItems parentConcept, ConceptAnalysisLineItems concept,
		String xLinkRole, String srcLocatorRole, String destLocatorRole,
		String srcLocatorLabel, String destLocatorLabel, String arcrole,
		BigDecimal linkOrder, int priority, String use, String targetRole,
		String contextElement, String closed, String usable)
	{
		super(linkbaseSystemId, parentConcept, concept, xLinkRole, srcLocatorRole,
			destLocatorRole,srcLocatorLabel, destLocatorLabel, arcrole, linkOrder,
			priority, use);

		// Target role and context element go through StringUtils.getNonEmptyString, the same
		// treatment the base gives to locator roles and labels.
		this.targetRole = StringUtils.getNonEmptyString(targetRole);
		this.contextElement =
			StringUtils.getNonEmptyString(contextElement);
		// Closed and usable are stored exactly as passed, with no normalization.
		this.closed = closed;
		this.usable = usable;
	}

	public String getTargetRole()
	{
		return targetRole;
	}

	public String getContextElement()
	{
		return contextElement;
	}

	public String getClosed()
	{
		return closed;
	}

	public String getUsable()
	{
		return usable;
	}

	public String getTableName()
	{
		return "unresolveddefinition";
	}

	public String[] getTableHeaders()
	{
		return columns;
	}
}

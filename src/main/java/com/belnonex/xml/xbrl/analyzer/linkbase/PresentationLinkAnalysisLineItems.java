/*
 * Row for one presentation arc, adding the preferred label to the relation fields. Its headers are
 * the 24 base columns plus "PreferredLabel", 25 in all.
 */
package com.belnonex.xml.xbrl.analyzer.linkbase;

import com.belnonex.xml.xbrl.analyzer.schema.ConceptAnalysisLineItems;
import com.belnonex.xml.xbrl.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PresentationLinkAnalysisLineItems extends RelationLinkAnalysisLineItemsBase
{
	public static final String name =
		"unresolvedpresentation";
	
	final public static String[] columns;

	static
	{
		// A growable copy is needed, since the fixed-size Arrays.asList view rejects add.
		List<String> list = new ArrayList<String>(
			Arrays.asList(LinkAnalysisLineItemsBase.base_columns));
		list.add("PreferredLabel");

		columns = list.toArray(new String[list.size()]);
	}

	/**
	 * The empty default is always replaced in the constructor by the normalized argument.
	 */
	String preferredLabel = "";

	public PresentationLinkAnalysisLineItems(String linkbaseSystemId,
		ConceptAnalysisLineItems parentConcept, ConceptAnalysisLineItems concept,
		String xLinkRole, String srcLocatorRole, String destLocatorRole,
		String srcLocatorLabel, String destLocatorLabel, String arcrole,
		BigDecimal linkOrder, int priority, String use, String preferredLabel)
	{
		super(linkbaseSystemId, parentConcept, concept, xLinkRole, srcLocatorRole,
			destLocatorRole, srcLocatorLabel, destLocatorLabel, arcrole, linkOrder,
			priority, use);

		// Normalized with getNonEmptyString, like the locator roles and labels in the base.
		this.preferredLabel =
			StringUtils.getNonEmptyString(preferredLabel);
	}

	public String getPreferredLabel()
	{
		return preferredLabel;
	}

	public String getTableName()
	{
		return "unresolvedpresentation";
	}

	public String[] getTableHeaders()
	{
		return columns;
	}
}

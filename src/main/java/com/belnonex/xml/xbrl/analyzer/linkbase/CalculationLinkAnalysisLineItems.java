/*
 * Row for one calculation arc, adding a weight to the shared relation fields. The static block
 * builds the column headers once from the base list plus "Weight", 25 in all. Everything else is
 * stored by the relation base class.
 */
package com.belnonex.xml.xbrl.analyzer.linkbase;

import com.belnonex.xml.xbrl.analyzer.schema.ConceptAnalysisLineItems;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalculationLinkAnalysisLineItems extends RelationLinkAnalysisLineItemsBase
{
	public static final String name = "unresolvedcalculation";
	
	final public static String[] columns;

	static
	{
		// The base array is copied into an ArrayList because the list from Arrays.asList is
		// fixed-size and add would throw UnsupportedOperationException.
		List<String> list = new ArrayList<String>(
			Arrays.asList(LinkAnalysisLineItemsBase.base_columns));
		list.add("Weight");

		columns = list.toArray(new String[list.size()]);
	}
	/**
	 * Kept as given, with no default, so it may be null if the caller passes null.
	 */
	BigDecimal weight;
	
	public CalculationLinkAnalysisLineItems(String linkbaseSystemId,
		ConceptAnalysisLineItems parentConcept, ConceptAnalysisLineItems concept,
		String xLinkRole, String srcLocatorRole, String destLocatorRole,
		String srcLocatorLabel, String destLocatorLabel, String arcrole,
		BigDecimal linkOrder, int priority, String use, BigDecimal weight)
	{
		super(linkbaseSystemId,parentConcept,concept,xLinkRole,srcLocatorRole,
			destLocatorRole,srcLocatorLabel,destLocatorLabel,arcrole,linkOrder,
			priority,use);
		this.weight = weight;
	}
	
	public BigDecimal getWeight()
	{
		return weight;
	}

	public String getTableName()
	{
		return "unresolvedcalculation";
	}

	public String[] getTableHeaders()
	{
		return columns;
	}
}
